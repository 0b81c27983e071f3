/*
 * Tracks face-detection results frame by frame while audio is recorded: it counts error
 * categories, keeps the highest-quality frame and forwards events to an IBioassayListener. Before
 * audio starts, handleDetectResult only records whether the face has left the view (flag 0). After
 * audio ends it ignores frames. When the guide config enables behavior and buffer data, the
 * Builder starts a background HandlerThread that hashes each frame into a bounded MD5 queue, and
 * packageBehaviorTraceData later bundles that queue with the elapsed time. A CountDownTimer
 * reports the last ten seconds of the countdown. A 20-second UI-thread timeout logs an analytics
 * event if no successful frame arrives.
 */
package com.didi.security.diaudio.helper;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.FileUtils;
import com.didi.security.diaudio.AUDIO_PROCESS;
import com.didi.security.diaudio.DiAudioDetectStrategy;
import com.didi.security.diaudio.behavior.BehaviorTraceData;
import com.didi.security.diaudio.behavior.FixedSizeQueue;
import com.didi.security.diaudio.model.DiAudioGuideResult;
import com.didichuxing.alphaonesdk.databean.DiFaceResultBean;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class FaceDetectHelper {
    /**
     * Set through the Builder. It must be non-null before frames arrive or detection stops,
     * because onIntercept, onStopDetect and the timer call it without a check.
     */
    public IBioassayListener listener;
    /**
     * Throttles onIntercept. With detectInterval at 500 ms, a flag-0 frame is reported at most
     * about twice a second.
     */
    public long lastCallbackTime;
    public int detectInterval = 500;
    /**
     * Stays null until the first frame after audio starts, and its creation also arms the timeout.
     * It counts successful frames since the last resetStatus.
     */
    public AtomicInteger detectedCount;
    /**
     * Holds the newest frame only until the first success creates bestPic. After that it is no
     * longer updated.
     */
    public PicWithScore latestPic;
    public PicWithScore bestPic;
    public CountDownTimer downTimer;
    public int consecutiveErrorCount;
    /**
     * Statuses 0–7 count at their own index. Status 12 counts at index 8 here but at index 12 in
     * allCount, and allCount[15] counts successes.
     */
    public final int[] errCount;
    public final int[] allCount;
    public int fps;
    public int frameSkip;
    /**
     * The countdown length in seconds. reset copies it into remainingTime, which the timer lowers
     * by one on each tick.
     */
    public int downTime;
    public int remainingTime;

    public boolean faceMoveOut = false;


    public static final int BEHAVIOR_M_DATA_MAX = 1024;
    public static final int BUFFER_MD5_INTERVAL_MIN_COUNT = 5;
    /**
     * Caps the MD5 queue size, and is also used when the configured size is missing, zero or
     * negative.
     */
    public static final int BUFFER_MD5_MAX_COUNT = 80;

    /**
     * -1 means unset. It is stamped on the first frame after audio starts and gives the total
     * consume time when packaging.
     */
    public long startTime = -1L;
    public final DiAudioDetectStrategy strategy;
    public final DiAudioGuideResult.Steady guideSteady;

    /**
     * Stays null unless buffer data is enabled. While it is null, and once the handler is cleared,
     * frames are not hashed.
     */
    public FixedSizeQueue<String> md5Queue = null;
    /**
     * Each entry goes into the actionConsumeTime JSON. Keys must be Strings, since packaging casts
     * them, and a failed cast makes packaging return null.
     */
    public final HashMap actionDataMap = new HashMap();

    /**
     * Posted on the UI handler when the first frame after audio start arrives. Only a successful
     * frame or onStopDetect removes it.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            Omega.trackEvent("tech_sstg_onesdk_frame_unavailable", OneSdkManager.initOmegaParam(null));
        }
    };

    public HandlerThread handlerThread = null;
    public Handler handler = null;


    /**
     * The guide settings are read once from the strategy here. Both the Builder gating and
     * packaging depend on that snapshot.
     */
    public FaceDetectHelper(DiAudioDetectStrategy strategy) {
        this.strategy = strategy;
        this.guideSteady = strategy.getGuideSteady();
        new AtomicBoolean(false);
        errCount = new int[14]; // max count is 13
        allCount = new int[19]; // max count is 18
        detectInterval = 500;
        downTime = 60;
    }

    public int[] getAllCount() {
        return allCount;
    }

    /**
     * Falls back to the latest raw frame when no frame has succeeded yet.
     */
    public PicWithScore getBestPic() {
        return bestPic == null ? latestPic : bestPic;
    }

    public int[] getErrCount() {
        return errCount;
    }


    /**
     * result may be null only in the pre-audio phase. Once audio is running, face_flag is read
     * without a check.
     */
    public void handleDetectResult(final DiFaceResultBean result, final byte[] rgba, final int width, final int height) {
        if (AUDIO_PROCESS.PRE_AUDIO == strategy.getAudioStatus()) {
            faceMoveOut = result != null && result.face_flag == 0;
            return;
        }

        // 音频已经录制结束，暂不处理
        if (AUDIO_PROCESS.AFT_AUDIO == strategy.getAudioStatus()) {
            return;
        }

        if (startTime < 0L) {
            startTime = System.currentTimeMillis();
        }

        // Hashing runs on the background thread so the detection caller is not blocked. The rgba
        // array is captured by reference.
        if (md5Queue != null && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String s = FileUtils.bytesToMD5(rgba);
                    md5Queue.add(s);
                }
            });
        }

        if (detectedCount == null) {
            //开始采集图片，计算超时
            DiSafetyThreadManager.getUiHandler().postDelayed(timeoutTask, 20 * 1000);
            detectedCount = new AtomicInteger(0);
        }
        // Until a success exists, each new frame replaces the fallback picture.
        if (bestPic == null) {
            if (latestPic == null) {
                latestPic = new PicWithScore();
            }
            latestPic.rgba = rgba;
            latestPic.width = width;
            latestPic.height = height;
        }

        final int status = result.face_flag;

        // The throttle window is refreshed for every frame past the interval, not only for flag-0
        // frames.
        if (System.currentTimeMillis() - lastCallbackTime > detectInterval) {
            lastCallbackTime = System.currentTimeMillis();
            if (status == 0) {
                listener.onIntercept(status);
            }
        }

        final int[] errCount = this.errCount;
        final int[] allCount = this.allCount;
        // Example: status 5 adds one to errCount[5] and allCount[5], then calls
        // onFaceQualityError(5). Statuses 8–11 and any other unlisted value fall through to
        // default and are not counted.
        switch (status) {
            //人脸检测错误信息
            case 0:
            case 1:
            case 2:
            case 3:
                if (status < errCount.length) {
                    errCount[status]++;
                }
                if (allCount != null && allCount.length > status) {
                    allCount[status]++;
                }

                if (consecutiveErrorCount == 0) {
                    consecutiveErrorCount = 0;
                    resetStatus();
                    if (listener != null) {
                        listener.onFaceError(status);
                    }
                } else {
                    consecutiveErrorCount++;
                }
                break;
            //图像质量错误信息
            case 4:
            case 5:
            case 6:
            case 7:
                if (status < errCount.length) {
                    errCount[status]++;
                }
                if (allCount != null && allCount.length > status) {
                    allCount[status]++;

                }

                if (listener != null) {
                    listener.onFaceQualityError(status);
                }
                break;
            // Status 12 is counted at errCount[8], which stays within the 14-slot array.
            case 12:
                if (8 < errCount.length) {
                    errCount[8]++;
                }
                if (allCount != null && allCount.length > 12) {
                    allCount[12]++;
                }

                if (listener != null) {
                    listener.onFaceQualityError(status);
                }
                break;
            //成功信息
            case -1:
                //记录成功的次数
                if (allCount != null && allCount.length > 15) {
                    allCount[15]++;

                }
                // 取消超时
                DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutTask);

                // 如果保存最佳图，需要计算质量分数
                if (bestPic == null) {
                    bestPic = new PicWithScore();
                }

                // detect quality score. pick the best
                double score = result.quality_score;
                // Only a strictly higher score replaces the stored frame, so on a tie the earlier
                // frame is kept.
                if (score > bestPic.qualityScore) {
                    bestPic.qualityScore = score;
                    bestPic.rgba = rgba;
                    bestPic.width = width;
                    bestPic.height = height;
                }

                consecutiveErrorCount = 0;
                detectedCount.addAndGet(1);
                if (listener != null) {
                    listener.onDetectFace();
                }
                break;
            default:
                break;
        }
    }

    public boolean isFaceMoveOut() {
        return faceMoveOut;
    }

    public void onStartDetect() {
        reset();
    }

    /**
     * onDownTime(-1) tells the listener the countdown stopped, as distinct from 0, which the timer
     * sends when time runs out.
     */
    public void onStopDetect() {
        if (downTimer != null) {
            downTimer.cancel();
        }
        listener.onDownTime(-1);
        DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutTask);
    }

    /**
     * Returns null unless behavior data is enabled, and also returns null on any exception. It
     * quits the hash thread and clears the handler, so frames handled after this call are not
     * hashed. Example: startTime 1000 and a current time of 4500 give a totalConsumeTime of
     * "3500".
     */
    public BehaviorTraceData packageBehaviorTraceData() {

        try {
            if (guideSteady == null || !TextUtils.equals("1", guideSteady.isFaceBehaviorData)) {
                return null;
            }

            if (handlerThread != null) {
                handlerThread.quitSafely();
                handler = null;
            }

            BehaviorTraceData data = new BehaviorTraceData();

            if (md5Queue != null) {
                data.m3 = md5Queue.getDeque();
            }

            BehaviorTraceData.ConsumeTimeData m5 = new BehaviorTraceData.ConsumeTimeData();
            m5.totalConsumeTime = String.valueOf(System.currentTimeMillis() - startTime);
            m5.mirrorsConsumeTime = null;
            JSONObject jsonObject = new JSONObject();
            for (Object key : actionDataMap.keySet()) {
                jsonObject.put((String) key, actionDataMap.get(key));
            }
            m5.actionConsumeTime = jsonObject.toString();

            data.m5 = m5;

            return data;
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * CountDownTimer.start restarts from the duration set at construction. remainingTime is reset
     * to downTime separately, and startTime is cleared so the next frame stamps it again.
     */
    public void reset() {
        remainingTime = downTime;
        if (downTimer != null) downTimer.start();
        startTime = -1L;
        resetStatus();
    }

    /**
     * Clears the MD5 queue and the success count, and sets the shared skipTime to -1. Error counts
     * and the chosen pictures are kept.
     */
    public void resetStatus() {
        OneSdkManager.skipTime = -1L;
        if (md5Queue != null) {
            md5Queue.clear();
        }

        if (detectedCount != null) {
            detectedCount.set(0);
        }
    }

    /**
     * Builds the helper and, depending on the guide flags, the hashing thread and the countdown
     * timer. create validates the settings.
     */
    public static class Builder {
        public final FaceDetectHelper helper;

        public Builder(DiAudioDetectStrategy strategy) {
            helper = new FaceDetectHelper(strategy);

            DiAudioGuideResult.Steady guideSteady = helper.guideSteady;
            // Tracing is set up only when the behavior flag is exactly "1". With any other value
            // md5Queue stays null and nothing is hashed.
            if (guideSteady != null && TextUtils.equals("1", guideSteady.isFaceBehaviorData)) {


                boolean isKeySDate = TextUtils.equals("1", guideSteady.isFaceKeyPointsData);
                boolean isActionData = TextUtils.equals("1", guideSteady.isFaceActionData);
                boolean isBuffer = TextUtils.equals("1", guideSteady.isFaceBufferData);
                if (isBuffer) {
                    // parseInt throws if this value is missing or not numeric, which aborts
                    // construction.
                    Integer.parseInt(guideSteady.isFaceKeyPointsInterval);

                    int bufferMd5 = 0;
                    // Example: "30" gives a queue of 30 entries. An empty string, "0" or "100" all
                    // fall back to 80.
                    if (!TextUtils.isEmpty(guideSteady.isFaceKeyBufferInterval)) {
                        bufferMd5 = Integer.valueOf(guideSteady.isFaceKeyBufferInterval);
                    }

                    if (bufferMd5 <= 0 || bufferMd5 >= BUFFER_MD5_MAX_COUNT) {
                        bufferMd5 = BUFFER_MD5_MAX_COUNT;
                    }

                    helper.md5Queue = new FixedSizeQueue<>(bufferMd5);
                    helper.handlerThread = new HandlerThread("behavior_trace");
                    helper.handlerThread.start();
                    helper.handler = new Handler(helper.handlerThread.getLooper());
                }


            }

            // The duration comes from downTime at the time the Builder is constructed, which is 60
            // s, because setters run afterwards. Each 1 s tick lowers remainingTime without
            // reporting until it reaches 10. It then reports 10 down to 1, reports 0 and cancels
            // itself.
            helper.downTimer = new CountDownTimer(helper.downTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (helper.remainingTime <= 0) {
                        helper.listener.onDownTime(helper.remainingTime);
                        helper.downTimer.cancel();
                    } else if (helper.remainingTime > 0 && helper.remainingTime <= 10) {
                        helper.listener.onDownTime(helper.remainingTime);
                        helper.remainingTime = helper.remainingTime - 1;
                    } else {
                        helper.remainingTime = helper.remainingTime - 1;
                    }
                }

                @Override
                public void onFinish() {

                }
            };
        }

        public Builder setFps(int fps) {
            helper.fps = fps;
            return this;
        }

        public Builder setFrameSkip(int frameSkip) {
            helper.frameSkip = frameSkip;
            return this;
        }

        public Builder setDownTime(int downTime) {
            helper.downTime = downTime;
            return this;
        }

        public Builder setDetectInterval(int detectInterval) {
            helper.detectInterval = detectInterval;
            return this;
        }

        public Builder setBioassayListener(IBioassayListener listen) {
            helper.listener = listen;
            return this;
        }

        /**
         * Rejects an fps of zero or below and a frameSkip larger than fps. Example: fps 15 with
         * frameSkip 20 throws.
         */
        public FaceDetectHelper create() {
            if (helper.fps <= 0) {
                throw new RuntimeException("fps is 0 or less than 0");
            }
            if (helper.frameSkip > helper.fps) {
                throw new RuntimeException("frameSkip is larger than fps");
            }
            return helper;
        }
    }

    public interface IBioassayListener {
        void onFaceError(int errCode);

        void onFaceQualityError(int errCode);

        void onDetectFace();

        void onDownTime(int remainingTime);

        void onIntercept(int faceFlag);
    }

    /**
     * An inner class, so each instance is tied to the helper that created it.
     */
    public class PicWithScore {//用于筛选最佳照片
        public double qualityScore;
        public byte[] rgba;
        public int width;
        public int height;
    }
}
