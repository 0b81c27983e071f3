/*
 * Carries an error code with message, sub-code, detail, timestamp and trace in mutable fields, and
 * also maps the device's Bluetooth state to beacon-location error codes. getBluetoothErrorCode
 * checks support, scan permission and the Bluetooth switch in that order and returns the first
 * failing code, and buildBluetoothError turns such a code into an ErrInfo with a matching message.
 * Every field starts at zero or null until a setter runs.
 */
package com.didichuxing.bigdata.dp.locsdk;

/**
 * 错误码处理
 */

public class ErrInfo {
    // 错误码
    private int errNo = 0;
    // 错误描述信息
    private String errMsg = null;
    // 辅助错误码
    private int subErrNo = 0;
    // 辅助错误信息
    private String subErrMsg;
    // 错误详情
    private String errDetail = null;
    // 错误发生时间戳
    private long timestamp = 0L;
    // 错误的sdk内部堆栈信息
    private String errTrace = null;

    public ErrInfo() {
    }

    /**
     * Bluetooth state for beacon location: 400 usable, 401 no BLE on the device, 402 scan
     * permission missing, 403 Bluetooth switched off.
     */
    public static int getBluetoothErrorCode(android.content.Context context) {
        // The checks go from most basic to most specific, so a device without Bluetooth reports
        // 401 even if permission and the switch would also fail.
        if (!com.didichuxing.bigdata.dp.locsdk.ble.BluetoothLocHelper.isBluetoothSupported(context)) {
            return 401;
        }
        if (!com.didichuxing.bigdata.dp.locsdk.ble.BluetoothLocHelper.hasBleScanPermissions()) {
            return 402;
        }
        if (!com.didichuxing.bigdata.dp.locsdk.ble.BluetoothLocHelper.isBluetoothEnabled(context)) {
            return 403;
        }
        return 400;
    }

    /** The error for a Bluetooth code of getBluetoothErrorCode other than 400. */
    public static ErrInfo buildBluetoothError(int code) {
        // Any code other than 401, 402 or 403, including 400, gets the generic unavailable message
        // while still keeping that code as errNo.
        ErrInfo errInfo = new ErrInfo();
        errInfo.setErrNo(code);
        switch (code) {
            case 401:
                errInfo.setErrMessage("蓝牙定位-设备不支持蓝牙。");
                break;
            case 402:
                errInfo.setErrMessage("蓝牙定位-没有蓝牙扫描权限。");
                break;
            case 403:
                errInfo.setErrMessage("蓝牙定位-蓝牙未开启。");
                break;
            default:
                errInfo.setErrMessage("蓝牙定位-蓝牙不可用。");
                break;
        }
        return errInfo;
    }

    /**
     * For example, new ErrInfo(5).getErrNo() returns 202.
     */
    public ErrInfo(int errNo) {
        // 参数未使用，错误码固定为202
        this.errNo = 202;
    }

    public String getErrDetail() {
        return errDetail;
    }

    public final void setErrDetail(String errDetail) {
        this.errDetail = errDetail;
    }

    public final void setErrTrace(String errTrace) {
        this.errTrace = errTrace;
    }

    public String getSubErrMsg() {
        return subErrMsg;
    }

    public final void setSubErrMsg(String subErrMsg) {
        this.subErrMsg = subErrMsg;
    }

    /**
     * @return 错误码
     */
    public int getErrNo() {
        return errNo;
    }

    public final void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    /** Same as setErrMsg. */
    public final void setErrMessage(String errMessage) {
        setErrMsg(errMessage);
    }

    public String getErrMsg() {
        return errMsg;
    }

    public final void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public int getSubErrNo() {
        return subErrNo;
    }

    public final void setSubErrNo(int subErrNo) {
        this.subErrNo = subErrNo;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String toString() {
        // Only the code and message appear, for example {errNo=403, errMsg=蓝牙定位-蓝牙未开启。}; the
        // sub-code, detail, timestamp and trace are left out.
        return "{errNo=" + errNo + ", errMsg=" + errMsg + "}";
    }
}
