/*
 * Exposes a package-visible, mutable static frame count through a getter.
 */
package com.talmerex.camerarecorder;

class FrameLimits {
    public static final int getFrameLimit() {
        return frameLimit;
    }

    static int frameLimit = 16443;
}
