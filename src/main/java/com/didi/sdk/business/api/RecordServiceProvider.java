/*
 * Defines the recording contract: fetching an AudioRecordConfig, and reporting events by integer
 * id with a string payload. AudioRecordConfig and its nested MicrophoneBlock are plain holders.
 * Gson fills their private fields from the JSON keys named in their @SerializedName annotations.
 * Renaming a key therefore breaks parsing, while renaming a field does not.
 */
package com.didi.sdk.business.api;

import androidx.annotation.Nullable;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

@ServiceProviderInterface
public interface RecordServiceProvider {

    /**
     * RecordEvent and its nested Params declare no members.
     */
    interface RecordEvent {

        interface Params {
        }
    }

    class AudioRecordConfig {

        @SerializedName("upload_url")
        private String mUploadUrl;

        @SerializedName("max_retry")
        private int mMaxUploadRetry;

        @SerializedName("max_save_day")
        private int mAudioExpiredDay;

        @SerializedName("auto_split_length")
        private int mAudioSegmentLen;

        @SerializedName("sensitive_words_upload_url")
        private String mSensitiveWordsUploadUrl;

        /**
         * This holds the raw number read from JSON, and getPermissionTimeoutMillis converts it by
         * a factor of 1000.
         */
        @SerializedName("microphone_no_response_time")
        private int mGrantPermisTimeout;

        @SerializedName("prolonged_duration")
        private int mProlongedRecordTime;

        @SerializedName("prolonged_duration2")
        private int mProlongedRecordTime2;

        @SerializedName("microphone_block")
        private MicrophoneBlock mMicrophoneBlock;

        /**
         * The multiplication is done in int: for example, 5 gives 5000. A stored value above
         * 2147483 overflows, and a missing JSON key leaves the field at 0, which gives 0.
         */
        public final int getPermissionTimeoutMillis() {
            return mGrantPermisTimeout * 1000;
        }

        /**
         * A null field prints as null, and the nested block prints through its own toString.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("AudioRecordConfig{");
            builder.append("mUploadUrl='").append(mUploadUrl).append('\'');
            builder.append(", mMaxUploadRetry=").append(mMaxUploadRetry);
            builder.append(", mAudioExpiredDay=").append(mAudioExpiredDay);
            builder.append(", mAudioSegmentLen=").append(mAudioSegmentLen);
            builder.append(", mSensitiveWordsUploadUrl=").append(mSensitiveWordsUploadUrl);
            builder.append(", mGrantPermisTimeout=").append(mGrantPermisTimeout);
            builder.append(", mProlongedRecordTime=").append(mProlongedRecordTime);
            builder.append(", mMicrophoneBlock=").append(mMicrophoneBlock);
            builder.append('}');
            return builder.toString();
        }

        /**
         * This class is Serializable, unlike the enclosing config, so a MicrophoneBlock instance
         * can be written with Java serialization on its own.
         */
        public static class MicrophoneBlock implements Serializable {

            @SerializedName("text")
            private String mText;

            @SerializedName("tts")
            private String mTts;

            @SerializedName("time_arr")
            private int[] mTimeArr;

            @SerializedName("flag")
            private int mFlag;

            public String getText() {
                return mText;
            }

            public void setText(String text) {
                mText = text;
            }

            public String getTts() {
                return mTts;
            }

            public void setTts(String tts) {
                mTts = tts;
            }

            /**
             * This returns the stored array itself, so any change the caller makes shows up in
             * this block.
             */
            public int[] getTimeArr() {
                return mTimeArr;
            }

            public void setTimeArr(int[] timeArr) {
                mTimeArr = timeArr;
            }

            public int getFlag() {
                return mFlag;
            }

            public void setFlag(int flag) {
                mFlag = flag;
            }

            /**
             * Arrays.toString prints the array contents, or prints null when no time_arr value was
             * set.
             */
            @Override
            public String toString() {
                return "MicrophoneBlock{" +
                        "mText=" + mText +
                        ", mTts=" + mTts +
                        ", mTitmeArr=" + Arrays.toString(mTimeArr) +
                        ", mFlag=" + mFlag +
                        '}';
            }
        }
    }

    /**
     * This may return null even from a provider, so callers must check the result before reading
     * its fields.
     */
    @Nullable
    AudioRecordConfig getAudioRecordConfig();

    void reportEvent(int eventId, String params);
}
