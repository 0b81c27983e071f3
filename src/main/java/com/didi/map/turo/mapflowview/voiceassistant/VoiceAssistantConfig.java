/*
 * Serializable holder for the voice assistant page type and button top margin; toString prints
 * both for logging, with pageType wrapped in quotes even though it is an int.
 */
package com.didi.map.turo.mapflowview.voiceassistant;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Description : 语音管家配置参数
 */
@Keep
public class VoiceAssistantConfig implements Serializable {

    /**
     * 页面类型，详见 {@link VoiceAssistantPageType}
     */
    public int pageType;

    /**
     * 设置语音管理按钮与导航diu顶部的 margin值
     */
    public int topMargin;

    @NonNull
    @Override
    public String toString() {
        return "VoiceAssistantConfig{" +
                "pageType='" + pageType + '\'' +
                ", topMargin=" + topMargin +
                '}';
    }
}
