package com.didi.speechsynthesizer.config;

public interface SynthesizerConfig {
    String PARAM_AUDIO_ENCODE = "";
    String PARAM_PID = "pid";
    String PARAM_SPEAKER = "speaker";
    String PARAM_TIME_OUT = "time";
}
