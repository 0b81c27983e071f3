package com.didi.speechsynthesizer.publicutility;

/** An error reported by a speech synthesizer: its numeric code (0 means none) and a description. */
public class SpeechError {
    public int code;
    public String description;

    public SpeechError(int code) {
        this.code = code;
    }

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "SpeechError{code=" + code + ", description=" + description + "}";
    }
}
