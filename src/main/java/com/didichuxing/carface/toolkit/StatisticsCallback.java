package com.didichuxing.carface.toolkit;

import android.graphics.RectF;

import com.didi.sec.algo.AlphaCarFaceConfig;
import com.didi.sec.algo.CallbackAdapter;
import com.didichuxing.carface.report.LogReport;

import java.util.Collections;
import java.util.Locale;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsCallback extends CallbackAdapter {

    boolean waitingFirstFrame = true;
    int frameCount = 0;

    int state = 0;

    final StringBuilder frameTimes = new StringBuilder();
    final StringBuilder carScores = new StringBuilder();
    final StringBuilder carPlateScores = new StringBuilder();
    final StringBuilder ratioScores = new StringBuilder();
    final StringBuilder lightnessScores = new StringBuilder();


    @Override
    public final void onPicture(AlphaCarFaceConfig.Callback.Picture picture) {
        state = 1;
        waitingFirstFrame = false;
        if (frameCount != -1) {
            LogReport.getInstance().report("18", Collections.<String, Object>singletonMap("firstFrameCount", frameCount));
            frameCount = -1;
        }
    }

    @Override
    public final void onReset() {
        state = 0;
        clearBuffers();
        LogReport.getInstance().report("16");
    }

    @Override
    public final void onPictures(AlphaCarFaceConfig.Callback.Picture first, Queue<AlphaCarFaceConfig.Callback.Picture> stack) {
        state = 2;
        reportFrameStats();

    }

    private void reportFrameStats() {
        trimSeparators();

        JSONObject extras = new JSONObject();
        try {
            extras.put("frameCostTime", toJsonArray(frameTimes));
            extras.put("carScore", toJsonArray(carScores));
            extras.put("carPlateScore", toJsonArray(carPlateScores));
            extras.put("ratioScore", toJsonArray(ratioScores));
            extras.put("lightnessScore", toJsonArray(lightnessScores));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogReport.getInstance().report("19", extras, null);
    }

    private void trimSeparators() {
        removeTrailingComma(frameTimes);
        removeTrailingComma(carScores);
        removeTrailingComma(carPlateScores);
        removeTrailingComma(ratioScores);
        removeTrailingComma(lightnessScores);
    }

        private JSONArray toJsonArray(StringBuilder sb) {
        try {
            sb.insert(0, "[");
            sb.append("]");
            return new JSONArray(sb.toString());
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    @Override
    public final void onDetectResult(long costTimeMs, int error, RectF carRect, RectF faceRect, float meansGreen, float formatIsCorrect, float imageRatio, float imageIsDark, float lightnessScore, float costTime, float status, float angle) {
        if (waitingFirstFrame) {
            frameCount++;
        }

        if (state == 1) {
            appendFrameScores(costTimeMs, meansGreen, formatIsCorrect, imageRatio, imageIsDark);
        }
    }

    private void appendFrameScores(long costTimeMs, float carScore, float carPlateScore, float ratioScore, float lightness) {
        appendValue(frameTimes, costTimeMs);
        appendValue(carScores, String.format(Locale.CHINA, "", carScore));
        appendValue(carPlateScores, String.format(Locale.CHINA, "", carPlateScore));
        appendValue(ratioScores, String.format(Locale.CHINA, "", ratioScore));
        appendValue(lightnessScores, String.format(Locale.CHINA, "", lightness));
    }

    private <T> void appendValue(StringBuilder sb, T value) {
        sb.append(value);
        sb.append(",");
    }

    private void removeTrailingComma(StringBuilder sb) {
        if (sb != null) {
            sb.setLength(Math.max(sb.length() - 1, 0));
        }
    }

    private void clearBuffers() {
        frameTimes.delete(0, frameTimes.length());
        carScores.delete(0, carScores.length());
        carPlateScores.delete(0, carPlateScores.length());
        ratioScores.delete(0, ratioScores.length());
        lightnessScores.delete(0, lightnessScores.length());
    }
}
