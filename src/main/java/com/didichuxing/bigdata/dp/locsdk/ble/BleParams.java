/*
 * Holds BLE positioning settings, with times in milliseconds: scan duration and interval for the
 * scanner, fingerprint download retry count and spacing, the allowed count of missing beacons, and
 * a flag for saving results as the last known location. toString feeds the manager's init log.
 */
package com.didichuxing.bigdata.dp.locsdk.ble;

public class BleParams {
    public int scan_duration = 60 * 1000;// 默认 1min
    public int scan_interval = 2 * 1000;// 扫描间隔周期
    public int retry_times = 3;// 指纹下载重试次数
    public int retry_delay = 3 * 1000;// 指纹下载重试周期
    public int max_lack_of_beacon_cnt = 20;// 允许缺少蓝牙信标的最大次数
    public boolean android_save_loc = false;// 是否允许保存蓝牙定位结果到最后一个已知的结果（默认不允许）

    @Override
    public String toString() {
        return "BleParams{" +
                "scan_duration=" + scan_duration +
                ", scan_interval=" + scan_interval +
                ", retry_times=" + retry_times +
                ", retry_delay=" + retry_delay +
                ", max_lack_of_beacon_cnt=" + max_lack_of_beacon_cnt +
                ", android_save_loc=" + android_save_loc +
                '}';
    }

}
