/*
 * Defines the face verification entry point with its parameter, result and callback types.
 * FaceSetupParams carries Gson field names, so it serialises with the JSON keys given on each
 * field, and a Builder fills it in. The provider reports back through UserFaceVerifyCallback with
 * a UserFaceVerifyResult.
 */
package com.didi.sdk.business.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;
import com.google.gson.annotations.SerializedName;

/**
 * 人脸活体检测服务
 */
@ServiceProviderInterface
public interface FaceVerifyServiceProvider {

    void startFaceVerify(@NonNull FaceSetupParams setupParams, @Nullable UserFaceVerifyCallback callback);

    final class FaceSetupParams {
        @SerializedName("access_token")
        public String accessToken;
        @SerializedName("face_session")
        public String sessionId;
        @SerializedName("title")
        public String guideNotesTitle;   //引导页标题
        @SerializedName("content")
        public String guideNotesContent; //引导页文本
        /**
         * 来源标识
         */
        @SerializedName("biz_code")
        public int bizCode = -1;

        /**
         * Has no SerializedName, so Gson uses the field name extra as its key.
         */
        @Nullable
        public String extra;

        public static class Builder {
            private String guideNotesTitle;
            private String guideNotesContent;
            /**
             * Starts at -1 like the field it fills, so building without setBizCode gives the same
             * -1 as a bare new FaceSetupParams.
             */
            private int bizCode = -1;

            private String sessionId;

            private String accessToken;

            private String extra;

            public final Builder setBizCode(int bizCode) {
                this.bizCode = bizCode;
                return this;
            }

            public final Builder setSessionId(String sessionId) {
                this.sessionId = sessionId;
                return this;
            }

            public final Builder setAccessToken(String accessToken) {
                this.accessToken = accessToken;
                return this;
            }

            public final Builder setExtra(String extra) {
                this.extra = extra;
                return this;
            }

            /**
             * Copies all six fields into a fresh object on each call, so one builder can produce
             * several instances. The builder has no setters for the guide title and text, so they
             * come out null unless assigned on the result.
             */
            public final FaceSetupParams build() {
                FaceSetupParams faceSetupParams = new FaceSetupParams();
                faceSetupParams.bizCode = bizCode;
                faceSetupParams.sessionId = sessionId;
                faceSetupParams.accessToken = accessToken;
                faceSetupParams.extra = extra;
                faceSetupParams.guideNotesTitle = guideNotesTitle;
                faceSetupParams.guideNotesContent = guideNotesContent;
                return faceSetupParams;
            }

        }
    }


    /**
     * resultCode, bizCode and status all start at -1, so a provider that fills only some of them
     * leaves the rest at -1.
     */
    final class UserFaceVerifyResult {
        public String message;
        public String resultData;//返回信息
        public int resultCode = -1;
        public int bizCode = -1;
        private static int defaultCode = 100;
        public int status = -1;
    }

    interface UserFaceVerifyCallback {

        /**
         * Receives a non-null result, as the annotation requires of providers.
         */
        void handleCallback(@NonNull UserFaceVerifyResult result);
    }
}
