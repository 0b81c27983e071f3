package com.didi.speechsynthesizer.config;

/** Constants of the speech synthesizer: model file names, the current model path, timeouts and error bases. */
public class SpeechConstants {

    /** File name of the speech model in the app's files directory. */
    public static final String TTS_SPEECH_MODLE = "speech_chn_didi";

    /** File name of the text model in the app's files directory. */
    public static final String TTS_TEXT_MODLE = "text_hts_didi.dat";

    /** Path of the speech model the engine was last initialised with. */
    public static String TTS_SPEECH_PATH = "/tts/speech_chn_didi";

    /** Server error numbers are reported as SERVER_ERROR_START + the server's number (3xxx are the request's own errors). */
    public static final int SERVER_ERROR_START = 4000;

    /** HTTP connection timeout in ms. */
    public static final int DEFAULT_CONNECTION_TIMEOUT = 10000;

    /** HTTP socket (read) timeout in ms. */
    public static final int DEFAULT_SO_TIMEOUT = 10000;

    private SpeechConstants() {
    }
}
