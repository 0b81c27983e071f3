package com.didi.speechsynthesizer.config;

import com.didi.speechsynthesizer.data.model.TTSModelFileEntity;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class ApolloConfigTag {
    public static final String SO_VERSION = "";


    // 离线TTS 开关
    public static final String TTS_OFFLINE_HANDLE = "Android_tts_handle";

    // 安全带开关: 主要控制文案以及每次进入页面是否需要重新走一次下载
    public static final String TTS_OFFLINE_SEAT_BELT = "Android_tts_seat_belt_share_toggle";
    //繁体版安全带开关
    public static final String TTS_OFFLINE_SEAT_BELT_HKTW = "Android_tts_seat_belt_hktw_share_toggle";

    // 安全带参数, 每次进入页面是否需要下载
    public static final String TTS_OFFLINE_SEAT_BELT_ALLOW_DOWNLOAD = "allowDownload";

    //安全带起效时间数据
    public static final String TTS_OFFLINE_SEAT_BELT_TIME_LIST = "seatBeltTimeList";

    //判断是否是大陆地区
    public static boolean isMainland() {
        return false;
    }


    //拿到安全带的toggle
    public static IToggle getToggleSeatBelt() {
        if (isMainland()) {
            return Apollo.getToggle(TTS_OFFLINE_SEAT_BELT);
        } else {
            return Apollo.getToggle(TTS_OFFLINE_SEAT_BELT_HKTW);
        }
    }


    // 离线 TTS badcase 开关
    public static final String TTS_OFFLINE_BAD_CASE = "Android_tts_badcase_171115_share_toggle";
    public static final String TTS_OFFLINE_BAD_CASE_PARAMS = "mandarinBadCaseList";  // 需要过滤的 badcase 列表

    // 二进制分拣、badCase 过滤 开关
    public static final String TTS_OFFLINE_ANALYSIS = "Android_tts_offline_analysis_share_toggle";

    // 在线 TTS 策略开关
    public static final String TTS_OFFLINE_SERVER_TTS = "Android_tts_param_online_toggle";
    public static final String TTS_OFFLINE_SERVER_TTS_PARAMS = "textMaxLength";  // 文本最大长度
    public static final String TTS_OFFLINE_TTS_TEXT_UPLOAD_TOGGLE = "Android_tts_text_share_toggle";
    public static final String TTS_OFFLINE_TTS_TEXT_UPLOAD_NUMBER = "uploadNumber";
    public static final String TTS_OFFLINE_TTS_TEXT_UPLOAD_COUNT = "uploadCount";

    // 汎用过滤参数设置
    public static final String TTS_PARAM_SET_TOGGLE = "Android_tts_param_set_share_toggle";
    public static final String TTS_PARAM_SET_WHITE_LIST = "whitelist";  // 汎用过滤参数名单列表

    // 模型文件下载开关
    public static final String TTS_MODEL_FILE_TOGGLE = "Android_tts_model_file_toggle";
    public static final String TTS_MODEL_FILE_PARAMS = "modelFileList";

    // omega 上报开关
    public static final String TTS_OMEGA_TOGGLE = "Android_tts_omega_share_toggle";

    /**
     * 返回模型文件列表，开关未打开时返回 null
     */
    public static List<TTSModelFileEntity> getModelFileList() {
        IToggle toggle = Apollo.getToggle(TTS_MODEL_FILE_TOGGLE);
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            String jsonStr = experiment.getParam(TTS_MODEL_FILE_PARAMS, SO_VERSION);
            Gson gson = new Gson();
            Type type = new TypeToken<LinkedList<TTSModelFileEntity>>() {
            }.getType();
            return gson.fromJson(jsonStr, type);
        }

        return null;
    }
}
