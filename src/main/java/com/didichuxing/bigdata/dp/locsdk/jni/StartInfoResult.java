/*
 * Result of performStartInfo: a score plus an error code and message.
 */
package com.didichuxing.bigdata.dp.locsdk.jni;

import androidx.annotation.Keep;

@Keep
public class StartInfoResult {
    public double score;
    public START_INTO_ERROR_CODE startIntoErrorCode;
    public String startIntoErrorMsg;

    @Keep
    public StartInfoResult(double score, START_INTO_ERROR_CODE startIntoErrorCode, String startIntoErrorMsg) {
        this.score = score;
        this.startIntoErrorCode = startIntoErrorCode;
        this.startIntoErrorMsg = startIntoErrorMsg;
    }

    /**
     * Used for logging; the message is wrapped in single quotes, and a null message prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "StartInfoResult{" +
                "score=" + score +
                ", startIntoErrorCode=" + startIntoErrorCode +
                ", startIntoErrorMsg='" + startIntoErrorMsg + '\'' +
                '}';
    }
}
