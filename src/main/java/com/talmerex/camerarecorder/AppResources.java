/*
 * Copies the generated R resource identifiers into nested holder classes, one per resource type:
 * menu, drawable, string, layout, id, dimen, array and style, plus an empty attr holder. Each
 * field is a non-final static int that receives its R value when its holder class is first
 * initialized. Each holder initializes on its own, so touching ResString does not initialize
 * ResLayout. Because the fields are not compile-time constants, they cannot be used as switch case
 * labels. Code must compare them with if/else instead.
 */
package com.talmerex.camerarecorder;

/**
 * Android resource identifiers of the camera recorder.
 */
public final class AppResources {

    /**
     * Application resource menus.
     */
    public static final class ResMenu {
        /**
         * Identifier of the menu resource, not an inflated Menu; it has to be passed to a
         * MenuInflater to build items.
         */
        public static int main = R.menu.main;
    }

    /**
     * Application resource drawables.
     */
    public static final class ResDrawable {
        /**
         * Drawable identifier only; getting the image needs a Context or Resources lookup.
         */
        public static int ic_launcher = R.drawable.ic_launcher;
    }

    /**
     * Application resource strings.
     */
    public static final class ResString {
        /**
         * String resource identifiers: each int must go through Context.getString or
         * Resources.getString to become text, and concatenating the int itself yields its number,
         * not the string.
         */
        public static int GC = R.string.GC;

        /**
         * Same name as ResId.action_settings but a different resource type, so the two ints differ
         * and cannot stand in for each other.
         */
        public static int action_settings = R.string.action_settings;

        public static int app_name = R.string.app_name;

        public static int about_item = R.string.about_item;

        public static int regenerateContent_item = R.string.regenerateContent_item;

        public static int selectTest_text = R.string.selectTest_text;

        public static int start_button = R.string.start_button;

        public static int aboutButton_text = R.string.aboutButton_text;

        public static int about_text = R.string.about_text;

        public static int contentGenerationFailedTitle = R.string.contentGenerationFailedTitle;

        public static int contentGenerationFailedMsg = R.string.contentGenerationFailedMsg;

        public static int codecOpenCountTitle = R.string.codecOpenCountTitle;

        public static int codecOpenCountMsg = R.string.codecOpenCountMsg;

        public static int ok = R.string.ok;

        public static int cancel = R.string.cancel;

        public static int save = R.string.save;

        public static int halt = R.string.halt;

        public static int bounce = R.string.bounce;

        public static int state_ready = R.string.state_ready;

        public static int state_running = R.string.state_running;

        public static int succeeded = R.string.succeeded;

        public static int failed = R.string.failed;

        public static int gfxRunTest_button = R.string.gfxRunTest_button;

        public static int gfxResultLabel_text = R.string.gfxResultLabel_text;

        public static int textureRunTest_button = R.string.textureRunTest_button;

        public static int textureResultLabel_text = R.string.textureResultLabel_text;

        public static int videoRunTest_button = R.string.videoRunTest_button;

        public static int preparing_content = R.string.preparing_content;

        public static int workJobName_text = R.string.workJobName_text;

        public static int running_test = R.string.running_test;

        public static int did_not_complete = R.string.did_not_complete;

        public static int usec_per_iteration = R.string.usec_per_iteration;

        public static int play_button_text = R.string.play_button_text;

        public static int stop_button_text = R.string.stop_button_text;

        public static int cameraOutputFileLabel_text = R.string.cameraOutputFileLabel_text;

        public static int cameraOutputFile_text = R.string.cameraOutputFile_text;

        public static int glTextureViewCaption = R.string.glTextureViewCaption;

        public static int canvasTextureViewCaption = R.string.canvasTextureViewCaption;

        /**
         * The On/Off identifiers here and below are separate strings, so code showing a toggle
         * state must pick one id per state.
         */
        public static int toggleReleaseCallbackOn = R.string.toggleReleaseCallbackOn;

        public static int toggleReleaseCallbackOff = R.string.toggleReleaseCallbackOff;

        public static int toggleRecordingOn = R.string.toggleRecordingOn;

        public static int toggleRecordingOff = R.string.toggleRecordingOff;

        public static int locked60fps_checkbox = R.string.locked60fps_checkbox;

        public static int loopPlayback_checkbox = R.string.loopPlayback_checkbox;

        public static int rebindHack_checkbox = R.string.rebindHack_checkbox;

        public static int hello_world = R.string.hello_world;

        public static int frameRateLabel = R.string.frameRateLabel;

        public static int frameRateFormat = R.string.frameRateFormat;

        public static int glesVersionLabel = R.string.glesVersionLabel;

        public static int glesVersionValue = R.string.glesVersionValue;

        public static int useBlitFramebuffer = R.string.useBlitFramebuffer;

        public static int nowRecording = R.string.nowRecording;

        public static int nowSaving = R.string.nowSaving;

        public static int recDrawTwice = R.string.recDrawTwice;

        public static int recOffscreen = R.string.recOffscreen;

        public static int recFramebuffer = R.string.recFramebuffer;

        public static int capture = R.string.capture;

        public static int secondsOfVideo = R.string.secondsOfVideo;

        public static int recordingSucceeded = R.string.recordingSucceeded;

        public static int recordingFailed = R.string.recordingFailed;

        public static int viewSizeLabel = R.string.viewSizeLabel;

        public static int surfaceSizeTiny = R.string.surfaceSizeTiny;

        public static int surfaceSizeSmall = R.string.surfaceSizeSmall;

        public static int surfaceSizeMedium = R.string.surfaceSizeMedium;

        public static int surfaceSizeFull = R.string.surfaceSizeFull;

        public static int flatShaded = R.string.flatShaded;

        public static int multiSurfaceMessage = R.string.multiSurfaceMessage;

        public static int codecOpenMessage = R.string.codecOpenMessage;

        public static int scheduledSwapRefresh = R.string.scheduledSwapRefresh;

        public static int scheduledSwapStatus = R.string.scheduledSwapStatus;

        public static int scheduledSwapUpdateLabel = R.string.scheduledSwapUpdateLabel;

        public static int scheduledSwapAheadLabel = R.string.scheduledSwapAheadLabel;

        public static int tfcCameraParams = R.string.tfcCameraParams;

        public static int tfcRectSize = R.string.tfcRectSize;

        public static int tfcZoomArea = R.string.tfcZoomArea;

        public static int tfcZoomLabel = R.string.tfcZoomLabel;

        public static int tfcSizeLabel = R.string.tfcSizeLabel;

        public static int tfcRotateLabel = R.string.tfcRotateLabel;

        /**
         * The title_ identifiers are ordinary string ids like the rest of ResString and resolve
         * through the same getString calls.
         */
        public static int title_activity_camera_capture = R.string.title_activity_camera_capture;

        public static int title_activity_play_movie = R.string.title_activity_play_movie;

        public static int title_activity_read_pixels = R.string.title_activity_read_pixels;

        public static int title_activity_texture_view_gl = R.string.title_activity_texture_view_gl;

        public static int title_activity_texture_view_canvas = R.string.title_activity_texture_view_canvas;

        public static int title_activity_live_camera = R.string.title_activity_live_camera;

        public static int title_activity_record_fbo = R.string.title_activity_record_fbo;

        public static int title_activity_chor_test = R.string.title_activity_chor_test;

        public static int title_activity_double_decode = R.string.title_activity_double_decode;

        public static int title_activity_continuous_capture = R.string.title_activity_continuous_capture;

        public static int title_activity_soft_input_surface = R.string.title_activity_soft_input_surface;

        public static int title_activity_hardware_scaler = R.string.title_activity_hardware_scaler;

        public static int title_activity_gles_info = R.string.title_activity_gles_info;

        public static int title_activity_play_movie_surface = R.string.title_activity_play_movie_surface;

        public static int title_activity_multi_surface_test = R.string.title_activity_multi_surface_test;

        public static int title_activity_codec_open = R.string.title_activity_codec_open;

        public static int title_activity_texture_upload = R.string.title_activity_texture_upload;

        public static int title_color_bar = R.string.title_color_bar;

        public static int title_scheduled_swap = R.string.title_scheduled_swap;

        public static int title_texture_from_camera = R.string.title_texture_from_camera;
    }

    /**
     * Application resource layouts.
     */
    public static final class ResLayout {
        /**
         * Layout resource identifier, the kind passed to setContentView or LayoutInflater.inflate,
         * not a view id.
         */
        public static int activity_main = R.layout.activity_main;
    }

    /**
     * Application resource ids.
     */
    public static final class ResId {
        /**
         * An id-type resource, the kind compared with MenuItem.getItemId or View.getId, unlike the
         * string ids above.
         */
        public static int action_settings = R.id.action_settings;
    }

    /**
     * Application resource dimensions.
     */
    public static final class ResDimen {
        /**
         * Dimension identifiers: Resources.getDimension or getDimensionPixelSize converts them
         * into pixels for the current screen density.
         */
        public static int activity_horizontal_margin = R.dimen.activity_horizontal_margin;

        public static int activity_vertical_margin = R.dimen.activity_vertical_margin;
    }

    /**
     * Application resource arrays.
     */
    public static final class ResArray {
        /**
         * Each identifier names a whole array resource, read through Resources methods such as
         * getStringArray, not a single element.
         */
        public static int cameraFilterNames = R.array.cameraFilterNames;

        public static int scheduledSwapUpdateNames = R.array.scheduledSwapUpdateNames;

        public static int scheduledSwapAheadNames = R.array.scheduledSwapAheadNames;
    }

    /**
     * Application resource attributes.
     */
    public static final class ResAttr {
    }

    /**
     * Application resource styles.
     */
    public static final class ResStyle {
        /**
         * Two distinct style identifiers; this class only holds them and applies neither theme.
         */
        public static int AppTheme = R.style.AppTheme;

        public static int AppBaseTheme = R.style.AppBaseTheme;
    }
}
