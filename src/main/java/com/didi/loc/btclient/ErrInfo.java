package com.didi.loc.btclient;

/**
 * Bluetooth connect and disconnect error info
 * 蓝牙连接，断开的错误信息（描述、描述码）
 */
public class ErrInfo {
    /**
     * Both fields are final, so an ErrInfo never changes after construction. Failure codes are
     * negative and 0 means OK. These values are separate from BLEScanner's scan codes, where -2
     * means the scan start returned false rather than Bluetooth being closed.
     */
    private final int code;
    private final String message;

    /**
     * Code of ok
     * 正常时候的错误码
     */
    public static final int ERR_CODE_OK = 0;

    /**
     * Code of Bluetooth is closed
     * 蓝牙关闭的错误码
     */
    public static final int ERR_CODE_CLOSED = -2;

    /**
     * Code of don't discover services
     * 不能获取当前的bluetooth服务
     */
    public static final int ERR_CODE_NOT_DISCOVER_SERVICE = -3;

    /**
     * Code of gatt callback is null
     * 没有gatt callback时候的错误码
     */
    public static final int ERR_CODE_GATT_CALLBACK_NULL = -4;

    /**
     * Code of exceed max retry count
     * 超过最大重试次数时候的错误码
     */
    public static final int ERR_CODE_EXCEED_RETRY_COUNT = -5;

    /**
     * Code of verify fail
     * 转单验证失败时候的错误码
     */
    public static final int ERR_CODE_VERIFY_FAIL = -6;

    /**
     * Code of Adapter or device null
     * Adapter或者device为空的错误码
     */
    public static final int ERR_CODE_ADAPTER_OR_DEVICE_NULL = -7;

    /**
     * Code of Request recorder info fail
     * 请求蓝牙信息失败时候的错误码
     */
    public static final int ERR_CODE_REQUEST_RECORDER_INFO_FAIL = -8;

    /**
     * Code of Set notification fail
     * 设置通知失败的错误码
     */
    public static final int ERR_CODE_SET_NOTIFY_FAIL = -9;

    /**
     * Code of Scan fail
     * 扫描失败的错误码
     */
    public static final int ERR_CODE_SCAN_FAIL = -10;

    /**
     * Message of ok
     */
    public static final String ERR_MESSAGE_OK = "OK";

    /**
     * Message of Bluetooth is closed
     */
    public static final String ERR_MESSAGE_CLOSED = "Bluetooth is closed";

    /**
     * Message of don't discover services
     */
    public static final String ERR_MESSAGE_NOT_DISCOVER_SERVICE = "Don't discover services";

    /**
     * Message of gatt from callback of connection or discovering services is null
     */
    public static final String ERR_MESSAGE_GATT_CALLBACK_NULL = "Gatt from callback of connection or discovering services is null";

    /**
     * Message of exceed max retry count
     */
    public static final String ERR_MESSAGE_EXCEED_RETRY_COUNT = "Exceed max retry count";

    /**
     * Message of verify fail
     */
    public static final String ERR_MESSAGE_VERIFY_FAIL = "Verify failed";

    /**
     * Message of Adapter or device null
     */
    public static final String ERR_MESSAGE_ADAPTER_OR_DEVICE_NULL = "Adapter or device null";

    /**
     * Message of Request recorder info fail
     */

    public static final String ERR_MESSAGE_REQUEST_RECORDER_INFO_FAIL = "Request recorder info fail";

    /**
     * Message of Set notification fail
     * 设置通知失败的错误信息
     */
    public static final String ERR_MESSAGE_SET_NOTIFY_FAIL = "Set notification fail";

    /**
     * Message of Scan fail
     * 扫描失败的错误信息
     */
    public static final String ERR_MESSAGE_SCAN_FAIL = "Scan fail";


    /**
     * Code and message are stored as given. Nothing ties a code to its matching ERR_MESSAGE
     * constant, and a null message is accepted.
     */
    public ErrInfo(int code, String message) {
        this.message = message;
        this.code = code;

    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
