/*
 * Holds one snowflake's visual type and motion. The constructor maps a snow intensity to a random
 * visual type, init sets position, velocity and acceleration, and updatePosition advances the
 * flake by the time since its previous call.
 */
package com.zenvinia.sdk.weather.view.snow;

import java.util.Random;

/**
 * 雪花模型
 */
public class SnowModel {
    /**
     * 雪花类型
     */
    public int type = 0;
    public int index = 0;
    public boolean mirrored;
    public float startX;// 雪花起始x轴资料
    public float startY;// 雪花起始y轴资料
    public float x;// 雪花x轴资料
    public float y;// 雪花y轴资料
    public float velocityX;// 雪花x方向速度
    public float velocityY;// 雪花y方向速度
    public float accelerationX;// 雪花x方向加速度
    public float accelerationY;// 雪花y方向加速度
    private final int sizeLevel1 = 25;
    private final int sizeLevel2 = 51;
    private final int sizeLevel3 = 76;
    private final int sizeLevel4 = 102;
    private final int sizeLevel5 = 127;
    private final int sizeLevel6 = 153;
    private long startTime;// 开始时间
    private long lastTime;// 更新位置上次时间

    private Random random = new Random();

    /**
     * @param type 大雪-1 中雪-2 其他-小雪
     */
    public SnowModel(int type) {
        switch (type) {
            case 1: // 大雪
                // Heavy snow picks type 3 or 4 with equal chance.
                this.type = random.nextBoolean() ? 3 : 4;
                break;
            case 2: // 中雪
                switch (random.nextInt(3)) {
                    case 0:
                        this.type = 0;
                        break;
                    case 1:
                        this.type = 1;
                        break;
                    default:
                        this.type = 2;
                        break;
                }
                break;
            default:
                // Values 0-2 give type 5 (30%), 3-4 give type 6 (20%) and 5-9 give type 7 (50%);
                // every intensity other than 1 and 2 lands here.
                int number = random.nextInt(10);
                if (number < 3) { // 小雪
                    this.type = 5;
                } else if (number < 5) {
                    this.type = 6;
                } else {
                    this.type = 7;
                }
                break;
        }
    }

    public final void init(int startX, int startY, float velocityX, float velocityY,
                           float accelerationX, float accelerationY) {
        startTime = System.currentTimeMillis();
        lastTime = startTime;
        this.startX = startX;
        this.startY = startY;
        this.x = this.startX;
        this.y = this.startY;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        // Mirrored is fixed here from the initial horizontal direction and does not change if
        // acceleration later reverses the velocity.
        this.mirrored = this.velocityX > 0;
        this.accelerationX = accelerationX;
        this.accelerationY = accelerationY;
    }

    public final void updatePosition() {
        // The first call after init measures from the init time, because lastTime starts equal to
        // startTime.
        long now = System.currentTimeMillis();
        // 间隔s*1000 ms
        float interval = (now - lastTime) / 1000f;
        // 位移
        x = x + velocityX * interval;
        y = y + velocityY * interval;
        // 根据加速度求当前速度
        velocityX = velocityX + accelerationX;
        // Position uses the velocity from before this step's acceleration, and acceleration is
        // added once per call whatever the interval; for example, velocityX 32 over 0.016 s moves
        // x by 0.512, then ax 0.5 makes it 32.5.
        velocityY = velocityY + accelerationY;
        lastTime = now;
    }
}
