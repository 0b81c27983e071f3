package com.didi.speechsynthesizer.config;

import android.os.Bundle;

import com.didi.speechsynthesizer.player.SpeechPlayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;

public class SpeechSynthesizerConfig {
    public static final String SERVER_OFF_LINE_PID = "30001";
    public static final String SERVERPID = "30001";

    public static final String SERVERP_ON_LINE_ID = "30002";

    public final HashMap<String, Object> configMap = new HashMap<String, Object>();
    public Bundle params;
    public int streamType;
    public static final boolean IS_NET_SINGLE = false;
    public static final HashSet serverKeys = new HashSet();
    public static final HashSet sharedKeys = new HashSet();
    public static final HashSet embeddedKeys = new HashSet();

    public static final class ConfigHolder {
        public static final SpeechSynthesizerConfig instance = new SpeechSynthesizerConfig();

    }


    public SpeechSynthesizerConfig() {
        sharedKeys.add(SynthesizerConfig.PARAM_AUDIO_ENCODE);
        sharedKeys.add("");
        sharedKeys.add("");
        sharedKeys.add("param_stream_type");

        //离线版键值对
        embeddedKeys.add("/tts/speech_chn_didi");
        embeddedKeys.add("");
        embeddedKeys.add("acoustics.conf");
        embeddedKeys.addAll(sharedKeys);


        //在线版键值对
        serverKeys.add("");
        serverKeys.add("");
        serverKeys.add("");
        serverKeys.add("rate");
        serverKeys.add("per");

        serverKeys.addAll(sharedKeys);

        configMap.put("", "");
        configMap.put("", "");
        JSONArray speakerArr = new org.json.JSONArray();
        speakerArr.put("tianmeinv");
        configMap.put("speaker", speakerArr);
        configMap.put("", "120");
        configMap.put("", "160");
        streamType = SpeechPlayer.getStreamType();
    }

    public static SpeechSynthesizerConfig getInstance() {
        return ConfigHolder.instance;
    }

    public HashMap getConfig() {
        return configMap;
    }

    public Map<String, String> getEmbeddedConfig() {
        Map<String, String> map = (Map<String, String>) configMap.clone();
        map.keySet().retainAll(embeddedKeys);
        return map;
    }

    public Map<String, String> getServerConfig() {
        Map<String, String> map = (Map<String, String>) configMap.clone();
        map.keySet().retainAll(serverKeys);
        return map;
    }

    public int getStreamType() {
        return streamType;
    }

    public int setParamConfig(final String key, final String value) {
        configMap.put(key, value);
        return 0;
    }

    public void setParamsConfig(String key, int value) {
    }

    public void setStreamType(final int streamType) {
        this.streamType = streamType;
    }

    /**
     * 按模式校验键值后写入配置；0 表示成功，2011 表示键与模式不匹配，2012 表示值非法
     */
    public int setParamConfig(final int mode, final String key, final String value) {
        boolean check;
        switch (mode) {
            case 0:
                check = serverKeys.contains(key);
                break;
            case 1:
                check = embeddedKeys.contains(key);
                break;
            default:
                check = false;
        }

        if (check) {
            boolean valueCorrectFlag = true;
            if (key.equals("") || key.equals("")) {
                try {
                    Integer.parseInt(value);
                } catch (Exception e) {
                    valueCorrectFlag = false;
                }
            } else if (!key.equals("") && !key.equals("/tts/speech_chn_didi")
                    && !key.equals("acoustics.conf")) {
                if (value.length() <= 0 || value.length() > 3) {
                    valueCorrectFlag = false;
                }
            }

            if (valueCorrectFlag) {
                configMap.put(key, value);
                return 0;
            } else {
                return 2012;
            }
        } else {
            return 2011;
        }
    }
}
