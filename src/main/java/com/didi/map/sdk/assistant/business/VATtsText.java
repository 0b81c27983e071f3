/*
 * Holds one text-to-speech item: the text plus an integer type, a path, an event id, a voice type
 * and a guide flag. The three constructors set progressively more fields, and the fields they skip
 * keep Java defaults.
 */
package com.didi.map.sdk.assistant.business;

import androidx.annotation.NonNull;

/**
 * tts播报文本对象
 */
public class VATtsText {
 
    public int type;
 
    public String text;
 
    public String path;
 
    public String eventId;
 
    //tts的播报方式
    public int voiceType;
 
    public boolean guideVoice;
 
    public boolean isGuideVoice() {
        return guideVoice;
    }
 
    public void setGuideVoice(boolean guideVoice) {
        this.guideVoice = guideVoice;
    }
 
    public String getPath() {
        return path;
    }
 
    public int getType() {
        return type;
    }
 
    public int getVoiceType() {
        return voiceType;
    }
 
    public String getText() {
        return text;
    }
 
    public String getEventId() {
        return eventId;
    }
 
    public void setText(String text) {
        this.text = text;
    }
 
    /**
     * Only text is set: type and voiceType stay 0, path and eventId stay null, and guideVoice
     * stays false.
     */
    public VATtsText(String text) {
        this.text = text;
    }
 
    /**
     * voiceType stays 0 here; the five-argument form sets it.
     */
    public VATtsText(int type, String text, String path, String eventId) {
        this.type = type;
        this.text = text;
        this.path = path;
        this.eventId = eventId;
    }
 
    public VATtsText(int type, String text, String path, String eventId, int voiceType) {
        this.type = type;
        this.text = text;
        this.path = path;
        this.eventId = eventId;
        this.voiceType = voiceType;
    }
 
    /**
     * Gives a log form such as "(type:1, text:hi, path:null, eventId:null, voiceType:0)";
     * guideVoice is not included.
     */
    @Override
    @NonNull
    public String toString() {
        final StringBuilder stb = new StringBuilder();
        stb.append("(type:").append(type);
        stb.append(", text:").append(text);
        stb.append(", path:").append(path);
        stb.append(", eventId:").append(eventId);
        stb.append(", voiceType:").append(voiceType).append(")");
        return stb.toString();
    }
}
