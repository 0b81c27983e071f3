package com.didi.safety.onesdk;

import java.io.Serializable;
import java.util.List;

/** What the caller of the one-sdk asks for: the business, the cards and the page options. */
public class OneSdkParam implements Serializable {
    public String token;
    public int bizCode;
    public String oneId;
    public BIZ_TYPE bizType;
    public List<String> cardArray;
    public String cameraPermissionInstructions;
    public boolean cameraPermissionBackloaded;
    /** Server host to use instead of the default one; empty for the default. */
    public String host;
    public String sourceType;
    /** Locale tag such as "zh-HK" for the pages; empty for the app's own. */
    public String locale;
    /** Colour scheme of the pages: 0 default, 1 to 3 themed. */
    public int style;
    public String guideNote1;
    public String guideNote2;
    public double lat;
    public double lng;
    /** Theme colours of the pages, once the server sent them. */
    public com.didi.safety.onesdk.business.model.GuideResponseResult.ViewColor viewColor;
    /** Keep the pages out of screenshots and screen recordings. */
    public boolean shieldingRecordScreen;
    /** Hand the camera frames to previewDataCallback. */
    public boolean needVideoFrame;
    public transient com.didi.safety.onesdk.callback.PreviewDataCallback previewDataCallback;
    /** Go on without a one id when the server cannot give one. */
    public boolean oneIdDemote;

    public static class ParamBuilder {
        private final OneSdkParam p = new OneSdkParam();

        public ParamBuilder setToken(String token) {
            p.token = token;
            return this;
        }

        public ParamBuilder setBizCode(int bizCode) {
            p.bizCode = bizCode;
            return this;
        }

        public ParamBuilder setOneId(String oneId) {
            p.oneId = oneId;
            return this;
        }

        public ParamBuilder setBizType(BIZ_TYPE bizType) {
            p.bizType = bizType;
            return this;
        }

        @SuppressWarnings("unchecked")
        public ParamBuilder setCardArray(List cardArray) {
            p.cardArray = cardArray;
            return this;
        }

        public ParamBuilder setCameraPermissionInstructions(String text) {
            p.cameraPermissionInstructions = text;
            return this;
        }

        public ParamBuilder setCameraPermissionBackloaded(boolean backloaded) {
            p.cameraPermissionBackloaded = backloaded;
            return this;
        }

        public ParamBuilder setHost(String host) {
            p.host = host;
            return this;
        }

        public ParamBuilder setSourceType(String sourceType) {
            p.sourceType = sourceType;
            return this;
        }

        public OneSdkParam build() {
            return p;
        }
    }
}
