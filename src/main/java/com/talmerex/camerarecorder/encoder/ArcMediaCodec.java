/*
 * Wraps one Android MediaCodec behind int-returning methods and public buffer fields, with a
 * lazily created shared instance so the caller can drive a codec without handling exceptions. A
 * session runs: pick the type with setInteger or createCodecByType (optionally after
 * querySupportCodec and createByCodecName), then configure, optionally createInputSurface, then
 * start. Data then moves through dequeueInputBuffer/queueInputBuffer on the input side and
 * dequeueOutputBuffer/getOutputBuffer/releaseOutputBuffer on the output side. The methods share
 * the codec, the cached buffer arrays, mBufInfo, the EOS flags and mbInited, and StopCodec clears
 * these so the same instance can start over. Most failures are printed and reported as -100 or -1
 * rather than thrown.
 */
package com.talmerex.camerarecorder.encoder;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * 描述：C++通过JNI调用来跟java层这样交互，完成java层MediaCodec功能
 * 该类实现目的在于对Java层的MediaCodec接口在C层进行封装，方便JNI调用
 */
@SuppressLint("NewApi")
public class ArcMediaCodec {

    // 公开相关输入输出Buffer
    public ByteBuffer[] mCodecInputBuffers = null;
    /**
     * Output buffer array from the deprecated getOutputBuffers API: filled in start, refreshed
     * when the codec reports INFO_OUTPUT_BUFFERS_CHANGED, cleared by StopCodec. getOutputBuffer
     * indexes into it with indices from dequeueOutputBuffer.
     */
    public ByteBuffer[] mCodecOutputBuffers = null;
    /**
     * Set by dequeueInputBuffer to the array entry at the index it returns, so the caller can
     * write sample bytes there before calling queueInputBuffer with that index.
     */
    public ByteBuffer mCurInputByteBuffer = null;
    /**
     * Sized in start to the first input buffer's capacity; nothing else in this class writes or
     * reads it.
     */
    public byte[] mInputBuffer = null;
    /**
     * Scratch array reused by getOutputBuffer. Sized in start from the first output buffer's
     * capacity, or lazily on the first getOutputBuffer call if start did not size it.
     */
    public byte[] mOutputBuffer = null;
    /**
     * Shared result holder overwritten by every dequeueOutputBuffer call, so offset, size, flags
     * and timestamp describe only the most recently dequeued buffer. StopCodec replaces it.
     */
    public MediaCodec.BufferInfo mBufInfo = new MediaCodec.BufferInfo();

    /**
     * 日志TAG 方便过滤信息
     */
    private static final String TAG = "ArcMediaCodec";
    /**
     * 组件名称
     */
    private String mComponentName = null;
    /**
     * 编码数据存储的surface，用于编码时使用
     */
    private Surface mSurface = null;
    /**
     * 解码输出的surface，configure时传入
     */
    private Surface mOutputSurface = null;
    /**
     * 初始化参数标志位
     */
    private int mbInited = 0;
    /**
     * codec类型标志，编码还是解码器
     */
    private int mCodecType = -1;
    /**
     * MediaFormat对象，用于保存Format参数信息
     */
    private MediaFormat mFormat = null;
    /**
     * MIME类型
     */
    private String mMime = null;
    /**
     * MediaCodec对象，编解码集大成者。。。。
     */
    private MediaCodec mCodec = null;
    /**
     * 视频宽
     */
    private int miWidth = 0;
    /**
     * 视频高
     */
    private int miHeight = 0;
    /**
     * 输入结束标志
     */
    private boolean mbInputEOS = false;
    /**
     * 输出结束标志
     */
    private boolean mbOutputEOS = false;
    /**
     * CSD偏移量
     */
    private int miCsdIndex = 0;
    /**
     * 输出时间戳
     */
    private int miOutTimeStamp = 0;
    /**
     * 颜色空间
     */
    private int miColorFormat = 0;
    /**
     * 超时时间
     */
    private static final int TIMEOUT_US = 1000;
    /**
     * 是否输出日志标示处
     */
    private boolean m_bOutputLog = false;

    /**
     * 当前input buffer index
     */
    private int miCurrentInputBufIndex = -1;
    /**
     * 当前output buffer index
     */
    private int miCurOutputBufIndex = -1;
    /**
     * 参数或buffer index无效时的返回值
     */
    private final static int ANDROID_INFO_BUFFER_INVALID_PARAM = -100;


    /**
     * 日志输出由m_bOutputLog控制，可以减少日志输出
     *
     * @param strTag 打印TAG
     * @param str    打印信息
     */
    private void outputLog(String strTag, String str) {
        // m_bOutputLog starts false and gates every verbose message. Warnings and the EOS and
        // format messages call Log directly and are not affected.
        if (m_bOutputLog) {
            Log.d(strTag, str);
        }
    }

    //########################### 在这里定义几个常用的变量名，建议以后不用直接硬编码 BEGIN ##########################

    /**
     * 单例实例
     */
    static private ArcMediaCodec sInstance = null;

    /**
     * 底层获取器配置项目开关参数名 一个成员属性对应一个
     */
    public static final String PARAMETER_KEY_CODEC_TYPE = "codec-type";
    // * @< 获取编码器解码器 解码器值为1 编码器为2
    public static final int KEY_CODEC_TYPE_DECODER = 1;
    /**
     * Value 2 makes configure pass CONFIGURE_FLAG_ENCODE, and makes querySupportCodec look only at
     * encoders.
     */
    public static final int KEY_CODEC_TYPE_ENCODER = 2;

    //########################### 在这里定义几个常用的变量名，建议以后不用直接硬编码 END ############################


//########################### 辅助属性 游离于核心属性之外 增强本类的功能================BEGIN ############################

    /**
     * @return recorder state
     */
    public int getRecorderState() {
        // No code in this class reads or interprets this value; it is only stored for callers.
        return mRecorderState;
    }

    /**
     * @param state set recorder state
     */
    public void setRecorderState(int state) {
        mRecorderState = state;
    }

    /**
     * 录屏控制切换标示位 用于控制Recoder状态转换
     */
    private int mRecorderState = 0;

//########################### 辅助属性 游离于核心属性之外 增强本类的功能================END ############################

    /**
     * 构造函数
     */
    public ArcMediaCodec() {
        // No codec is created here. That waits for createCodecByType or createByCodecName, so
        // every codec call before then sees a null mCodec.
        outputLog(TAG, "Max Memory = " + Runtime.getRuntime().maxMemory() + ", Runtime.getRuntime().totalMemory() = " + Runtime.getRuntime().totalMemory());
    }

    /**
     * 单例模式
     */
    public static ArcMediaCodec getInstance() {
        // Created on first use. Later calls return the same object, so codec state carries over
        // between sessions until StopCodec resets it.
        if (sInstance == null) {
            sInstance = new ArcMediaCodec();
        }
        return sInstance;
    }

    /**
     * 设置配置参数
     *
     * @param name  配置参数名
     * @param value 配置参数值，codec-type时1为解码器 2为编码器
     */
    public final void setInteger(String name, int value) {
        outputLog(TAG, "setInteger keyName = " + name + "key value = " + value);
        // Only the codec-type key is recognised, and other names are ignored. The stored type
        // decides configure's flags and which codecs querySupportCodec checks, so it must be set
        // before both.
        if (name.equals(PARAMETER_KEY_CODEC_TYPE)) {
            mCodecType = value;
        }
    }

    /**
     * 添加CSD配置数据
     *
     * @param csd Configuration data
     */
    public void addConfigData(byte[] csd) {
        // Requires configure to have run, because mFormat is null until then. Each call adds the
        // next key: the first call stores csd-0, the second csd-1, and StopCodec resets the
        // counter to 0.
        outputLog(TAG, "AddCsdData in");
        // 创建一个ByteBuffer
        ByteBuffer buffer = ByteBuffer.wrap(csd);
        // Keys run csd-0, csd-1 and so on, in the format given to configure or the codec's output
        // format.
        String strCsdTag = "csd-" + miCsdIndex;
        outputLog(TAG, "AddCsdData in strCsdTag " + strCsdTag);
        // 把CSD数据填充到MediaFormat中
        mFormat.setByteBuffer(strCsdTag, buffer);
        miCsdIndex++;
        outputLog(TAG, "AddCsdData out");
    }

    /**
     * @param type           取值1是解码器，值2是编码器
     * @param strDstCodecMIME codec MIME
     */
    public int createCodecByType(String strDstCodecMIME, int type) {
        outputLog(TAG, "createCodecByType in bInited = " + mbInited + "; mCodec = " + mCodec);
        // Once configured, returns 0 without creating anything, so the existing codec is kept.
        // createByCodecName returns -1 in the same situation.
        if (mbInited == 1) {
            return 0;
        }
        try {
            // A type other than 1 or 2 matches neither branch, leaving mCodec as it was. If no
            // codec existed, the null check below returns -1; if one existed, 0 is returned and
            // the type and MIME are overwritten.
            if (type == KEY_CODEC_TYPE_ENCODER) {
                mCodec = MediaCodec.createEncoderByType(strDstCodecMIME);
                outputLog(TAG, "createCodecByType codec is Encoder");
            } else if (type == KEY_CODEC_TYPE_DECODER) {
                mCodec = MediaCodec.createDecoderByType(strDstCodecMIME);
                outputLog(TAG, "createCodecByType codec is Decoder");
            }
        } catch (Exception e) {
            // A factory failure, such as an unsupported MIME type, is only printed. It becomes -1
            // through the null check only when no earlier codec is still held.
            e.printStackTrace();
        }
        outputLog(TAG, "createCodecByType out mCodec = " + mCodec);
        if (null == mCodec) {
            outputLog(TAG, "createCodecByType null == mCodec");
            return -1;
        }
        mMime = strDstCodecMIME;
        // Recorded here so configure can choose the encode flag without a separate setInteger
        // call.
        mCodecType = type;
        outputLog(TAG, "createCodecByType success");
        return 0;
    }

    /**
     * 通过名称创建
     *
     * @param strComponentName codec组件名称
     */
    public int createByCodecName(String strComponentName) {
        outputLog(TAG, "createByCodecName in bInited = " + mbInited);
        // Unlike createCodecByType, this does not set mCodecType, so an encoder created by name
        // needs setInteger(codec-type, 2) before configure.
        if (mbInited == 1) {
            return -1;
        }
        try {
            mCodec = MediaCodec.createByCodecName(strComponentName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == mCodec) {
            outputLog(TAG, "createByCodecName null == mCodec");
            return -1;
        }
        outputLog(TAG, "createByCodecName success ");
        return 0;
    }

    /**
     * 用于创建Surface输入 编码器部分用得到
     */
    public Surface createInputSurface() {
        // MediaCodec only allows this between configure and start. The surface is kept so
        // StopCodec can release it and so dequeueOutputBuffer knows to fix up position, limit and
        // zero timestamps.
        mSurface = mCodec.createInputSurface();
        return mSurface;
    }

    /**
     * 返回querySupportCodec查询到的组件名称
     */
    public String getComponentName() {
        // Stays null until querySupportCodec finds a matching component; it is not cleared by
        // StopCodec.
        return mComponentName;
    }

    /**
     * 配置编解码器信息
     *
     * @param format 媒体格式用以存储音视频相关信息
     * @param crypto 用于解密内容的MediaCrypto
     * @param surface 解码输出的Surface
     */
    public void configure(MediaFormat format, Surface surface, MediaCrypto crypto) {
        // Decoders configure with flags 0; only the encoder type adds the encode flag.
        int flags = 0;
        if (mCodecType == KEY_CODEC_TYPE_ENCODER) {
            // mCodecType must be set to KEY_CODEC_TYPE_ENCODER before configure, or an encoder
            // would be configured as a decoder.
            flags = MediaCodec.CONFIGURE_FLAG_ENCODE;
        }
        // addConfigData adds its csd entries to this format.
        mFormat = format;
        // Kept so releaseOutputBuffer can suppress rendering when no output surface was given.
        mOutputSurface = surface;
        try {
            // With no codec created, configure does nothing and mbInited keeps its value, so start
            // will normally return without starting.
            if (null != mCodec) {
                mCodec.configure(format, surface, crypto, flags);
                mbInited = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed configure clears the flag, and start then becomes a no-op.
            mbInited = 0;
        }
    }

    /**
     * 启动
     */
    public void start() {
        // Start is skipped unless configure succeeded or setInited forced the flag to 1.
        if (mbInited == 0) {
            return;
        }
        try {
            mCodec.start();
            mCodecInputBuffers = mCodec.getInputBuffers();
            outputLog(TAG, "decodeFrame mCodecInputBuffers " + mCodecInputBuffers.length);
            mCodecOutputBuffers = mCodec.getOutputBuffers();
            outputLog(TAG, "decodeFrame mCodecOutputBuffers length =  " + mCodecOutputBuffers.length);
            // Both scratch arrays are sized from entry 0 only. An empty array throws here, and the
            // exception is caught and printed below, leaving the scratch arrays unsized.
            int maxinputsize = mCodecInputBuffers[0].capacity();
            if (maxinputsize > 0) {
                mInputBuffer = new byte[maxinputsize];
            }
            int maxoutputsize = mCodecOutputBuffers[0].capacity();
            if (maxoutputsize > 0) {
                mOutputBuffer = new byte[maxoutputsize];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取输入buffer大小
     */
    public int getInputBufferSize() {
        // Requires start to have filled the array. The size reported is entry 0's capacity, on the
        // assumption that all entries match.
        if (mCodecInputBuffers.length > 0) {
            return mCodecInputBuffers[0].capacity();
        } else {
            return -1;
        }
    }

    /**
     * 获取输出bufer大小
     */
    public int getOutputBufferSize() {
        if (mCodecOutputBuffers.length > 0) {
            return mCodecOutputBuffers[0].capacity();
        } else {
            return -1;
        }
    }

    /**
     * Drains every ready output buffer with no wait, logging and releasing each one without
     * handing its bytes to the caller. It stops when the codec has nothing ready or an
     * end-of-stream buffer is seen.
     */
    public void dequeueOutputBuffer() {
        mCodecOutputBuffers = mCodec.getOutputBuffers();
        while (true) {
            // A timeout of 0 makes the codec return INFO_TRY_AGAIN_LATER at once, which ends the
            // loop instead of blocking.
            final int TIMEOUT_USEC = 0;  // no timeout 当值为0立即返回
            int encoderStatus = mCodec.dequeueOutputBuffer(mBufInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                break;      // out of while 跳出循环
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // not expected for an encoder
                mCodecOutputBuffers = mCodec.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // 输出格式改变
                mFormat = mCodec.getOutputFormat();
                Log.d(TAG, "encoder output format changed: " + mFormat);
            } else if (encoderStatus < 0) {
                // 警告状态码 有一个未知值与期望值不符
                Log.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " +
                        encoderStatus);
                // and we ignore it
            } else { // encoderStatus >= 0
                // 注： encoderStatus是可用输出缓冲区的索引
                ByteBuffer encodedData = mCodecOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                            " was null");
                }

                // Codec-config buffers are given size 0, so they are released without being
                // treated as frame data.
                if ((mBufInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // 编解码配置数据，忽略
                    Log.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                    mBufInfo.size = 0;
                }

                // Position and limit frame the valid bytes, but nothing is copied out before the
                // buffer is released just below.
                if (mBufInfo.size != 0) {
                    // 确认ByteBuffer已准备好
                    encodedData.position(mBufInfo.offset);
                    encodedData.limit(mBufInfo.offset + mBufInfo.size);

                    Log.d(TAG, "sent " + mBufInfo.size + " bytes to muxer, ts=" +
                            mBufInfo.presentationTimeUs);
                }

                mCodec.releaseOutputBuffer(encoderStatus, false);

                // Leaves the loop on end of stream but does not set mbOutputEOS, so the int
                // variant still accepts calls afterwards.
                if ((mBufInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.w(TAG, "reached end of stream unexpectedly");
                    break;      // out of while
                }
            }
        }
    }

    /**
     * 将数据送入输入缓冲区
     * inputBufIndex 输入缓冲区的索引
     * iSampleSize 有效数据大小，小于等于0时表示输入结束
     * iSampleTime 当前时间戳
     */
    public int queueInputBuffer(int inputBufIndex, int iSampleSize, int iSampleTime) {
        outputLog(TAG, "queueInputBuffer in++, iinputBufIndex:" + inputBufIndex + ", iSampleSize:" + iSampleSize
                + ", iSampleTime:" + iSampleTime + " mbOutputEOS: "
                + mbOutputEOS + ", mbInputEOS:" + mbInputEOS);

        // Checks run in a fixed order: negative index, missing codec, missing buffers, index out
        // of range, then input EOS. Parameter errors return -100, while a call after EOS has
        // already been queued returns -1.
        if (inputBufIndex < 0) {
            return ANDROID_INFO_BUFFER_INVALID_PARAM;
        }
        if (null == mCodec) {
            return ANDROID_INFO_BUFFER_INVALID_PARAM;
        }
        // Fetched lazily so queuing also works when start did not cache the array.
        if (null == mCodecInputBuffers) {
            mCodecInputBuffers = mCodec.getInputBuffers();
        }

        if (null == mCodecInputBuffers) {
            return ANDROID_INFO_BUFFER_INVALID_PARAM;
        }
        if (inputBufIndex >= mCodecInputBuffers.length) {
            return ANDROID_INFO_BUFFER_INVALID_PARAM;
        }
        if (mbInputEOS) {
            return -1;
        }
        // A size of 0 or less marks the end of input. This same call queues an empty buffer with
        // END_OF_STREAM, and later calls return -1. For example, (3, 0, 5000) queues index 3 with
        // size 0 and the EOS flag, then returns 3.
        if (iSampleSize <= 0) {
            mbInputEOS = true;
        }
        outputLog(TAG, "queueInputBuffer inputBufIndex = " + inputBufIndex);
        if (inputBufIndex >= 0) {
            try {
                // The offset is always 0, so sample bytes must start at the beginning of the
                // buffer. The int timestamp in microseconds is widened to long, which caps it at
                // 2,147,483,647 us, about 2147 seconds.
                mCodec.queueInputBuffer(inputBufIndex, // 输入缓冲区的索引
                        0, //buf开始的偏移字节
                        mbInputEOS ? 0 : iSampleSize, //buf的有效数据的大小，结束时为0
                        iSampleTime, //时间戳
                        mbInputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                outputLog(TAG, "queueInputBuffer queueInputBuffer  = " + inputBufIndex);
            } catch (Exception e) {
                e.printStackTrace();
                return ANDROID_INFO_BUFFER_INVALID_PARAM;
            }
        }
        // On success the caller gets back the same index it passed in.
        return inputBufIndex;
    }

    /**
     * 返回一个索引值的输入缓冲访问缓存。
     * 当不再使用指定的缓存时，应为每个缓存做一个有效的调用。
     */
    public int dequeueInputBuffer(int iTimeOutUS) {
        outputLog(TAG, "dequeueInputBuffer in++, mbOutputEOS: " + mbOutputEOS + ", mbInputEOS:" + mbInputEOS);
        if (null == mCodec) {
            return ANDROID_INFO_BUFFER_INVALID_PARAM;
        }
        if (null == mCodecInputBuffers) {
            mCodecInputBuffers = mCodec.getInputBuffers();
            if (null == mCodecInputBuffers) {
                return ANDROID_INFO_BUFFER_INVALID_PARAM;
            }
        }
        // After EOS has been queued, no further input buffers are handed out; flush or StopCodec
        // clears the flag.
        if (mbInputEOS) {
            return ANDROID_INFO_BUFFER_INVALID_PARAM;
        }
        try {
            // MediaCodec returns an index, or INFO_TRY_AGAIN_LATER (-1) when none frees up within
            // the timeout. A negative timeout waits indefinitely.
            miCurrentInputBufIndex = mCodec.dequeueInputBuffer(iTimeOutUS);
        } catch (Exception e) {
            e.printStackTrace();
            miCurrentInputBufIndex = ANDROID_INFO_BUFFER_INVALID_PARAM;
        }

        outputLog(TAG, "dequeueInputBuffer miCurrentInputBufIndex = " + miCurrentInputBufIndex);
        // An index beyond a stale cached array is rejected as -100 rather than indexing out of
        // bounds.
        if (miCurrentInputBufIndex >= mCodecInputBuffers.length) {
            return ANDROID_INFO_BUFFER_INVALID_PARAM;
        }
        // Negative results such as -1 pass through unchanged, so the caller can tell "retry" apart
        // from the -100 error.
        if (miCurrentInputBufIndex >= 0) {
            mCurInputByteBuffer = mCodecInputBuffers[miCurrentInputBufIndex];
        }
        return miCurrentInputBufIndex;
    }

    /**
     * 返回一个索引值的输出缓冲区访问缓存。
     * 当不再使用指定的缓存时，应为每个缓存做一个有效的调用。
     * 有Surface时，时间戳为0的非配置数据会修正为系统时间戳
     */
    public int dequeueOutputBuffer(int iTimeOutUS) {
        outputLog(TAG, "dequeueOutputBuffer in++, mbOutputEOS: " + mbOutputEOS + ", mbInputEOS:" + mbInputEOS);
        if (null == mCodec) {
            return ANDROID_INFO_BUFFER_INVALID_PARAM;
        }
        outputLog(TAG, "dequeueOutputBuffer,  mCodecOutputBuffers:" + mCodecOutputBuffers);
        try {
            // Fetched lazily with the exception caught, so a codec that fails here leads to the
            // -100 return below.
            if (null == mCodecOutputBuffers) {
                mCodecOutputBuffers = mCodec.getOutputBuffers();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == mCodecOutputBuffers) {
            outputLog(TAG, "dequeueOutputBuffer,  mCodecOutputBuffers:" + ANDROID_INFO_BUFFER_INVALID_PARAM);
            return ANDROID_INFO_BUFFER_INVALID_PARAM;
        }

        // Once end of stream has been seen, every call returns -100 until flush or StopCodec
        // clears the flag.
        if (mbOutputEOS) {
            outputLog(TAG, "dequeueOutputBuffer,  mbOutputEOS: true");
            return ANDROID_INFO_BUFFER_INVALID_PARAM;
        }

        // Reset first so a thrown dequeue leaves -100, not the previous call's index.
        miCurOutputBufIndex = -1;
        outputLog(TAG, "dequeueOutputBuffer,  mCodec:" + mCodec + ",  mBufInfo : " + mBufInfo);
        try {
            miCurOutputBufIndex = mCodec.dequeueOutputBuffer(mBufInfo, iTimeOutUS);
        } catch (Exception e) {
            e.printStackTrace();
            miCurOutputBufIndex = ANDROID_INFO_BUFFER_INVALID_PARAM;
        }

        outputLog(TAG, "dequeueOutputBuffer outputBufIndex: " + miCurOutputBufIndex);

        if (mCodecOutputBuffers != null && miCurOutputBufIndex >= mCodecOutputBuffers.length) {
            return ANDROID_INFO_BUFFER_INVALID_PARAM;
        }

        if (mCodecOutputBuffers != null && miCurOutputBufIndex >= 0) {
            outputLog(TAG, "dequeueOutputBuffer mSurface = " + mSurface);
            outputLog(TAG, "dequeueOutputBuffer outputBufIndex: mBufInfo.flags = " + mBufInfo.flags);
            // Only in input-surface mode are position and limit set and a zero timestamp replaced.
            // For example, flags 0, timestamp 0 and currentTimeMillis 12,345 give 12,345,000 us.
            if (mSurface != null) {
                outputLog(TAG, "dequeueOutputBuffer mCodecOutputBuffers mBufInfo.offset = " + mBufInfo.offset
                        + "; mBufInfo.size = " + mBufInfo.size);
                // 确认ByteBuffer已准备好
                mCodecOutputBuffers[miCurOutputBufIndex].position(mBufInfo.offset);
                mCodecOutputBuffers[miCurOutputBufIndex].limit(mBufInfo.offset + mBufInfo.size);
                // The flags are compared for equality, so only a buffer whose flags are exactly
                // CODEC_CONFIG keeps its zero timestamp.
                if (mBufInfo.presentationTimeUs == 0 && mBufInfo.flags != MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                    mBufInfo.presentationTimeUs = System.currentTimeMillis() * 1000;
                    outputLog(TAG, "dequeueOutputBuffer outputBufIndex: SYSTEM timeStamp  :" + mBufInfo.presentationTimeUs);
                }
            }

            // 检查输出eos标志位
            if ((mBufInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                Log.d(TAG, "saw output EOS.");
                mbOutputEOS = true;
            }
        } else { // < 0
            // Negative statuses are returned as they are: -1 try again, -2 format changed, -3
            // buffers changed. Only -3 refreshes the cached array, and a format change is just
            // logged here.
            if (miCurOutputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                mCodecOutputBuffers = mCodec.getOutputBuffers();
                outputLog(TAG, "output buffers have changed.mCodecOutputBuffers " + mCodecOutputBuffers.length);
            } else if (miCurOutputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                outputLog(TAG, "output format has changed 000000");
            }
        }

        outputLog(TAG, "output buffer index = " + miCurOutputBufIndex);
        return miCurOutputBufIndex;
    }

    /**
     * Resets the session so the create methods work again. mComponentName, mMime, mCodecType and
     * mRecorderState are not reset and carry into the next session.
     */
    public void StopCodec() {
        outputLog(TAG, "StopCodec in");
        mCodecInputBuffers = null;
        mCodecOutputBuffers = null;
        // A fresh BufferInfo and cleared EOS flags and CSD index let the instance serve a new session.
        mBufInfo = new MediaCodec.BufferInfo();
        mbInputEOS = false;
        mbOutputEOS = false;
        miCsdIndex = 0;
        if (mCodec != null) {
            // The codec is stopped before release and then dropped, so every later codec call sees
            // null and returns -100.
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        }
        if (mSurface != null) {
            // Releases the input surface from createInputSurface; the output surface belongs to
            // the caller and is only forgotten.
            mSurface.release();
        }
        mSurface = null;
        mOutputSurface = null;
        mFormat = null;
        mInputBuffer = null;
        mOutputBuffer = null;
        mbInited = 0;
        outputLog(TAG, "StopCodec out");
    }

    /**
     * @param outputBufIndex buffer对饮的索引
     * @return 用于返回编码好的数据 以byte为语法规则
     */
    public byte[] getOutputBuffer(int outputBufIndex) {
        // Copies the remaining bytes of the indexed buffer into the shared scratch array and
        // returns that same array each time, so the caller must use the bytes before the next
        // call. Valid length comes from mBufInfo.size. If the remaining bytes exceed the array
        // length, get throws BufferOverflowException.
        if (mCodecOutputBuffers == null) return null;
        ByteBuffer buf = mCodecOutputBuffers[outputBufIndex];
        outputLog(TAG, "dequeueOutputBuffer, buf.limit())" + buf.limit() + ", buf.position() " + buf.position());
        if (mOutputBuffer == null) {
            // Sized to the bytes remaining in the first buffer read, so a later, larger buffer
            // cannot fit.
            mOutputBuffer = new byte[buf.limit() - buf.position()];
        }
        // Reading advances the buffer's position to its limit, so a second call for the same index
        // copies nothing new.
        buf.get(mOutputBuffer, 0, buf.remaining());
        return mOutputBuffer;
    }

    /**
     * 返回输出缓冲区数组长度
     */
    public int getOutputBuffersCnt() {
        // Returns 0 before start or after StopCodec instead of failing.
        if (mCodecOutputBuffers == null) return 0;
        outputLog(TAG, "getOutputBuffersCnt mCodecOutputBuffers.length =" + mCodecOutputBuffers.length);
        return mCodecOutputBuffers.length;
    }

    /**
     * 返回输入缓冲区数组长度
     */
    public int getInputBuffersCnt() {
        if (mCodecInputBuffers == null) return 0;
        outputLog(TAG, "getInputBuffersCnt mCodecInputBuffers.length =" + mCodecInputBuffers.length);
        return mCodecInputBuffers.length;
    }

    /**
     * 刷新
     */
    public void flush() {
        // Clearing both EOS flags lets the dequeue and queue methods accept calls again. The
        // cached buffer arrays are kept.
        if (mCodec != null) mCodec.flush();
        mbOutputEOS = false;
        mbInputEOS = false;
    }

    /**
     * 释放输出缓冲区索引
     */
    public void releaseOutputBuffer(int iOutputBuffIdx, boolean bDraw) {
        // Negative indices, such as the -1, -2 and -3 statuses, are ignored so that any dequeue
        // result can be passed straight in.
        outputLog(TAG, "releaseOutputBuffer in, iOutputBuffIdx :" + iOutputBuffIdx + ", bDraw:" + bDraw);
        if (mCodec != null) {
            if (iOutputBuffIdx >= 0) {
                try {
                    // Rendering is only requested when an output Surface was configured; otherwise
                    // bDraw is forced to false.
                    mCodec.releaseOutputBuffer(iOutputBuffIdx, mOutputSurface == null ? false : bDraw);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                outputLog(TAG, "releaseOutputBuffer out");
            }
        }
    }

    /**
     * 查询设备是否支持指定编解码器
     *
     * @param dstCodecMIME 目标MIME类型
     * @param dstProfile   配置文件
     * @param dstLevel     等级
     */
    public boolean querySupportCodec(String dstCodecMIME, int dstProfile, int dstLevel) {
        // Scans every codec the device lists, skipping names that contain OMX.google. The type
        // filter uses mCodecType, so with the default -1 nothing matches and false is returned.
        // The first match stores its name and MIME for createByCodecName.
        boolean bSupport = false;
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            // 跳过软件编解码器
            if (codecInfo.getName().contains("OMX.google.")) {
                continue;
            }

            if (mCodecType == KEY_CODEC_TYPE_DECODER) {
                if (!codecInfo.isEncoder()) {
                    bSupport = querySupportDecoder(dstCodecMIME, dstProfile, dstLevel, codecInfo.getSupportedTypes(), codecInfo);//dst type
                }
            } else if (mCodecType == KEY_CODEC_TYPE_ENCODER) {
                if (codecInfo.isEncoder()) {
                    bSupport = querySupportEncoder(dstCodecMIME, dstProfile, dstLevel, codecInfo.getSupportedTypes());//dst type
                }
            }

            // Stops at the first supporting component, so list order decides which name is kept.
            if (bSupport) {
                mMime = dstCodecMIME;
                mComponentName = codecInfo.getName();
                outputLog(TAG, "querySupportCodec out mComponentName = " + mComponentName);
                return bSupport;
            }
        }
        Log.d(TAG, "querySupportCodecInfo Out");
        return false;
    }

    /**
     * Types are checked in the order the codec lists them. The first type not starting with video/
     * ends the scan, so audio-only decoders never match. Only an exact MIME match is examined
     * further.
     */
    private boolean querySupportDecoder(String strDstCodecMIME, int dstProfile, int dstLevel, String[] supportTypes, MediaCodecInfo codecInfo
    ) {
        MediaCodecInfo.CodecProfileLevel[] captureProfileLevels = null;

        for (int j = 0; j < supportTypes.length; j++) {
            if (!supportTypes[j].startsWith("video/"))
                break;

            if (0 != supportTypes[j].compareTo(strDstCodecMIME)) {
                continue;
            }

            // For these five MIME types a profile/level entry must cover the request. Other video
            // types match only when both dstProfile and dstLevel are 0.
            if ((supportTypes[j].contentEquals("video/avc"))
                    || (supportTypes[j].contentEquals("video/3gpp"))
                    || (supportTypes[j].contentEquals("video/sorenson"))
                    || (supportTypes[j].contentEquals("video/mp4v-es"))
                    || (supportTypes[j].contentEquals("video/mpeg2"))) {
                {
                    try {
                        MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(supportTypes[j]);
                        if (null != caps) {
                            captureProfileLevels = caps.profileLevels;
                            if (null == captureProfileLevels) {
                                // This continue moves on to the next supported type, skipping the
                                // profile check for this one.
                                continue;
                            }
                            for (int i = 0; i < captureProfileLevels.length; i++) {
                                // An entry matches when both of its numbers are at least the
                                // request's, for example request (1, 8) against entry (8, 512).
                                // Components whose name contains OMX.MTK are still refused for
                                // video/avc.
                                if ((dstProfile <= captureProfileLevels[i].profile) && (dstLevel <= captureProfileLevels[i].level)) {
                                    if ((codecInfo.getName()).contains("OMX.MTK") && supportTypes[j].contentEquals("video/avc")) {
                                        return false;
                                    }
                                    return true;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ((0 == dstProfile) && (0 == dstLevel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Encoders match on an exact MIME string alone, and profile and level are ignored.
     */
    private boolean querySupportEncoder(String strDstCodecMIME, int dstProfile, int dstLevel, String[] supportTypes) {

        for (int j = 0; j < supportTypes.length; j++) {
            Log.d(TAG, "querySupportEncoder type = " + supportTypes[j] + "dstType = " + strDstCodecMIME);
            if (0 == supportTypes[j].compareTo(strDstCodecMIME)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 1 after a successful configure, 0 before it or after StopCodec or a failed configure.
     */
    public int getInited() {
        return mbInited;
    }

    /**
     * Overriding the flag changes the gates: 1 lets start run and makes both create methods return
     * early, 0 stops start.
     */
    public void setInited(int mbInited) {
        this.mbInited = mbInited;
    }
}
