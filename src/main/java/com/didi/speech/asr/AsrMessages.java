package com.didi.speech.asr;

/**
 * Stands in for the missing error texts of the speech recognizer: getMessage(key) gives the key's
 * text, getMessage(type, key) prefixes it with the error type ("[type] text").
 */
public final class AsrMessages {
    private AsrMessages() {
    }

    public static String getMessage(String message) {
        return message;
    }

    public static String getMessage(int type, String message) {
        return "[" + type + "] " + message;
    }

    /** Texts of the recognizer's errors (callers append details). */
    public static final class MessageKey {
        public static final String NETWORK_ERROR = "network error";
        public static final String NETWORK_TIMEOUT = "network timeout";
        public static final String RESPONSE_PARSE_ERROR = "response parse error: ";
        public static final String FEED_FAILED = "feeding audio failed";
        public static final String PARAM_ERROR = "bad parameter: ";
        public static final String VAD_ERROR_3 = "voice activity detection: no speech";
        public static final String VAD_ERROR_4 = "voice activity detection: speech too long";
        public static final String VAD_ERROR_5 = "voice activity detection: speech too short";
        public static final String VAD_ERROR_CODE = "voice activity detection error code: ";
        public static final String VAD_ERROR_OTHER = "voice activity detection failed";
        public static final String VAD_READ_ERROR = "audio read error: ";
        public static final String WRITE_AFTER_CLOSE = "write after close";

        private MessageKey() {
        }
    }
}
