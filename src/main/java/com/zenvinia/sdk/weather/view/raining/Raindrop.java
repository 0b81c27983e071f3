/*
 * Tracks one falling drop whose height is computed from wall-clock time since reset instead of
 * being accumulated per frame.
 */
package com.zenvinia.sdk.weather.view.raining;

/**
 * 雨滴效果
 */
public class Raindrop {

    public float startX;// 雨滴起始x轴资料
    public float startY;// 雨滴起始y轴资料
    public float x;// 雨滴x轴资料
    public float y;// 雨滴y轴资料
    public float speed;// 雨滴速度

    public int alpha;// 雨滴透明度

    public int type;// 雨滴类型

    private long startTime;// 开始时间

    public final void reset(int startX, int startY, float speed) {
        startTime = System.currentTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.x = this.startX;
        this.y = this.startY;
        this.speed = speed;
    }

    public final void updatePosition() {
        long nowTime = System.currentTimeMillis();
        long timeElapsedMillis = nowTime - startTime;
        float timeElapsedSeconds = timeElapsedMillis / 1000.0f;
        // Only y moves: with speed 600 and 500 ms elapsed, y is startY plus 300, while x keeps its
        // reset value.
        y = startY + (speed * timeElapsedSeconds);
    }
}
