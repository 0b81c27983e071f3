/*
 * Holds the fields of the guide-page request: identity, token, biz code, a JSON payload string and
 * the SDK version. toString leaves out dataJson and extra, and DataJson carries the secondary biz
 * code and card list on top of SystemParam.
 */
package com.didi.security.diface.appeal.eid;

import androidx.annotation.Keep;

import com.didi.safety.onesdk.http.SystemParam;
import com.didichuxing.dfbasesdk.data.BaseInnerResult;

import java.util.List;

@Keep
public class FaceNfcGuideParam extends BaseInnerResult {
    public String oneId;

    public String token;
    public int bizCode;
    public String dataJson;
    public String extra;
    public String sdkVersion;

    public String toString() {
        return "GuideParam{" +
                "oneId" + oneId +
                "'token='" + token + '\'' +
                ", bizCode=" + bizCode +
                "', sdkVersion='" + sdkVersion + '\'' +
                '}';
    }

    @Keep
    public static class DataJson extends SystemParam {
        public int secBizCode;
        public List<String> cardArray;

    }
}
