/*
 * Data holder that adds identity, token, business code, extra JSON and two version strings to
 * BaseInnerResult. toString includes every one of these fields except dataJson.
 */
package com.didi.security.diaudio.model;

import androidx.annotation.Keep;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;

@Keep
public class DiAudioGuideParam extends BaseInnerResult {
    public String oneId;
    public String token;
    public String dataJson;
    public int bizCode;
    public String sdkVersion;
    public String modelVersion;

    @Override
    public String toString() {
        return "GuideParam{" +
                "oneId" + oneId + '\'' +
                "token='" + token + '\'' +
                ", bizCode=" + bizCode + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", modelVersion='" + modelVersion + '\'' +
                '}';
    }
}
