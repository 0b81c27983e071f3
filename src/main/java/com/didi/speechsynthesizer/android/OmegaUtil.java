package com.didi.speechsynthesizer.android;

import com.didi.speechsynthesizer.config.ApolloConfigTag;
import com.didi.speechsynthesizer.data.OmegaEvent;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.Map;

public class OmegaUtil {

    // 单句badcase事件
    public static final String EVENT_TTS_BADCASE = "event_tts_badcase";

    // 开始合成 成功回调
    public static final String EVENT_TTS_START_OK = "event_tts_start_ok";

    // 开始合成 失败回调
    public static final String EVENT_TTS_START_ERROR = "event_tts_start_error";

    // 停止合成 失败回调
    public static final String EVENT_TTS_STOP_ERROR = "event_tts_stop_error";

    public static final String PERSON = "person";
    public static final String URL = "url";
    public static final String FILE_PATH = "filePath";
    public static final String SDK_VERSION = "sdkVersion";
    public static final String CODE = "code";
    public static final String TEXT = "text";
    public static final String ERROR_MESSAGE = "error_message";
    public static final String TTS_TEXT = "";

    public static final String EVENT_TTS_PARAM_ERROR = "event_tts_param_error"; //初始化 / 切换发音人 参数获取失败

    public static final String EVENT_TTS_DOWNLOAD_STAR_SUCCESS = "event_tts_download_star_success";    //下载发音人文件开始 回调
    public static final String EVENT_TTS_DOWNLOAD_STAR_ERROR = "event_tts_download_star_error";   //下载发音人文件失败 回调

    public static final String EVENT_TTS_ERROR_MD5 = "event_tts_start_error_MD5";   // MD5 校验失败

    public static final String EVENT_TTS_TEXT = "event_tts_text";

    // 同步当前发音人信息
    public static final String EVENT_TTS_SYNC_PERSON = "event_tts_sync_person";

    public static void trackEvent(OmegaEvent omegaEvent) {
        IToggle toggle = Apollo.getToggle(ApolloConfigTag.TTS_OMEGA_TOGGLE);
        if (toggle == null) {
            return;
        }
        if (!toggle.allow()) {
            return;
        }

        if (omegaEvent != null) {
            Event event = omegaEvent.getEvent();
            if (event != null) {
                Omega.trackEvent(event);
            } else {
                String eventId = omegaEvent.getEventId();
                String eventLabel = omegaEvent.getEventLabel();
                Map<String, Object> attrs = omegaEvent.getAttrs();
                Omega.trackEvent(eventId, eventLabel, attrs);
            }

            SpeechLogger.logD("omega", "------ omegaEvent =  " + omegaEvent.toString());
        }

    }

    /**
     * 埋点：按事件 ID 上报
     */
    public static void trackEvent(String eventId) {
        IToggle toggle = Apollo.getToggle(ApolloConfigTag.TTS_OMEGA_TOGGLE);
        if (toggle == null) {
            return;
        }
        if (!toggle.allow()) {
            return;
        }

        Omega.trackEvent(eventId);
        SpeechLogger.logD("omega", "------ eventId =  " + eventId);
    }

}
