package com.didi.map.sdk.assistant.net.asr;

import java.util.List;

/** What speech recognition heard: the best guesses and the recognition session. */
public class ASRResult {
    public Content content;
    public AsrParam asr_param;

    /** The recognised texts, best first, and the backend's understanding. */
    public static class Content {
        public List<String> nbest;
        public String backend;
    }

    /** The recognition session. */
    public static class AsrParam {
        public String sid;
    }
}
