/*
 * Shared key names and numeric type values for the intent extras and engine parameter maps.
 */
package com.weltetor.didispeech.framework;

public class AssistantConstant {

    //申请的pid
    public static final String EXTRA_PID = "pid";

    //语音采样率
    public static final String EXTRA_SAMPLE = "sample";

    //url
    public static final String EXTRA_URL = "url";

    /**
     * Key for the VAD switch; SpeechAsrClient sets it to 1 when absent.
     */
    public static final String VAD_IS_ON = "param_11";

    //拼装参数
    public static final String EXTRA_APP_PARAM = "app_param";

    public static final String VAD_CONFIG = "vadConfig";
    public static final String close_type = "type";
    /**
     * Values stored under the close_type key.
     */
    public static final int type_wakeUp = 1;
    public static final int type_endTime = 0;
    public static final int type_other = 2;

    public static final String MIC_IS_USED = "useMic";
    public static final String order_id = "order_id";
    public static final String app_version = "xtype";
}
