/*
 * Holds the statistics for one request and travels as the OkHttp request tag, so the static
 * context lookups can find it from a Call, a Retrofit call or an interceptor chain. Interceptor
 * hooks and callEnd fill in timestamps on the uptime clock. A TransCall and the current HttpCall
 * attempt hold the timings, and earlier attempts go into historyHttpCall. Whether the trans path
 * succeeded decides which timeline getTimeDescJson, up, down, getTraceId and the interceptor cost
 * methods read. callEnd fixes the final request, method, end time and cancel state, then notifies
 * CallMonitor and reports through OmgNpUtil.
 */
package com.didiglobal.rabbit.stat;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didiglobal.rabbit.bridge.CallMonitor;
import com.didiglobal.rabbit.util.Logger;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;

public class RequestContext {

    /**
     * Returns the RequestContext tagged on the call's request, or null when none was attached.
     */
    @Nullable
    public static RequestContext context(@NonNull Call call) {
        return call.request().tag(RequestContext.class);
    }

    @Nullable
    public static RequestContext context(@NonNull retrofit2.Call call) {
        return call.request().tag(RequestContext.class);
    }
    @Nullable
    public static RequestContext context(@NonNull Interceptor.Chain chain) {
        return chain.call().request().tag(RequestContext.class);
    }

    /**
     * Unlike context(chain), never returns null. When the request has no tag, a fresh context is
     * returned that this method does not attach to the request, so later tag lookups will not find
     * it.
     */
    @NonNull
    public static RequestContext contextOrNew(@NonNull Interceptor.Chain chain) {
        RequestContext context =  chain.call().request().tag(RequestContext.class);
        return context == null ? new RequestContext() : context;
    }

    public final TransCall transCall = new TransCall(this);
    /**
     * The attempt in progress. nextNetRequest replaces it, so a reference kept elsewhere can point
     * to an older attempt.
     */
    public HttpCall httpCall = new HttpCall(this);
    public final ArrayList<HttpCall> historyHttpCall = new ArrayList<>();
    /**
     * callEnd falls back to this when request is still null.
     */
    public Request curRequest; // 当前 request
    public Request request;
    public String method;//request 的方法， GET or POST or other
    /**
     * Holds the text of Integer.MAX_VALUE until setResponseBodyCode stores a real code.
     */
    public String responseBodyCode = String.valueOf(Integer.MAX_VALUE);
    public String responseContentType = "unknown";
    public long callStartTime;
    public long callStartTimeNature;
    public long firstInterceptorTime;
    public long firstInterceptorEndTime;
    public long lastInterceptorStartTime;
    public long lastInterceptorEndTime;
    public long callEndTime;
    public boolean canceled;
    /**
     * Raw call.isCanceled() seen by the last callEnd. canceled can differ from it because a cancel
     * caused by a timeout is cleared.
     */
    private boolean callCanceled;
    public EventListener eventListener;
    public int startAppState = 1;
    public int startAppStateRepair = 2;
    public final InterceptorTree tree = new InterceptorTree();
    /**
     * Sets drop duplicate hosts, and followUpCount reads their sizes.
     */
    public final HashSet<String> schemeHosts = new HashSet<>();
    public final HashSet<String> hosts = new HashSet<>();
    public Connection acquiredConnection;
    public int resourceFetchType;
    public int responseCode;
    public boolean dnsDowngraded = false;
    public String transactionMetricsJson;
    public String callId = "";
    public final HashMap<String, Object> omgNpParams = new HashMap<>();
    public final RTTReporter rttReporter = new RTTReporter();

    // Cronet
    public boolean skip101 = false;
    public boolean useCronet = false;
    public int cronetAttemptCount = 0;
    public Boolean cronetSocketReused;
    public Long serverRouteDuration = null;
    public long dnsLoadTime = 0;
    public boolean cronetFinishedInfoReceived = false;
    // 精确的 Cronet 阶段时间
    public long cronetDnsStartMs = -1;
    public long cronetDnsEndMs = -1;
    public long cronetConnectStartMs = -1;
    public long cronetConnectEndMs = -1;
    public long cronetSslStartMs = -1;
    public long cronetSslEndMs = -1;

    /**
     * Retry policy 命中与重试情况。
     */
    public boolean retryPolicyPolicyEnabled = false;
    public boolean retryPolicyRuleMatched = false;
    public boolean retryPolicyRetryEnabled = false;
    public boolean retryPolicyAllowResume = false;
    /**
     * Stays -1 until markRetryPolicySnapshot stores an index.
     */
    public int retryPolicyMatchedRuleIndex = -1;
    public int retryPolicyVersion = 0;
    public int retryPolicyHostBackupSwitch = 0;
    public boolean retryPolicyOkHttpRetryOnConnectionFailure = false;
    public int retryPolicyAttemptCount = 0;
    public int retryPolicyBodyRetryCount = 0;
    public boolean retryPolicyUsedBackupHost = false;

    public Request getRequest() {
        return request;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public boolean isDnsDowngraded() {
        return dnsDowngraded;
    }

    public void setDnsDowngraded(boolean dnsDowngraded) {
        this.dnsDowngraded = dnsDowngraded;
    }

    /**
     * Takes the trans timeline when trans succeeded, otherwise the current HTTP attempt's. Both
     * are measured relative to callStartTime.
     */
    public String getTimeDescJson() {
        if (transSuccess()) {
            return transCall.getTimeDescJson(callStartTime);
        } else {
            return httpCall.getTimeDescJson(callStartTime);
        }
    }

    public void setResponseCode(int code) {
        this.responseCode = code;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Returns an empty string when no connection was acquired or it reports no protocol.
     */
    public String getAcquiredProto() {
        if (acquiredConnection == null) {
            return "";
        }
        Protocol protocol = acquiredConnection.protocol();
        return protocol == null ? "" : protocol.toString();
    }

    public String getAcquiredTls() {
        if (acquiredConnection == null) {
            return "";
        }
        Handshake handshake = acquiredConnection.handshake();
        // javaName gives the JSSE name of the version, e.g. "TLSv1.3".
        return handshake == null ? "" : handshake.tlsVersion().javaName();
    }

    public void setAcquiredConnection(Connection connection) {
        this.acquiredConnection = connection;
    }

    public void callEnd(Call call) {
        // Makes repeat calls a no-op once an end time exists. The one exception is when the call's
        // cancel state has changed since then: callEnd runs again, overwrites callEndTime and
        // reports a second time.
        if (this.callEndTime != 0L && call.isCanceled() == this.callCanceled) {
            return;
        }
        // Order of preference: a request already stored, then curRequest, then the call's own
        // request.
        this.request = this.request == null ? (curRequest == null ? call.request() : curRequest) : this.request;
        this.callEndTime = SystemClock.uptimeMillis();
        this.method = request.method();
        transCall.setCallEnd(callEndTime);
        this.callCanceled = call.isCanceled();
        this.canceled = callCanceled;
        // When the current attempt's error message contains "timeout", the cancel is not counted.
        // A missing error or a null message leaves canceled true.
        if (canceled) {
            try {
                IOException error = httpCall().error();
                if (error != null) {
                    String message = error.getMessage();
                    if (message != null) {
                        // 超时导致的取消不计为取消
                        canceled = !message.contains("timeout");
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        CallMonitor.callEnd();
        Request request = this.request;
        // Reporting failures are swallowed so that ending a call cannot throw from here.
        try {
            OmgNpUtil.reportOmgNp(call, request);
        } catch (Throwable ignored) {
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Time from the first interceptor's return to callEnd, e.g. end 1500 and first end 1200 give
     * 300 ms.
     */
    public long callbackTime() {
        return callEndTime - firstInterceptorEndTime;
    }

    /**
     * Reads the request body flow from the trans call when it succeeded, otherwise from the
     * current HttpCall. Attempts in historyHttpCall are not added in.
     */
    public long up() {
        if (transCall.transSuccess()) {
            return transCall.getRequestBodyFlow();
        } else {
            return httpCall.requestInfo().requestBodyFlow;
        }
    }

    public long down() {
        if (transCall.transSuccess()) {
            return transCall.getResponseBodyFlow();
        } else {
            return httpCall.responseInfo().responseBodyFlow;
        }
    }

    public void setResponseBodyCode(String code) {
        this.responseBodyCode = code;
    }

    public String getResponseBodyCode() {
        return responseBodyCode;
    }

    public void setResponseContentType(String contentType) {
        this.responseContentType = contentType;
    }

    public String getResponseContentType() {
        return responseContentType;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setFirstInterceptorTime(long startTime) {
        this.firstInterceptorTime = startTime;
    }

    public long getCallStartTime() {
        return callStartTime;
    }

    public long getCallStartTimeNature() {
        return callStartTimeNature;
    }

    public long getCallEndTime() {
        return callEndTime;
    }

    public void setFirstInterceptorEndTime() {
        this.firstInterceptorEndTime = SystemClock.uptimeMillis();
    }

    public void setLastInterceptorStartTime() {
        this.lastInterceptorStartTime = SystemClock.uptimeMillis();
    }

    public void setLastInterceptorEndTime() {
        this.lastInterceptorEndTime = SystemClock.uptimeMillis();
    }

    public long getLastInterceptorEndTime() {
        return lastInterceptorEndTime;
    }

    /**
     * The end point is the first network interceptor start (trans) or lastInterceptorStartTime,
     * with firstInterceptorEndTime as a fallback when that is 0. The method yields -1 when both
     * are 0. Example: firstInterceptorTime 100 and lastInterceptorStartTime 130 give 30.
     */
    public long getNormalInterceptorRequestCost() {
        long endTime = this.transSuccess() ? this.transCall.getFirstNetInterceptorStartTime() : this.lastInterceptorStartTime;
        endTime = endTime == 0L ? this.firstInterceptorEndTime : endTime;
        return endTime == 0L ? -1L : endTime - this.firstInterceptorTime;
    }

    /**
     * Gives firstInterceptorEndTime minus the end of the innermost stage, or -1 when that end was
     * never set. Example: last interceptor end 400 and first interceptor end 420 give 20.
     */
    public long getNormalInterceptorResponseCost() {
        long startTime = this.transSuccess() ? this.transCall.getFirstNetInterceptorEndTime() : this.lastInterceptorEndTime;
        return startTime == 0L ? -1L : this.firstInterceptorEndTime - startTime;
    }

    public HashMap<String, Object> getOmgNpParams() {
        return this.omgNpParams;
    }

    public void setStartAppState(int startAppState) {
        this.startAppState = startAppState;
    }

    public int getStartAppState() {
        return startAppState;
    }

    public void setStartAppStateRepair(int startAppStateRepair) {
        this.startAppStateRepair = startAppStateRepair;
    }

    public int getStartAppStateRepair() {
        return startAppStateRepair;
    }

    public void schemeHostRecord(String host) {
        Logger.d("RequestContext", "hostRecord host = " + host);
        this.schemeHosts.add(host);
    }

    public void hostRecord(String host) {
        this.hosts.add(host);
    }

    /**
     * Number of redirects seen as distinct hosts, taken as the larger of the two sets minus one.
     * Example: 3 scheme hosts and 2 hosts give 2. With nothing recorded the result is -1.
     */
    public int followUpCount() {
        return Math.max(schemeHosts.size() - 1, hosts.size() - 1);
    }

    public String getTraceId() {
        return transSuccess() ? transCall.getTraceId() : this.httpCall().getTraceId();
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        // Takes effect only while callId is still empty, so the first non-empty id stays.
        if (this.callId.isEmpty()) {
            this.callId = callId;
        }
    }

    /**
     * Expects at least two times separated by ", " and stores the first two converted to
     * milliseconds, second minus first. BigDecimal avoids float rounding. Example: "1.200, 1.350"
     * gives 150. Input with one part or that fails to parse leaves the value unchanged.
     */
    public void setServerRouterTimes(String routerTimes) {
        if (!TextUtils.isEmpty(routerTimes)) {
            String[] times = routerTimes.split(", ");
            if (times.length > 1) {
                try {
                    // 前两个时间之差，乘以 1000 换算
                    serverRouteDuration = new BigDecimal(times[1]).multiply(new BigDecimal(1000))
                            .subtract(new BigDecimal(times[0]).multiply(new BigDecimal(1000))).longValue();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @NonNull
    public TransCall transCall() {
        return transCall;
    }

    /**
     * Starts a new attempt: the current HttpCall is replaced by a fresh one. Callers keep the old
     * one in historyHttpCall first.
     */
    public void nextNetRequest() {
        httpCall = new HttpCall(this);
    }

    @NonNull
    public HttpCall httpCall() {
        return httpCall;
    }

    public boolean transSuccess() {
        return transCall.transSuccess();
    }

    @NonNull
    public List<HttpCall> getHistoryHttpCall() {
        return historyHttpCall;
    }

    /**
     * Each earlier attempt moved into the history counts as one retry.
     */
    public int getRetryCount() {
        return this.historyHttpCall.size();
    }

    /**
     * Queue time from the call start until the first interceptor ran.
     */
    public long getWaitTime() {
        return firstInterceptorTime - callStartTime;
    }

    public long getTotalTime() {
        return callEndTime - callStartTime;
    }

    public Long getServerRouteDuration() {
        return this.serverRouteDuration;
    }

    public String getMethod() {
        return this.method;
    }

    /**
     * Overwrites all eight policy fields at once with the latest evaluation.
     */
    public void markRetryPolicySnapshot(boolean policyEnabled,
                                        boolean ruleMatched,
                                        boolean retryEnabled,
                                        boolean allowResume,
                                        int matchedRuleIndex,
                                        int policyVersion,
                                        int hostBackupSwitch,
                                        boolean okHttpRetryOnConnectionFailure) {
        this.retryPolicyPolicyEnabled = policyEnabled;
        this.retryPolicyRuleMatched = ruleMatched;
        this.retryPolicyRetryEnabled = retryEnabled;
        this.retryPolicyAllowResume = allowResume;
        this.retryPolicyMatchedRuleIndex = matchedRuleIndex;
        this.retryPolicyVersion = policyVersion;
        this.retryPolicyHostBackupSwitch = hostBackupSwitch;
        this.retryPolicyOkHttpRetryOnConnectionFailure = okHttpRetryOnConnectionFailure;
    }

    public void markRetryPolicyAttempt(int attemptCount, boolean usedBackupHost) {
        // Keeps the highest attempt count seen, e.g. 2 then 1 stays 2. Once a backup host was
        // used, the flag stays true.
        this.retryPolicyAttemptCount = Math.max(this.retryPolicyAttemptCount, attemptCount);
        this.retryPolicyUsedBackupHost = this.retryPolicyUsedBackupHost || usedBackupHost;
    }

    public void markRetryPolicyBodyRetry() {
        this.retryPolicyBodyRetryCount++;
    }
}
