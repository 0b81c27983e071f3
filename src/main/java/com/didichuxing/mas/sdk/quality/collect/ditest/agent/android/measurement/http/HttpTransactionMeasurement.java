/*
 * Records one HTTP request as a network-type measurement: its URL, method, timing, status, byte
 * counts, network details and optional error details. The nine-argument constructor does the
 * shared setup, and both other constructors call it first and then add their error fields. That
 * setup names the measurement after the URL and derives the start, end and scope values from
 * startTime and totalTime. It also reads the foreground state, WAN and carrier at the moment the
 * object is built. All fields are exposed through final getters, and only wan and carrier can be
 * changed later.
 */
package com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.measurement.http;

import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.Agent;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.measurement.BaseMeasurement;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.measurement.MeasurementType;

import com.didichuxing.mas.sdk.quality.report.backend.AppStateMonitor;

import java.util.Map;

public class HttpTransactionMeasurement extends BaseMeasurement {

    private String url;
    private String httpMethod;
    private double totalTime;
    private int statusCode;

    private String statusMessage;
    private String errorDetail;

    private int errorCode;
    private long bytesSent;
    private long bytesReceived;
    /**
     * These "unknown" defaults are replaced on every construction path, because all constructors
     * reach the nine-argument one, which assigns Agent.getWan() and Agent.getCarrier().
     */
    private String wan = "unknown";
    private String carrier = "unknown";
    private int businessId;
    private String traceId;
    private boolean foreground;

    /**
     * Delegates first, then sets the three error fields; statusMessage and errorDetail stay null
     * when any other constructor is used.
     */
    public HttpTransactionMeasurement(String url, String httpMethod, int statusCode, int errorCode, long startTime, long totalTime, long bytesSent, long bytesReceived, int businessId, String traceId, String statusMessage, String errorDetail) {
        this(url, httpMethod, statusCode, startTime, totalTime, bytesSent, bytesReceived, businessId, traceId);
        this.errorCode = errorCode;
        this.statusMessage = statusMessage;
        this.errorDetail = errorDetail;
    }

    public HttpTransactionMeasurement(String url, String httpMethod, int statusCode, long startTime, long totalTime, long bytesSent, long bytesReceived, int businessId, String traceId) {
        super(MeasurementType.Network);

        setName(url);

        setStartTime(startTime);
        // The end time is derived, not passed in: for example, startTime 1000 and totalTime 250
        // give an end time of 1250.
        setEndTime(startTime + totalTime);

        // The scope receives the same duration that is stored in totalTime.
        setScope(totalTime);

        this.url = url;
        this.httpMethod = httpMethod;
        this.statusCode = statusCode;
        this.bytesSent = bytesSent;
        this.bytesReceived = bytesReceived;
        // Kept as a double so getTotalTime returns the duration in the same units as the long
        // argument, without rounding.
        this.totalTime = (double) totalTime;
        this.businessId = businessId;
        this.traceId = traceId;
        // Sampled when the measurement is built, so it reflects the app state at recording time,
        // not when the request started.
        this.foreground = AppStateMonitor.getInstance().isForeground();

        this.wan = Agent.getWan();
        this.carrier = Agent.getCarrier();
    }

    // timestamp becomes the start time; the byte counts are not known here and are recorded as 0
    public HttpTransactionMeasurement(String url, String httpMethod, int type, int state, int errorCode, long timestamp, long connecttime, long domainlookuptime,
                                      long requesttime, int businessId, String traceId,
                                      Exception exception, Map<String, Object> extras) {
        // State becomes the status code and connecttime becomes the total time, so the end time is
        // timestamp plus connecttime.
        this(url, httpMethod, state, timestamp, connecttime, 0L, 0L, businessId, traceId);
        // errorType, exception and extras are only assigned here; with the other constructors they
        // keep their defaults of 0 and null.
        this.errorType = type;
        this.errorCode = errorCode;
        this.exception = exception;
        this.extras = extras;
    }

    public final String getUrl() {
        return url;
    }

    public final String getHttpMethod() {
        return httpMethod;
    }

    public final double getTotalTime() {
        return totalTime;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final long getBytesSent() {
        return bytesSent;
    }

    public final long getBytesReceived() {
        return bytesReceived;
    }

    public final String getCarrier() {
        return carrier;
    }

    public final String getWan() {
        return wan;
    }

    /**
     * Lets a caller override the WAN value that the constructor read from Agent.
     */
    public final void setWan(String wan) {
        this.wan = wan;
    }

    public final void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public final boolean isForeground() {
        return foreground;
    }

    public final String getTraceId() {
        return traceId;
    }

    public final String getStatusMessage() {
        return statusMessage;
    }

    public final String getErrorDetail() {
        return errorDetail;
    }

    @Override
    public String toString() {
        // Omits statusMessage, errorDetail, errorType, exception and extras, so these never appear
        // in log output built from this string.
        return "HttpTransactionMeasurement{" +
                "url='" + url + '\'' +
                ", httpMethod='" + httpMethod + '\'' +
                ", totalTime=" + totalTime + '\'' +
                ", statusCode=" + statusCode + '\'' +
                ", errorCode=" + errorCode + '\'' +
                ", bytesSent=" + bytesSent + '\'' +
                ", bytesReceived=" + bytesReceived + '\'' +
                ", wan=" + wan + '\'' +
                ", carrier=" + carrier + '\'' +
                ", businessId=" + businessId + '\'' +
                ", traceId=" + traceId + '\'' +
                ", forground=" + foreground;
    }

    /**
     * Declared after the methods, but like every field they hold their defaults before any
     * constructor body runs.
     */
    private Exception exception;
    private Map<String, Object> extras;
    private int errorType;

    public final Exception getException() {
        return exception;
    }

    public final Map<String, Object> getExtras() {
        return extras;
    }

    public final int getErrorType() {
        return errorType;
    }
}
