/*
 * Reads feature toggles and experiment parameters through Apollo and decides, for each pid,
 * whether a feature is on. A pid is enabled when its toggle is allowed and the toggle's pidList
 * experiment parameter, a comma-separated string, holds that pid exactly.
 */
package com.weltetor.didispeech.framework.utils;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class SpeechApolloUtil {

    public static final String public_key_value = "publicKey";
    public static final String data_length_value = "dataLength";

    //实验ASR
    final public static String ASR_omega_toggle = "Android_assistant_asr_omega";
    //文件上传
    final public static String File_Upload_toggle = "Android_assistant_file_upload";
    //vad文件上传
    final public static String Vad_Upload_toggle = "Android_assistant_vad_upload";
    //唤醒文件上传
    final public static String WakeUP_Upload_toggle = "Android_assistant_wake_upload";
    //资源文件下载
    final public static String assets_download_toggle = "Assistant_assets_download_toggle";
    // 参数
    final public static String assets_params = "assetsParams";
    //延迟时间
    final public static String Upload_delay_time = "delayTime";
    // RSA 公钥
    final public static String Assistant_RSA_public_key = "Assistant_RSA_public_key_toggle";

    /**
     * Falls back to defaultValue when the toggle or its experiment is missing. The type T comes
     * from the static type of defaultValue.
     */
    public static <T> T getParam(String toggle, String params, T defaultValue) {
        IToggle iToggle = Apollo.getToggle(toggle);
        if (iToggle != null) {
            IExperiment experiment = iToggle.getExperiment();
            if (experiment != null) {
                return experiment.getParam(params, defaultValue);
            }
        }
        return defaultValue;
    }

    public static boolean isAllow(String toggle) {

        return Apollo.getToggle(toggle).allow();
    }

    /**
     * Reads the same toggle and pidList as isAllowAsrOmega, so both give the same answer for the
     * same toggle state.
     */
    public static boolean isAllowAGC(String pid) {
        if (isAllow(ASR_omega_toggle)) {
            String pidList = getParam(ASR_omega_toggle, "pidList", "");
            if (TextUtils.isEmpty(pidList)){
                return false;
            }
            // Entries are compared with equals and are not trimmed. With pidList "1, 2", pid "2"
            // does not match because the entry is " 2", and a null pid matches nothing.
            String[] pids = pidList.split(",");
            for (String s : pids) {
                if (s.equals(pid)){
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAllowAsrOmega(String pid) {
        if (isAllow(ASR_omega_toggle)) {
            String pidList = getParam(ASR_omega_toggle, "pidList", "");
            if (TextUtils.isEmpty(pidList)){
                return false;
            }
            String[] pids = pidList.split(",");
            for (String s : pids) {
                if (s.equals(pid)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same matching as above, but checks the vad upload toggle and that toggle's own
     * pidList.
     */
    public static boolean isAllowVadFile(String pid) {
        if (isAllow(Vad_Upload_toggle)) {
            String pidList = getParam(Vad_Upload_toggle, "pidList", "");
            if (TextUtils.isEmpty(pidList)){
                return false;
            }
            String[] pids = pidList.split(",");
            for (String s : pids) {
                if (s.equals(pid)){
                    return true;
                }
            }
        }
        return false;
    }

}
