package com.didiglobal.rabbit.stat;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;

/**
 * The long-connection ("trans") attempt of a RequestContext. transState tells whether trans was
 * wanted but skipped, tried and failed, or answered the call (null: never considered); times are SystemClock.uptimeMillis values and
 * cost getters return -1 when a span was not recorded.
 */
public class TransCall {

    public enum TransState {
        // trans was wanted but not tried (not connected, timed out before sending ...)
        none_trans(0),
        failed_trans(1),
        success_trans(2);

        private final int value;

        TransState(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** Status code the long connection gave for a trans attempt. */
    public static final class TransDGCode {
        private final int value;

        public TransDGCode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        @NonNull
        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    public final RequestContext requestContext;
    // null while trans was never considered for this call
    @Nullable
    public TransState transState;
    @Nullable
    public TransDGCode transDGCode;
    public String traceId;
    public long requestBodyFlow = -1;
    public long responseBodyFlow = -1;
    public long firstNetInterceptorStartTime;
    public long firstNetInterceptorEndTime;
    public long sendStartTime;
    public long sendEndTime;
    public long ackTime;
    public long callEndTime;

    public TransCall(RequestContext requestContext) {
        this.requestContext = requestContext;
    }

    @Nullable
    public TransState getTransState() {
        return transState;
    }

    public boolean transSuccess() {
        return transState == TransState.success_trans;
    }

    @Nullable
    public TransDGCode getTransDGCode() {
        return transDGCode;
    }

    @Nullable
    public String getTraceId() {
        return traceId;
    }

    public long getRequestBodyFlow() {
        return requestBodyFlow;
    }

    public long getResponseBodyFlow() {
        return responseBodyFlow;
    }

    public void setFirstNetInterceptorStartTime() {
        this.firstNetInterceptorStartTime = SystemClock.uptimeMillis();
    }

    public void setFirstNetInterceptorEndTime() {
        this.firstNetInterceptorEndTime = SystemClock.uptimeMillis();
    }

    public long getFirstNetInterceptorStartTime() {
        return firstNetInterceptorStartTime;
    }

    public long getFirstNetInterceptorEndTime() {
        return firstNetInterceptorEndTime;
    }

    public void setCallEnd(long callEndTime) {
        this.callEndTime = callEndTime;
    }

    /** From the first net interceptor to the start of sending. */
    public long getNetInterceptorRequestCost() {
        return between(firstNetInterceptorStartTime, sendStartTime);
    }

    /** From the start of sending to the ack of the answer. */
    public long getRequestTime() {
        return between(sendStartTime, ackTime);
    }

    /** From the start of sending to the ack; same span as getRequestTime. */
    public long transAckCost() {
        return between(sendStartTime, ackTime);
    }

    /** From the ack of the answer to the end of sending the response up. */
    public long transResponseCost() {
        return between(ackTime, sendEndTime);
    }

    /** From the response leaving trans to the first net interceptor returning it. */
    public long transNetInterceptorResponseCost() {
        return between(sendEndTime, firstNetInterceptorEndTime);
    }

    /**
     * Same layout as HttpCall's: the absolute start, then the offsets of the first net interceptor
     * start, send start, ack, send end, first net interceptor end and call end, -1 for a missing
     * mark.
     */
    public String getTimeDescJson(long startTimeCallStart) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(startTimeCallStart);
        long[] marks = {firstNetInterceptorStartTime, sendStartTime, ackTime, sendEndTime,
                firstNetInterceptorEndTime, callEndTime};
        for (long mark : marks) {
            if (mark > 0) {
                jsonArray.put(OmgNpUtil.clampNonNegative(mark - startTimeCallStart));
            } else {
                jsonArray.put(-1L);
            }
        }
        return jsonArray.toString();
    }

    private static long between(long start, long end) {
        if (start <= 0 || end <= 0) {
            return -1;
        }
        return end - start;
    }
}
