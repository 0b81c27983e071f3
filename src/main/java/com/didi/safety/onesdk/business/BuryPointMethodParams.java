package com.didi.safety.onesdk.business;

import com.didi.safety.onesdk.business.model.GuideResponseResult;

import org.json.JSONObject;

import java.util.List;

/** The outcome of an init or upload request, handed to the strategy's tracking hooks. */
public class BuryPointMethodParams {
    public int code;
    public String message;
    public int voice;
    public long startTime;
    public long endTime;
    public JSONObject result;
    public List<GuideResponseResult.Card> cards;

    public BuryPointMethodParams setCode(int code) {
        this.code = code;
        return this;
    }

    public BuryPointMethodParams setMessage(String message) {
        this.message = message;
        return this;
    }

    public BuryPointMethodParams setVoice(int voice) {
        this.voice = voice;
        return this;
    }

    public BuryPointMethodParams setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public BuryPointMethodParams setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public BuryPointMethodParams setResult(JSONObject result) {
        this.result = result;
        return this;
    }

    public BuryPointMethodParams setCards(List<GuideResponseResult.Card> cards) {
        this.cards = cards;
        return this;
    }
}
