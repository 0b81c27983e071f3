package com.didi.sdk.map.mappoiselect.model;

/**
 * 位置结果数据类
 */
public final class Location {

    //地理信息提供者
    public String provider;
    //纬度
    public double latitude;
    //经度
    public double longitude;
    //时间戳
    public long time;
    //精度
    public float accuracy;
    //海拔
    public double altitude;
    //方向
    public float bearing;
    //速度
    public float speed;
    //坐标系类型
    public int coordinateType;
}
