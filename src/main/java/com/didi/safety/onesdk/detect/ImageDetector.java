/*
 * Receives camera frames and hands them to a DetectCoreThread unless paused. It forwards each
 * result to the DetectListener given at construction, adapting the core listener's argument order
 * to the callback's.
 */
package com.didi.safety.onesdk.detect;

import com.didi.safety.onesdk.DetectRegion;
import com.didi.safety.onesdk.callback.detection.DetectListener;
import com.didi.safety.onesdk.listener.AlphaOneSDKDetectListener;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;

/**
 * 模型检测调度器
 */
public class ImageDetector {

    //终结标识
    public boolean quitFlag;

    //检测核心线程
    public final DetectCoreThread coreThread;

    //对外回调
    public final DetectListener callback;

    //暂停标识
    public boolean paused;

    public AlphaOneSDKDetectListener coreListener;

    public int count = 0;

    //构造方法
    public ImageDetector(DetectListener callback) {

        // The adapter receives (result, data) and calls the callback with (data, result).
        AlphaOneSDKDetectListener listener = new AlphaOneSDKDetectListener() {

            @Override
            public void onDetectResult(DetectResultBean detectValue, byte[] data) {
                ImageDetector.this.callback.onDetectResult(data, detectValue);
            }
        };

        this.callback = callback;
        this.coreThread = new DetectCoreThread();
        this.coreThread.listener = listener;
    }

    /**
     * 获取终结标识
     *
     * @return 标记
     */
    public boolean isQuit() {
        return quitFlag;
    }

    /**
     * 推入数据
     *
     * @param tag         数据标识
     * @param data        数据
     * @param width       宽度
     * @param height      高度
     * @param regionRatio 提取比例
     * @param option      选择项
     * @param extraTags   额外数据
     */
    public void pushData(String tag, byte[] data, int width,
                         int height, DetectRegion regionRatio,
                         int option, String[] extraTags, int degree) {
        // Holding this object's lock makes the paused check and the hand-off to the core thread
        // atomic with respect to other pushData calls.
        synchronized (this) {
            // While paused, incoming frames are dropped entirely, not queued.
            if (paused) {
                return;
            }
            coreThread.detect(tag, data, width, height, regionRatio, option, extraTags, degree);
            if (isQuit()) {
                return;
            }
        }
    }

    /**
     * 设置终结标识
     */
    public void quit() {
        // Only raises the flag that isQuit reports; it does not stop queued detection.
        quitFlag = true;
    }

    /**
     * 设置暂停标识
     *
     * @param paused 是否暂停
     */
    public void setPaused(boolean paused) {
        // Unlike pushData, this write takes no lock.
        this.paused = paused;
    }
}
