/*
 * Runs a colorful liveness check over camera frames. feedFrame samples every frameSkip-th frame
 * and posts it to a background HandlerThread, where detectFrame converts YUV to RGBA, finds the
 * largest face through the native proxy, scores quality and attack likelihood, and keeps selected
 * frames in shared lists. Face-check failures go through notifyError, which resets the run after a
 * streak; successes post state, face box and progress to the UI handler. When detectCount reaches
 * detectCountMax, notifyResult either delivers the kept pictures or asks for a retry and resets.
 * Instances come only from Builder, whose build derives detectCountMax, singleFrameCount and
 * collectOffset; stop clears the lists and ends the worker thread.
 */
package com.didichuxing.sdk.alphaface.core.colorliveness;

import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.sdk.alphaface.AlphaFace;
import com.didichuxing.sdk.alphaface.core.AlphaFaceFacade;
import com.didichuxing.sdk.alphaface.core.AlphaFaceNativeProxy;
import com.didichuxing.sdk.alphaface.utils.AFLog;
import com.didichuxing.sdk.alphaface.utils.UIHandler;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Bioassay detect process manager
 *
 */
public class ColorfulLivenessManager {

    /**
     * Set by stop; once true, feedFrame drops every new frame, and nothing in this class sets it
     * back to false.
     */
    private AtomicBoolean stopped = new AtomicBoolean(false);

    /**
     * Created lazily in feedFrame and replaced if it is no longer alive; detectFrame runs on its
     * looper.
     */
    private HandlerThread bioassayThread;

    /**
     * Bound to bioassayThread's looper; stop posts its teardown through it.
     */
    private Handler handler;

    /**
     * Fetched once at construction from the facade singleton; every native step (conversion,
     * detection, cropping, quality, anti-attack) goes through it.
     */
    private AlphaFaceNativeProxy nativeProxy = AlphaFaceFacade.getInstance().getNativeProxy();

    /**
     * camera fps
     */
    private int fps;

    // number of total frames
    private long frameCount = 0;

    /**
     * how many frames to skip,while the frame was used to detect
     * if 2,that means 1 frame per 2 frame
     */
    private int frameSkip = 2;

    // bioassay detect count should stop when it reaches
    private int detectCountMax;

    // bioassay detect count had finished
    private AtomicInteger detectCount;

    // real bioassay detect time
    private long detectTime = 2000L;

    /**
     * Consecutive failed face checks; with the default max of 3, notifyError resets the run on the
     * fourth failure in a row, and a successful detection sets this back to 0.
     */
    private int faceErrorCount = 0;
    private int faceErrorCountMax = 3;


    // retry when the best pic quality is not ok
    private int retryMax = 1;
    /**
     * Incremented in notifyResult each time a run completes while below retryMax, and never reset
     * here, so with retryMax 1 only the first completed run can lead to a retry.
     */
    private int retryCount = 0;
    /**
     * Milliseconds notifyResult waits after onRetry before calling reset.
     */
    private int retryDelay = 1000;

    // how many best pick to keep
    private int bestPicCount = 1;

    // how many attack  pick to keep
    private int attackPicCount = 5;

    /**
     * Multiplied by sampled frames per second in build to give bestPicMax.
     */
    private float bestPicScale = 1.0F;
    private int bestPicMax;

    // how many seconds to detect
    private float detectSeconds = 3;

    private float faceRatio = 1.0F;

    // save valuable best pick with score
    private List<PicWithScore> bestPics;

    // save valuable attack pick with score
    private List<PicWithScore> attackPics;

    // first frame kept, whole or cropped by cropMode
    private List<PicWithScore> facePics;


    // frames per group
    private int singleFrameCount;

    // offset of frames collected
    private int collectOffset;

    /**
     * Receives every callback; each call is posted to the UI handler and skipped when the listener
     * is null.
     */
    private IColorfulListener listener;

    private double bestScoreMin = 0F;
    /**
     * antiAttackDetect offers a frame to attackPics only when its quality score is strictly
     * greater than this, so the default 0 excludes frames scoring 0 or below.
     */
    private double attackScoreMin = 0F;

    // whether the frame keeps its original width and height after conversion
    private boolean rotated = false;

    // count of frames with attack score >= 99
    private int attackHitCount = 0;


    /**
     * 人脸裁剪模式
     */
    private int cropMode = 0;

    /**
     * One frame per group, taken by qualityDetect when detectCount % singleFrameCount equals
     * collectOffset; handed to onResult as its third argument.
     */
    private List<PicWithScore> collectedPics;
    /**
     * Number of groups detectCountMax is split into; build trims detectCountMax to a multiple of
     * it.
     */
    private int groupSize = 6;

    /**
     * Private so instances come only from Builder, which fills in the derived counters.
     */
    private ColorfulLivenessManager() {
    }

    /**
     * 送入帧数据，按frameSkip抽帧后在后台线程检测
     */
    public final void feedFrame(final byte[] frame,
                                final int frameWidth,
                                final int frameHeight,
                                final int rotation,
                                final int minFaceSize,
                                final float threshold, final float scoreMin,
                                final float blurThreshold) {

        // Created on the first frame here because build does not create it; reset and
        // notifyProgress both check it for null.
        if (detectCount == null) {
            detectCount = new AtomicInteger(0);
        }
        // Once the run has hit its target, frames are dropped until reset sets the count back to
        // 0.
        if (detectCount.get() == detectCountMax) {
            return;
        }

        if (stopped.get()) {
            return;
        }

        // Starts the worker thread and its handler on first use, and replaces them if the thread
        // is no longer alive.
        if (bioassayThread == null || !bioassayThread.isAlive()) {
            bioassayThread = new HandlerThread("bioassay");
            bioassayThread.start();
            handler = new Handler(bioassayThread.getLooper());
        }
        // Counts every fed frame; with frameSkip 2, frames 2, 4, 6 and so on are posted and the
        // odd ones are dropped.
        frameCount++;
        if (frameCount % frameSkip == 0) {
            // The posted task reads the same frame array later on the worker thread; it is not
            // copied here.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Any throwable from detection is logged and reported instead of ending the
                    // worker thread.
                    try {
                        detectFrame(frame, frameWidth, frameHeight, rotation, minFaceSize, threshold, scoreMin, blurThreshold);
                    } catch (Throwable th) {
                        SystemUtils.log(Log.ERROR, "BioassayManager", "realDetect : ", th);
                        AlphaFace.reportError(th);
                    }
                }
            });
        }
    }

    /**
     * 同步检测
     */
    final void detectFrame(byte[] frame,
                           int frameWidth,
                           int frameHeight,
                           int rotation,
                           int minFaceSize,
                           float threshold, float scoreMin, float blurThreshold) {
        // Checked again because frames queued before the target was reached can still run after
        // it.
        if (detectCount.get() == detectCountMax) {
            return;
        }
        // Four bytes per pixel for the full frame, e.g. 640 x 480 gives 1,228,800 bytes.
        byte[] argb = new byte[frameWidth * frameHeight * 4];

        long startTime = System.currentTimeMillis();

        // The rotation passed is 360 - rotation, so a camera rotation of 90 is passed as 270.
        nativeProxy.yuvToRgba(frame, frameWidth, frameHeight, argb, 360 - rotation, false);
        int fw = frameWidth;
        int fh = frameHeight;
        // When rotated is false the converted image is treated as frameHeight wide and frameWidth
        // tall; every later native call and crop uses fw and fh.
        if (!rotated) {
            fw = frameHeight;
            fh = frameWidth;
        }
        long toBitmapTime = System.currentTimeMillis();
        AFLog.d("yuvToRGBA NV21 to Bitmap consume: " + (toBitmapTime - startTime) + "ms");

        // As read below: [0] is 0 when no face, [1] is 0 for a masked face, [2] is 0 for one whole
        // face, -1 for several, other values for a partial face, [3..6] the box left, top, right,
        // bottom, [7..11] key point x and [12..16] key point y.
        int[] result = nativeProxy.maxFaceDetect(argb, fw, fh, minFaceSize, threshold, scoreMin, blurThreshold);

        // Each rejection goes through notifyError, which counts failures instead of reporting each
        // one; a null or empty result is treated like no face.
        if (result == null || result.length == 0) {
            notifyError(0);
            return;
        } else if (result[0] == 0) {//no face
            notifyError(0);
            return;
        } else if (result[1] == 0)//face with mask
        {
            notifyError(3);
            return;
        } else if (result[2] == -1) //several faces
        {
            notifyError(1);
            return;
        } else if (result[2] != 0)//part miss
        {
            notifyError(2);
            return;
        }

        // keep the first frame, whole or cropped
        if (facePics == null || facePics.size() == 0) {
            if (facePics == null) {
                facePics = new CopyOnWriteArrayList<>();
            }
            int cropperCode;
            PicWithScore pic = new PicWithScore();
            // cropMode -2 keeps the whole converted frame with code 1; any other mode lets native
            // cropFace fill a buffer sized for the full frame and stores its return code as
            // qualityOk.
            if (cropMode == -2) {
                pic.image = argb;
                cropperCode = 1;
            } else {
                int size = frameWidth * frameHeight * 4;
                byte[] croppedFace = new byte[size];

                cropperCode = nativeProxy.cropFace(argb, fw, fh, croppedFace, this.cropMode);
                pic.image = croppedFace;
            }
            // Scores are 0 because this picture is kept before quality and attack checks; width
            // and height are the converted frame size even when cropped.
            pic.qualityScore = 0;
            pic.qualityOk = cropperCode;
            pic.attackScore = 0;
            pic.width = fw;
            pic.height = fh;
            facePics.add(pic);
        }


        FaceInfo faceInfo = buildFaceInfo(result);

        // A successful detection clears the failure streak and advances the run by one.
        faceErrorCount = 0;
        detectCount.addAndGet(1);

        long detectTime = System.currentTimeMillis();
        AFLog.d("maxFaceDetect consume: " + (detectTime - toBitmapTime) + "ms");

        // use the max face to crop
        int t = result[4];
        int b = result[6];

        // use square to crop
        int l = result[3];
        int r = result[5];
        // Builds a square whose side is 80% of the box height, centred horizontally on the box and
        // bottom-aligned with it, widened by 4.85% of the side on each edge. E.g. box l=100,
        // t=100, r=300, b=300 gives side 160, centre 200, and after truncation left 112, top 132,
        // right 287, bottom 307.
        int height = (int) ((b - t) * 0.8);
        int width = height;

        int cX = ((r + l) / 2);

        int left = (int) (cX - (width / 2) - 0.0485 * width);
        int top = (int) (b - height - 0.0485 * height);
        int right = (int) (cX + (width / 2) + 0.0485 * width);
        int bottom = (int) (b + 0.0485 * height);

        // Clamps each edge into the frame so the row copy stays inside argb; a face near the
        // border gives a smaller, non-square crop that can shrink to zero width or height.
        left = Math.max(Math.min(left, fw), 0);
        top = Math.max(Math.min(top, fh), 0);
        right = Math.max(Math.min(right, fw), 0);
        bottom = Math.max(Math.min(bottom, fh), 0);

        width = (int) (right - left);
        height = (int) (bottom - top);

        byte[] croppedFace = new byte[width * height * 4];
        // Copies the square row by row from the full-frame RGBA buffer.
        copyCropRows(argb, croppedFace, left, top, right, bottom, fw);

        AFLog.d("crop face from ARGB: " + (System.currentTimeMillis() - detectTime) + "ms");


        // save bitmap information of face if it valuable
        long qualityBegin = System.currentTimeMillis();
        // The cropped face is scored, but the whole frame is what goes into the picture lists.
        float[] qualityInfo = qualityDetect(argb, croppedFace, width, height, fw, fh);
        AFLog.d("qualityDetect cost time : " + (System.currentTimeMillis() - qualityBegin) + "ms");


        // If native scoring fails, the frame still counts toward detectCount, but no state or
        // progress update is sent for it.
        if (qualityInfo == null || qualityInfo.length == 0) {
            return;
        }

        AFLog.d("qualityInfo: " + Arrays.toString(qualityInfo));

        float face_score = qualityInfo[0];
        float quality_ok = qualityInfo[1];

        // note state to UI
        if (qualityInfo[2] == 1.0f) {
            notifyState(4);
        } else if (qualityInfo[3] == 1.0f) {
            notifyState(5);
        } else if (qualityInfo[4] == 1.0f) {
            notifyState(6);
        } else if (qualityInfo[5] == 1.0f) {
            notifyState(7);
        } else {
            notifyState(-1);
        }


        long qualityDetectTime = System.currentTimeMillis();
        AFLog.d("qualityDetect consume: " + (qualityDetectTime - detectTime) + "ms, qualityScore:" + face_score);
        AFLog.d("qualityDetect quality_ok: " + quality_ok + "");

        // anti attack detect
        double attack_score = antiAttackDetect(argb, fw, fh, face_score, quality_ok);


        AFLog.d("antiAttack consume: " + (System.currentTimeMillis() - qualityDetectTime) + "ms, attackScore: " + attack_score);

        // notifyState always leaves state equal to its argument, so the face box is sent only when
        // this frame raised no quality flag.
        if (state == -1) {
            notifyFace(faceInfo);
        }

        notifyProgress();

        // Compared with == so notifyResult fires once, on the frame that reaches the target.
        if (detectCount.get() == detectCountMax) {
            notifyResult();
        }

    }

    /**
     * 从Java上裁剪
     */
    private int copyCropRows(byte[] argb, byte[] croppedFace, int l, int t, int r, int b, int fw) {

        // row is the write offset into croppedFace, advancing (r - l) * 4 bytes per source row;
        // the source offset assumes rows of fw * 4 bytes.
        int row = 0;
        for (int i = t; i < b; i++) {
            int width = r - l;
            int fromPos = i * fw * 4 + l * 4;
            int copySize = width * 4;
            System.arraycopy(argb, fromPos, croppedFace, row, copySize);
            row += copySize;
        }
        // Always returns 0.
        return 0;
    }

    /**
     * Indexes 3-4 become the top-left corner and 5-6 the bottom-right; key point i takes x from 7
     * + i and y from 12 + i, so result must hold at least 17 entries.
     */
    private FaceInfo buildFaceInfo(int[] result) {
        FaceInfo faceInfo = new FaceInfo();

        faceInfo.leftTop = new Point();
        faceInfo.leftTop.x = result[3];
        faceInfo.leftTop.y = result[4];

        faceInfo.rightBottom = new Point();
        faceInfo.rightBottom.x = result[5];
        faceInfo.rightBottom.y = result[6];

        faceInfo.keyPoints = new Point[5];
        for (int i = 0; i < faceInfo.keyPoints.length; i++) {
            faceInfo.keyPoints[i] = new Point();
            faceInfo.keyPoints[i].x = result[7 + i];
            faceInfo.keyPoints[i].y = result[12 + i];
        }
        return faceInfo;
    }


    /* return [
     quality,
             quality_ok,
             highlight,
             low_illumination,
             uneven_illumination,
             blurness
     ] */
    private float[] qualityDetect(byte[] wholeImg, byte[] argb, int w, int h, int fw, int fh) {
        // qualityInfo[0] is passed below both as the quality score and as the attack score field.
        float[] qualityInfo = nativeProxy.qualityDetect(argb, w, h);
        if (bestPics == null) {
            bestPics = new CopyOnWriteArrayList<>();
        }
        if (qualityInfo != null && qualityInfo.length != 0) {
            offerBestPic(qualityInfo[0], qualityInfo[1], qualityInfo[0], wholeImg, fw, fh, bestPics);
        }


        // With singleFrameCount 7 and collectOffset 4, counts 4, 11, 18, 25, 32, 39 are collected,
        // one per group; detectCount was already incremented for this frame, so counts start at 1.
        if ((detectCount.get() % singleFrameCount) == collectOffset) {

            if (qualityInfo != null && qualityInfo.length != 0) {

                Log.d("martin", "collect bitmap " + detectCount.get());


                if (collectedPics == null) {
                    collectedPics = new CopyOnWriteArrayList<>();
                }
                appendBestPic(qualityInfo[0], qualityInfo[1], qualityInfo[0], wholeImg, fw, fh, collectedPics);
            }

        }

        return qualityInfo;
    }


    /**
     * 保存一帧图像，如果高于最高分则替换
     */
    private void offerBestPic(float qualityScore, float qualityOk, float attackScore, byte[] argb, int w, int h, List<PicWithScore> list) {
        // Keeps one picture in slot 0: the first frame is added, and later frames replace it only
        // with a strictly higher quality score, so ties keep the earlier frame.
        PicWithScore picWithScore = new PicWithScore();

        picWithScore.qualityScore = qualityScore;
        picWithScore.qualityOk = qualityOk;
        picWithScore.attackScore = attackScore;
        picWithScore.image = argb;
        picWithScore.width = w;
        picWithScore.height = h;

        if (list.size() <= 0) {
            list.add(picWithScore);
            return;
        }
        if (list.get(0).qualityScore < picWithScore.qualityScore) {
            list.set(0, picWithScore);
        }
    }


    /**
     * Unlike offerBestPic, always adds, so the list grows by one per call until cleared.
     */
    private void appendBestPic(float qualityScore, float qualityOk, float attackScore, byte[] argb, int w, int h, List<PicWithScore> list) {
        PicWithScore picWithScore = new PicWithScore();

        picWithScore.qualityScore = qualityScore;
        picWithScore.qualityOk = qualityOk;
        picWithScore.attackScore = attackScore;
        picWithScore.image = argb;
        picWithScore.width = w;
        picWithScore.height = h;
        list.add(picWithScore);
    }

    public final void stop() {

        // The lists are cleared at once on the calling thread, while native release and thread
        // quit run later on the worker.
        clearCollections();
        stopped.set(true);

        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Drops frame tasks still queued behind this one before releasing the native
                    // facade.
                    handler.removeCallbacksAndMessages(null);
                    AlphaFaceFacade.getInstance().release();
                    if (bioassayThread != null) {
                        bioassayThread.quit();
                    }
                }
            });
        }
    }


    /**
     * 保存最好的帧
     */
    private void offerAttackPic(double qualityScore,
                                double qualityOk,
                                double attackScore,
                                byte[] argb,
                                int fw,
                                int fh,
                                int maxCount,
                                List<PicWithScore> list) {

        PicWithScore newScore = new PicWithScore();
        newScore.qualityScore = qualityScore;
        newScore.qualityOk = qualityOk;
        newScore.attackScore = attackScore;
        newScore.image = argb;
        newScore.width = fw;
        newScore.height = fh;

        // fill up first
        if (list.size() < maxCount) {
            // Fills up to maxCount, then replaces the lowest attack score only with a strictly
            // higher one. E.g. with maxCount 5 and scores 10, 40, 20, 50, 30, a new 25 replaces
            // the 10 at index 0.
            list.add(newScore);
            return;
        }

        // find type min value index
        int miniScoreIndex = 0;
        // Linear scan for the lowest attackScore; on ties the first index is kept because the
        // comparison is strict.
        double miniScore = list.get(0).attackScore;
        int inc = 0;
        for (PicWithScore picWithScore : list) {
            if (picWithScore.attackScore < miniScore) {
                miniScore = picWithScore.attackScore;
                miniScoreIndex = inc;
            }
            inc++;
        }
        if (newScore.attackScore > miniScore) {
            list.set(miniScoreIndex, newScore);
        }
    }

    private double antiAttackDetect(byte[] argb, int fw, int fh, double qualityScore, double qualityOk) {
        // Scored on the whole converted frame, not the face crop.
        double attackScore = nativeProxy.antiAttack(argb, fw, fh);

        // Frames scoring 99 or more are counted; the count is the first argument of onResult.
        if (attackScore >= 99) {
            attackHitCount++;
        }
        if (attackPics == null) {
            attackPics = new CopyOnWriteArrayList<>();
        }

        // The gate uses the quality score, not the attack score.
        if (qualityScore > attackScoreMin) {
            offerAttackPic(qualityScore, qualityOk, attackScore, argb, fw, fh, attackPicCount, attackPics);
        }
        return attackScore;
    }

    private void notifyError(final int code) {

        // On the call that finds the streak at faceErrorCountMax, the run restarts through reset
        // and only that call's code reaches the listener; earlier failures in the streak are not
        // reported.
        if (faceErrorCount == faceErrorCountMax) {
            faceErrorCount = 0;
            reset();

            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(code);
                    }
                }
            });
        } else {
            faceErrorCount++;
        }

    }

    public final void reset() {
        // Clears state, the hit count, all picture lists and the count, then posts progress so the
        // UI shows 0; retryCount and faceErrorCount are left unchanged.
        state = -1;
        attackHitCount = 0;
        if (attackPics != null) {
            attackPics.clear();
        }
        clearCollections();
        if (detectCount != null) {
            detectCount.set(0);
        }
        notifyProgress();
    }

    private void clearCollections() {
        if (bestPics != null) {
            bestPics.clear();
        }
        if (collectedPics != null) {
            collectedPics.clear();
        }
        if (facePics != null) {
            facePics.clear();
        }
    }

    private void notifyProgress() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || detectCount == null)
                    return;

                // E.g. 21 of 42 with singleFrameCount 7 gives 50 percent and group 3; values are
                // read when the task runs on the UI thread, so they can include frames processed
                // after the post.
                int ratio = detectCount.get() * 100 / detectCountMax;
                int groupIndex = detectCount.get() / singleFrameCount;
                listener.onProgress(ratio, groupIndex);
            }
        });
    }

    private void notifyFace(final FaceInfo info) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                listener.onFaceInfo(info);
            }
        });
    }

    private void notifyResult() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Within the retry budget, results go out if there is no best picture or its
                    // qualityOk is exactly 1.0; otherwise the listener gets onRetry and the run
                    // resets after retryDelay. Once retries are used up, results go out whatever
                    // the quality.
                    if (retryCount < retryMax) {
                        retryCount++;
                        if (bestPics != null && bestPics.size() > 0) {

                            PicWithScore top = bestPics.get(0);

                            // check quality ok
                            if (Double.compare(top.qualityOk, 1.0) == 0) {
                                // These are the manager's own list objects, so a later reset or
                                // stop clears what the listener holds.
                                listener.onResult(attackHitCount, bestPics, collectedPics, facePics);
                                return;
                            }
                        } else {

                            listener.onResult(attackHitCount, bestPics, collectedPics, facePics);
                            return;

                        }

                        listener.onRetry();
                        UIHandler.postDelayed(retryDelay, new Runnable() {
                            @Override
                            public void run() {
                                reset();
                            }
                        });
                    } else {
                        listener.onResult(attackHitCount, bestPics, collectedPics, facePics);
                    }
                }
            }
        });
    }


    /**
     * Last value given to notifyState; -1 means no quality flag. Written on the worker thread and
     * by reset.
     */
    int state = -1;

    /**
     * A state reaches the listener only when the same value arrives on consecutive calls, and
     * keeps being sent while it repeats; e.g. 4, 4, 4 posts twice, while 4, 5, 4 posts nothing.
     */
    private void notifyState(final int i) {

        // notify only when the same state repeats
        if (state == i) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onState(i);
                    }
                }
            });
            return;
        }
        state = i;
    }


    @Override
    public String toString() {
        return "BioassayManager{" +
                "fps=" + fps +
                ", frameCount=" + frameCount +
                ", frameSkip=" + frameSkip +
                ", detectCountMax=" + detectCountMax +
                ", detectCount=" + detectCount +
                ", detectTime=" + detectTime +
                ", faceErrorCount=" + faceErrorCount +
                ", faceErrorCountMax=" + faceErrorCountMax +
                ", bestPicCount=" + bestPicCount +
                ", attackPicCount=" + attackPicCount +
                '}';
    }


    /**
     * One kept frame with its scores; an inner class, so each instance holds a reference to its
     * manager.
     */
    public class PicWithScore {
        public double qualityScore;
        public double attackScore;
        public byte[] image;
        /**
         * notifyResult accepts exactly 1.0; facePics entries hold the crop return code here
         * instead.
         */
        public double qualityOk;

        public int width;
        public int height;
    }

    /**
     * Face box corners and five key points in converted-frame coordinates, built by buildFaceInfo.
     */
    public class FaceInfo {
        public Point leftTop;
        public Point rightBottom;
        public Point[] keyPoints;

        @Override
        public String toString() {
            return "FaceInfo{" +
                    "leftTop=" + leftTop +
                    ", rightBottom=" + rightBottom +
                    ", keyPoints=" + Arrays.toString(keyPoints) +
                    '}';
        }
    }


    /**
     * Every method is invoked through the UI handler.
     */
    public interface IColorfulListener {

        void onState(int state);

        void onFaceInfo(final FaceInfo info);

        void onProgress(int progress, int index);

        void onError(final int code);

        void onRetry();


        /**
         * colorPics is bestPics, defaultPics the per-group collectedPics, and facePics the
         * first-frame picture; defaultPics is null if no group frame was ever collected.
         */
        void onResult(int attackHitValue, List<PicWithScore> colorPics, List<PicWithScore> defaultPics, List<PicWithScore> facePics);

    }


    /**
     * Setters write straight into one manager, so build returns that same instance on every call.
     */
    public static class Builder {

        private ColorfulLivenessManager manager;


        public Builder() {
            manager = new ColorfulLivenessManager();
        }


        public final Builder setFrameSkip(int frameSkip) {
            manager.frameSkip = frameSkip;
            return this;
        }

        public final Builder setListener(IColorfulListener listener) {
            manager.listener = listener;
            return this;
        }

        public final Builder setDetectTime(int detectTime) {
            manager.detectTime = detectTime;
            return this;
        }

        public final Builder setFps(int fps) {
            manager.fps = fps;
            return this;
        }

        public final Builder setAttackPicCount(int attackPicCount) {
            manager.attackPicCount = attackPicCount;
            return this;
        }


        public final Builder setBestScoreMin(double bestScoreMin) {
            manager.bestScoreMin = bestScoreMin;
            return this;
        }

        public final Builder setAttackScoreMin(double attackScoreMin) {
            manager.attackScoreMin = attackScoreMin;
            return this;
        }

        public final Builder setDetectSeconds(float detectSeconds) {
            manager.detectSeconds = detectSeconds;
            return this;
        }

        public final Builder setBestPicScale(float bestPicScale) {
            manager.bestPicScale = bestPicScale;
            return this;
        }


        public final Builder setFaceRatio(float faceRatio) {
            manager.faceRatio = faceRatio;
            return this;
        }


        public final Builder setGroupSize(int groupSize) {
            manager.groupSize = groupSize;
            return this;
        }

        public final Builder setCropMode(int cropMode) {
            manager.cropMode = cropMode;
            return this;
        }


        public final ColorfulLivenessManager build() {
            // For a positive frameSkip, these checks leave fps / frameSkip at least 1.
            if (manager.detectTime < 1000) {
                throw new RuntimeException("detect time less than 1000ms");
            }
            if (manager.fps <= 0) {
                throw new RuntimeException("fps is 0 or less than 0");
            }
            if (manager.frameSkip > manager.fps) {
                throw new RuntimeException("frameSkip is larger than fps");
            }

            // Sampled frames per second times detectSeconds, with integer division first: fps 30,
            // frameSkip 2, detectSeconds 3 gives 15 * 3 = 45.
            manager.detectCountMax = (int) (((long) (manager.fps / manager.frameSkip)) * manager.detectSeconds);

            // Trimmed to a multiple of groupSize: 45 - 45 % 6 = 42.
            manager.detectCountMax -= manager.detectCountMax % manager.groupSize;

            // 42 / 6 = 7 counts per group; the modulo in qualityDetect needs this above 0, so
            // detectCountMax must be at least groupSize.
            manager.singleFrameCount = manager.detectCountMax / manager.groupSize;

            // Middle of each group, rounded up: (7 + 1) / 2 = 4.
            manager.collectOffset = (manager.singleFrameCount + 1) / 2;
            Log.d("martin", "detectCountMax " + manager.detectCountMax + "  singleFrameCount  " + manager.singleFrameCount);
            // Same integer rate as above scaled by bestPicScale, e.g. 15 * 1.0 = 15.
            manager.bestPicMax = (int) (((long) (manager.fps / manager.frameSkip)) * manager.bestPicScale);

            AFLog.d(manager.toString());
            return manager;
        }

    }


}
