/*
 * Runs model detection for camera frames on the AlgoHandler queue, keeping at most one frame
 * waiting. Each detect call builds a parameter snapshot and wraps it in a task. Before posting, it
 * removes the previous task from the handler, so a burst of frames collapses to the newest one.
 * Tasks run the AlphaOnesdk detection while holding this object's lock, then pass the result and
 * the frame to listener. listener must be set before the first task runs.
 */
package com.didi.safety.onesdk.detect;

import android.graphics.Rect;
import android.text.TextUtils;

import com.didi.safety.onesdk.DetectRegion;
import com.didi.safety.onesdk.listener.AlphaOneSDKDetectListener;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.AlgoHandler;
import com.didichuxing.alphaonesdk.AlphaOnesdk;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;

/**
 * 检测核心线程
 */
class DetectCoreThread {

    //待处理任务
    public volatile Runnable pendingTask = null;

    //待处理帧
    public byte[] pendingFrame = null;

    /**
     * 模型检测回调
     */
    public AlphaOneSDKDetectListener listener;

    /**
     * Leaves listener unset; ImageDetector assigns it right after construction.
     */
    public DetectCoreThread() {}

    /**
     * An immutable-by-convention copy of the detect arguments, captured so the posted task does
     * not read later calls' values.
     */
    public static class DetectParam {
        public String tag;
        //数据
        public byte[] data;
        //宽
        public int width;
        //高
        public int height;
        //上边距
        public int topMargin;
        //左边距
        public int leftMargin;
        //右边距
        public int rightMargin;
        //下边距
        public int bottomMargin;
        //参数配置
        public int option;
        //额外参数
        public String[] extraTags;
        //旋转角度
        public int degree;
    }

    /**
     * 检测
     *
     * @param tag         数据标识
     * @param data        数据
     * @param width       宽度
     * @param height      高度
     * @param regionRatio 提取比例区域
     * @param option      选择项
     * @param extraTags   额外参数
     */
    public final void detect(final String tag, final byte[] data, final int width,
                final int height, DetectRegion regionRatio, int option, String[] extraTags, final int degree) {
        // pendingTask is never cleared after it runs, so this branch is taken on every call after
        // the first.
        if (pendingTask != null) {
            //记录被跳过的帧
            final byte[] skippedFrame = pendingFrame;
            // When global colorful logging is on, the dropped frame's hash and the incoming tag
            // are appended to the shared message.
            if (OneSdkManager.isGlobalColorful() && skippedFrame != null && !TextUtils.isEmpty(tag)) {
                OneSdkManager.getColorFaceMsg().append("->skipFrame:")
                        .append("frame=").append(skippedFrame.hashCode())
                        .append(",tag=").append(tag);
            }
            pendingFrame = null;
            // Drops the earlier task from the handler queue so only the newest frame is detected.
            AlgoHandler.getInst().removeCallbacks(pendingTask);
        }

        final DetectParam detectParam = new DetectParam();
        detectParam.tag = tag;
        detectParam.data = data;
        detectParam.width = width;
        detectParam.height = height;
        // A null region gives zero for all four margins.
        detectParam.topMargin = regionRatio != null ? regionRatio.topMargin : 0;
        detectParam.leftMargin = regionRatio != null ? regionRatio.leftMargin : 0;
        detectParam.rightMargin = regionRatio != null ? regionRatio.rightMargin : 0;
        detectParam.bottomMargin = regionRatio != null ? regionRatio.bottomMargin : 0;
        detectParam.option = option;
        detectParam.extraTags = extraTags;
        detectParam.degree = degree;
        pendingFrame = data;
        pendingTask = new Runnable() {
            @Override
            public void run() {
                // Clearing this first means a later detect call will not report this frame as
                // skipped.
                pendingFrame = null;
                // The lock keeps detection runs on this instance one at a time.
                synchronized (DetectCoreThread.this) {
                    DetectResultBean rs = AlphaOnesdk.getInstance().
                            imageDetect(detectParam.data, detectParam.width, detectParam.height,
                                    new Rect(detectParam.leftMargin, detectParam.topMargin, detectParam.rightMargin, detectParam.bottomMargin),
                                    detectParam.option, detectParam.extraTags, detectParam.degree);
                    // The tag and rotation are copied onto the result so the receiver can match it
                    // to its frame.
                    if (rs != null) {
                        rs.extra.tag = detectParam.tag;
                        rs.extra.degree = detectParam.degree;
                    }
                    // The listener is called even when detection returned null.
                    listener.onDetectResult(rs, detectParam.data);
                }
            }
        };
        AlgoHandler.getInst().post(pendingTask);
    }

}
