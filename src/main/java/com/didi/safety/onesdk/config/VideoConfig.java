package com.didi.safety.onesdk.config;

/**
 * Plain holder. Fields start at zero, null or false until the caller sets them.
 */
public class VideoConfig {
    //宽
    public int width;
    //高
    public int height;
    //帧率
    public int frameRate;
    //视频输出路径
    public String outputPath;
    //视频文件名
    public String fileName;
    //是否做了翻转操作
    public boolean mirror;
    /** Length of the recording in milliseconds. */
    public int videoLength;
    /** Same length, as the car capture sets it (milliseconds). */
    public int durationMs;
    /** Record with the white balance swept for the camera fingerprint. */
    public boolean enableCameraFingurePrint;
    public boolean fingerprintMode;
    /** Camera1 white balance sweep: temperatures and when (ms) they start and end. */
    public String temperatureStart;
    public String temperatureEnd;
    public int timeStart;
    public int timeEnd;
    /** Camera2 white balance sweep: the temperatures from start to end. */
    public java.util.List<Float> temperatureRGBStart;
    public java.util.List<Float> temperatureRGBEnd;
    /** Car capture sweep: two temperatures and their times. */
    public String firstTemperature;
    public String secondTemperature;
    public int firstTime;
    public int secondTime;
}
