/*
 * Sends speech tracking events to Omega, each built as a new map of named fields and passed to
 * trackEvent. A single shared instance comes from getInstance, and the methods keep no state. Only
 * the ASR statistics event is gated by the per-pid toggle.
 */
package com.weltetor.didispeech.framework.utils;

import com.didichuxing.omega.sdk.Omega;
import com.weltetor.didispeech.upload.SceneCommand;

import java.util.HashMap;
import java.util.Map;

public class SpeechOmegaUtil {

    /**
     * The nested holder class is initialized on first access, so JVM class initialization creates
     * the instance lazily and only once.
     */
    public static class Holder {
        public static final SpeechOmegaUtil instance = new SpeechOmegaUtil();
    }

    public final static SpeechOmegaUtil getInstance() {
        return SpeechOmegaUtil.Holder.instance;
    }

    /**
     * 分句 ASR 统计
     */
    public void asrStatistics(String pid, String sessionId, String fileId, int vadFront,
                              int asrStatusFront, int asrStatusBack,
                              String abTest) {

        // Skips the event entirely when the pid is not listed for the ASR toggle.
        if (!SpeechApolloUtil.isAllowAsrOmega(pid)){
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pid", pid);
        params.put("file_id", fileId);
        params.put("sid", sessionId);
        params.put("vad_status", vadFront);
        params.put("sdk_status", asrStatusFront);
        params.put("asr_status", asrStatusBack);
        // The abTest argument is sent under the key order_id.
        params.put("order_id", abTest);

        Omega.trackEvent("tech_bach_recognize_sdk_statistics", params);
    }

    /**
     * 录音结束统计
     */
    public void orderSpeech(int sceneId, int type, String fId, long duration, int status,
                              String orderId, String sendText, SceneCommand scene) {

        Map<String, Object> params = new HashMap<String, Object>();
        // scene must be non-null, since its fields are read directly. The keys differ from the
        // argument names: sceneId goes to error_code, type to result, status to type and sendText
        // to xtype.
        params.put("scene_id", scene.mId);
        params.put("command", scene.mCommand);
        params.put("result", type);
        params.put("fid", fId);
        params.put("duration", duration);
        params.put("type", status);
        params.put("sdkversion", "0.1.20.13");
        params.put("error_code", sceneId);
        params.put("order_id", orderId);
        params.put("xtype", sendText);

        Omega.trackEvent("wk_end_recording", params);
    }

    /**
     * 资源下载统计
     */
    public void resDownload(int res_version, int download_status) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("res_version", res_version);
        params.put("download_status", download_status);

        Omega.trackEvent("wyc_speech_assistant_res_download_bt", params);
    }

}
