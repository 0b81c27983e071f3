/*
 * Holds the timing and details of one network attempt inside a RequestContext. nodeTime maps the
 * node numbers stamped by EventWrapper to uptime milliseconds. The getters derive stage durations
 * from pairs of nodes, returning -1 when a stage cannot be measured, and 0 for proxy, DNS and
 * connect when node 9 shows a connection was acquired without that stage. Interceptor timestamps
 * and the context's last interceptor end serve as fallback end points for unfinished stages.
 * responseHeaderStart sends the RTT to WeakNet.
 */
package com.didiglobal.rabbit.stat;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didiglobal.rabbit.stat.model.ConnectInfo;
import com.didiglobal.rabbit.stat.model.RequestInfo;
import com.didiglobal.rabbit.stat.model.ResponseInfo;
import com.didiglobal.rabbit.stat.model.SecureInfo;
import com.didiglobal.rabbit.util.NetWorkUtil;
import com.didiglobal.teemo.WeakNet;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

public class HttpCall {

  /**
   * The owning context supplies the request, the RTT reporter and the last interceptor end time
   * used as a fallback end.
   */
  public final RequestContext requestContext;
  public IOException error;

  @Retention(RetentionPolicy.SOURCE)
  public @interface RequestNode {
  }

  /**
   * Snapshot of the earlier node times, set when EventWrapper restarts an attempt; null for a
   * first attempt.
   */
  public HttpCall preHttpCall = null;
  public ConnectInfo connectInfo;
  public SecureInfo secureInfo;
  public RequestInfo requestInfo;
  public ResponseInfo responseInfo;
  /**
   * Interceptor timestamps in uptime millis; 0 means never set.
   */
  public long firstNetInterceptorEndTime;
  public long lastNetInterceptorStartTime;
  public long lastNetInterceptorEndTime;
  public long responseHeaderStartTime;
  public boolean useHttpDns = false;
  public String traceId;
  public int responseCode;

  /**
   * Keys are node ids 0-22 from EventWrapper and values are uptime millis; -1 appears only in
   * snapshots copied into a preHttpCall.
   */
  public final HashMap<Integer, Long> nodeTime = new HashMap<>();
  /**
   * The last node stamped. EventWrapper compares each new node with it to detect a restart, and
   * getDnsTime uses it to see that DNS is still running.
   */
  public int currentNodeIndex = 0;

  public HttpCall(RequestContext requestContext) {
    this.requestContext = requestContext;
  }

  public RequestContext getRequestContext() {
    return this.requestContext;
  }

  public void setFirstNetInterceptorEndTime() {
    this.firstNetInterceptorEndTime = (SystemClock.uptimeMillis());
  }

  public void setFirstNetInterceptorStartTime() {
    SystemClock.uptimeMillis();
  }

  public void setLastNetInterceptorEndTime() {
    this.lastNetInterceptorEndTime = SystemClock.uptimeMillis();
  }

  public void setLastNetInterceptorStartTime() {
    this.lastNetInterceptorStartTime = SystemClock.uptimeMillis();
  }

  public Map<Integer, Long> getNodeTime() {
    return nodeTime;
  }

  public void setResponseInfo(ResponseInfo responseInfo) {
    this.responseInfo = responseInfo;
  }

  void setCurrentNode(int currentNode) {
    currentNodeIndex = currentNode;
  }

  public void setSecureInfo(SecureInfo secureInfo) {
    this.secureInfo = secureInfo;
  }

  public SecureInfo getSecureInfo() {
    return secureInfo;
  }

  public void setConnectInfo(ConnectInfo connectInfo) {
    this.connectInfo = connectInfo;
  }

  public void setRequestInfo(RequestInfo requestInfo) {
    this.requestInfo = requestInfo;
  }

  void setError(IOException error) {
    this.error = error;
  }

  public void setPreHttpCall(HttpCall preHttpCall) {
    this.preHttpCall = preHttpCall;
  }

  public HttpCall getPreHttpCall() {
    return preHttpCall;
  }

  /**
   * Creates the ResponseInfo when none exists; otherwise updates its body flow in place.
   */
  public void setResponseBodyFlow(long responseBodyFlow) {
    if (responseInfo == null) {
      responseInfo = new ResponseInfo(responseBodyFlow);
    } else {
      responseInfo.responseBodyFlow = responseBodyFlow;
    }
  }

  /** 获取代理选择的耗时 */
  public long getProxyTime() {
    // Example: node 1 at 100 and node 2 at 103 give 3. With no node 1 but with node 9, the
    // connection was acquired without proxy selection, so the result is 0. A start or an end alone
    // gives -1.
    Long proxyStart = nodeTime.get(1);
    Long proxyEnd = nodeTime.get(2);
    if (proxyStart == null && nodeTime.containsKey(9)) {
      return 0;
    }
    if (proxyStart == null && proxyEnd == null) {
      return -1;
    }

    if (proxyStart != null && proxyEnd != null) {
      return (proxyEnd - proxyStart);
    }

    return -1;
  }

  public long getDnsTime() {
    Long dnsStart = nodeTime.get(3);
    Long dnsEnd = nodeTime.get(4);
    if (dnsStart == null && nodeTime.containsKey(9)) {
      return 0;
    }
    // While DNS is still the last node, the time runs up to the last interceptor end. Example:
    // start 200 and end 250 give 50; an end alone gives -1.
    if (currentNodeIndex == 3 && dnsStart != null) {
      return requestContext.getLastInterceptorEndTime() - dnsStart;
    }
    if (dnsStart != null || dnsEnd != null) {
      if (dnsStart != null && dnsEnd != null) {
        return dnsEnd - dnsStart;
      }
      if (dnsStart != null) {
        return requestContext.getLastInterceptorEndTime() - dnsStart;
      }
    } else {
      return -1L;
    }
    return -1L;
  }

  /**
   * Returns {connect, tls}. TLS is measured only for https or unknown requests, as secure end
   * minus secure start, or connect failure minus secure start, else -1; for http it stays 0.
   * Connect runs from node 5 to node 8, to node 19, or to the last interceptor end, and TLS is
   * then subtracted. Example: connect 100-185 with TLS 130-180 gives {35, 50}.
   */
  public long[] getConnTlsTime() {
    long conTime = 0;
    long tlsTime = 0;

    Long connectStart = nodeTime.get(5);
    Long secureConnectStart = nodeTime.get(6);
    Long secureConnectEnd = nodeTime.get(7);
    Long connectEnd = nodeTime.get(8);
    Long connectFailed = nodeTime.get(19);

    // Node 9 without node 5 means no new connection was made, so both values are 0; with neither
    // node, both are -1.
    if (connectStart == null && nodeTime.containsKey(9)) {
      return new long[]{0, 0};
    }
    // 连接总耗时
    if (connectStart == null) {
      conTime = -1;
      tlsTime = -1;
    } else {
      // http或者https
      if (requestContext.request == null || requestContext.request.isHttps()) {
        if (secureConnectStart != null) {
          if (secureConnectEnd == null) {
            if (connectFailed == null) {
              tlsTime = -1;
            } else {
              tlsTime = connectFailed - secureConnectStart;
            }
          } else {
            tlsTime = secureConnectEnd - secureConnectStart;
          }
        } else {
          tlsTime = -1;
        }
      }
      if (connectEnd == null) {
        if (connectFailed != null) {
          conTime = connectFailed - connectStart;
        } else {
          conTime = requestContext.getLastInterceptorEndTime() - connectStart;
        }
      } else {
        conTime = connectEnd - connectStart;
      }

    }

    // 连接耗时扣除tls耗时
    if (conTime != -1 && tlsTime != -1) {
      conTime -= tlsTime;
    }

    return new long[] {conTime, tlsTime};
  }

  public long getRequestCost() {
    Long requestHeadersStart = nodeTime.get(11);
    Long requestHeadersEnd = nodeTime.get(12);
    Long requestBodyStart = nodeTime.get(13);
    Long requestBodyEnd = nodeTime.get(14);

    // The end node depends on the body: a request with only headers runs 11 to 12, and one with a
    // body runs 11 to 14. An unfinished stage falls back to firstNetInterceptorEndTime.
    boolean hasRequestBody = NetWorkUtil.hasBody(requestContext.request);

    if (requestHeadersStart == null) {
      return -1;
    }

    if (!hasRequestBody) {
      if (requestHeadersEnd == null) {
        return firstNetInterceptorEndTime - requestHeadersStart;
      } else {
        return costBetween(11, 12);
      }
    }

    if (requestBodyStart == null || requestBodyEnd == null) {
      return firstNetInterceptorEndTime - requestHeadersStart;
    }
    return costBetween(11, 14);
  }

  public long getNetInterceptorRequestCost() {
    Long netInterceptorStart = nodeTime.get(9);
    Long netInterceptorEnd = nodeTime.get(10);

    // The span runs from node 9 to node 10, with firstNetInterceptorEndTime as the fallback end,
    // and is -1 without node 9.
    if (netInterceptorStart == null) {
      return -1;
    }
    if (netInterceptorEnd == null) {
      return firstNetInterceptorEndTime - netInterceptorStart;
    } else {
      return costBetween(9, 10);
    }
  }

  public long getNetInterceptorResponseCost(long responseHeaderEndTime) {
    // A 0 means that timestamp was never set, which gives -1; otherwise the result is the first
    // interceptor end minus the last one.
    if (firstNetInterceptorEndTime == 0 || lastNetInterceptorEndTime == 0) {
      return -1L;
    } else {
      return firstNetInterceptorEndTime - lastNetInterceptorEndTime;
    }
  }

  public long getResponseWait() {
    Long requestHeadersEnd = nodeTime.get(12);
    Long requestBodyEnd = nodeTime.get(14);
    Long responseHeadersStart = nodeTime.get(15);
    // The wait ends at response headers start and begins at request body end, or at headers end
    // when there is no body end. Example: node 14 at 300 and node 15 at 420 give 120.
    if (responseHeadersStart != null) {
      if (requestBodyEnd != null) {
        return responseHeadersStart - requestBodyEnd;
      } else if (requestHeadersEnd != null) {
        return responseHeadersStart - requestHeadersEnd;
      }
    }
    return -1;
  }

  public long getResponseCost() {
    Long responseHeadersStart = nodeTime.get(15);
    Long responseHeadersEnd = nodeTime.get(16);
    Long responseBodyRead = nodeTime.get(17);
    Long responseBodyEnd = nodeTime.get(18);
    Long responseFailed = nodeTime.get(21);
    if (responseHeadersStart == null) {
      return -1;
    }
    // If the headers never finished, the time runs to the response failure, or is -1 when there is
    // none.
    if (responseHeadersEnd == null) {
      if (responseFailed == null) {
        return -1;
      }
      return responseFailed - responseHeadersStart;
    }
    long responseHeaderCost = (responseHeadersEnd - responseHeadersStart);
    if (responseBodyRead == null) {
      return responseHeaderCost;
    }
    if (responseBodyEnd == null) {
      if (responseFailed != null) {
        // If the body started but never ended, the result is the header time plus the time from
        // body start to the failure. Example: 15=100, 16=110, 17=112, 21=150 give 150+10-112=48.
        return responseFailed + responseHeaderCost - responseBodyRead;
      }
      return responseHeaderCost;
    }
    return responseBodyEnd - responseHeadersStart;
  }

  public final long costBetween(@RequestNode int node1, @RequestNode int node2) {
    Long time1 = nodeTime.get(node1);
    Long time2 = nodeTime.get(node2);
    // Either node absent gives -1.
    if (time1 == null || time2 == null) return -1;
    return time2 - time1;
  }

  public String getTimeDescJson(long startTimeCallStart) {
    JSONArray jsonArray = new JSONArray();

    // Builds 23 entries: the call start time, then the offsets of nodes 1-22 from it. A node not
    // reached gives -1, and other offsets pass through OmgNpUtil.clampNonNegative.
    jsonArray.put(startTimeCallStart);

    // 不存在，那么添加-1
    // 存在，添加计算后的结果，
    // key = -1, 表示没有该环节
    for (int i = 1; i <= 22; i++) {
      Long t = nodeTime.get(i);
      if (t != null) {
        jsonArray.put(OmgNpUtil.clampNonNegative(t - startTimeCallStart));
      } else {
        jsonArray.put(-1L);
      }
    }

    return jsonArray.toString();
  }

  public @Nullable
  IOException error() {
    return error;
  }

  public @NonNull
  ConnectInfo connectInfo() {
    // Never returns null: a missing ConnectInfo becomes an empty one, and the accessors after it
    // substitute a -1 RequestInfo or a default ResponseInfo the same way.
    return connectInfo == null ? new ConnectInfo(null, null, null) : connectInfo;
  }

  public @NonNull
  RequestInfo requestInfo() {
    return requestInfo == null ? new RequestInfo(-1) : requestInfo;
  }

  public @NonNull
  ResponseInfo responseInfo() {
    return responseInfo == null ? new ResponseInfo() : responseInfo;
  }

  public int currentNode() {
    return currentNodeIndex;
  }

  public boolean isRealUseHttpDns() {
    boolean dns = false;
    try {
      // An empty host name before the slash in the remote address counts as HttpDNS. This check
      // leaves useHttpDns unchanged.
      if (this.connectInfo != null && this.connectInfo.remoteAddress != null
              && TextUtils.isEmpty(this.connectInfo.remoteAddress.toString().split("/")[0])) {
        dns = true;
      }
    } catch (Throwable throwable) {
      // ignored
    }
    return dns;
  }

  public boolean isUseHttpDns() {
    try {
      // Same address test, but a positive result is stored, so once the flag is true it stays true
      // here.
      if (!this.useHttpDns && this.connectInfo != null && this.connectInfo.remoteAddress != null
              && TextUtils.isEmpty(this.connectInfo.remoteAddress.toString().split("/")[0])) {
        this.useHttpDns = true;
      }
    } catch (Throwable throwable) {
      // ignored
    }
    return useHttpDns;
  }

  public void setUseHttpDns(boolean useHttpDns) {
    this.useHttpDns = useHttpDns;
  }

  public void responseHeaderStart() {
    responseHeaderStartTime = SystemClock.uptimeMillis();

    long start = -1;
    try {
      // The RTT start is the earliest stage seen in this attempt: DNS start, else connect start,
      // else connection acquired.
      if (nodeTime.containsKey(3)) {
        start = nodeTime.get(3);
      } else if (nodeTime.containsKey(5)) {
        start = nodeTime.get(5);
      } else if (nodeTime.containsKey(9)) {
        start = nodeTime.get(9);
      }
    } catch (Throwable ignored) {
    }

    try {
      // A missing or non-positive start falls back to the last network interceptor start.
      if (start <= 0) {
        start = lastNetInterceptorStartTime;
      }
      long end = responseHeaderStartTime;
      RTTReporter rttReporter = requestContext.rttReporter;
      Call call = rttReporter.call;
      // The RTT is reported only when there is a call, both stamps are positive and the end is not
      // before the start. Example: DNS start 1000 and header start 1240 give an RTT of 240.
      // Setting reported keeps callFailed from sending a failure report.
      if (call != null &&
          start > 0 &&
          end > 0 &&
          end >= start) {
        WeakNet.INSTANCE.onHttpRTT(call, (int) (end - start));
        rttReporter.reported = true;
      }
    } catch (Throwable ignored) {
      // ignore
    }
  }

  public void responseHeaderEnd(Response response) {
    this.responseCode = response.code();
  }

  public int getResponseCode() {
    return responseCode;
  }

  public void setTraceId(String traceId) {
    this.traceId = traceId;
  }

  public @Nullable
  String getTraceId() {
    return traceId;
  }
}
