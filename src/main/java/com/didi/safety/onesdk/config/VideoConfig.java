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
}
