/*
 * Holds the int codes for the shield display. The three SHIELD_STATUS values are icon states, and
 * the driver presenter sends SHIELD_STATUS_RECORD_STOP as a ViewModel icon. The RECORD_ values
 * name recording states: 0 is invalid, and 1 to 7 cover stopped, recording, and reasons recording
 * is closed or not running.
 */
package com.dalterio.sdk.safetyguard.api;

/**
 * 安全卫士显示状态
 */
public class SafetyGuardViewStatus
{
    public static final int SHIELD_STATUS_SAFETY_CENTER = 0;

    public static final int SHIELD_STATUS_RECORD_STOP = 1;

    public static final int SHIELD_STATUS_RECORD_START = 2;

    /**
     * 录音状态无效值
     */
    public static final int RECORD_INVALID_VALUE = 0;

    /**
     * 录音已关闭
     */
    public static final int RECORD_STATUS_STOP = 1;

    /**
     * 录音进行中
     */
    public static final int RECORD_STATUS_RECORDING = 2;

    /**
     * 录音关闭 - 无麦克风权限
     */
    public static final int RECORD_STATUS_CLOSED_NO_PERMISSION = 3;

    /**
     * 录音关闭 - 低版本系统
     */
    public static final int RECORD_STATUS_CLOSED_LOW_VERSION = 4;

    /**
     * 录音关闭 - 录音异常
     */
    public static final int RECORD_STATUS_CLOSED_EXCEPTION = 5;

    /**
     * 隐私保护模式 - 未录音 - 电话异常状态
     */
    public static final int RECORD_STATUS_EXCEPTION_DUE2_TEL = 6;

    /**
     * 隐私保护模式 - 未录音 - 网络异常
     */
    public static final int RECORD_STATUS_EXCEPTION_DUE2_NETWORK = 7;
}
