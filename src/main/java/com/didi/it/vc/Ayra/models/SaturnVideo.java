/*
 * Carries default video capture settings: 320x240 at 20 fps, rotation 0 and bitrate 128. Only
 * width, height and frame rate have getters.
 */
package com.didi.it.vc.Ayra.models;

public class SaturnVideo {

    private int frameRate = 20;// 默认帧率

    private int rotation = 0; // 默认摄像头正方向

    private int width = 320;// 默认宽320
    private int previewWidth = 320;

    private int height = 240;// 默认高240

    private int bitrate = 128; // 默认比特率

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getFrameRate() {
        return frameRate;
    }
}
