/*
 * Turns OkHttp EventListener callbacks into timing records on a RequestContext that rides as a tag
 * on the Call's Request. callStart builds the context, stamps node 0 and injects it into the live
 * Request's tags by reflection. Each later callback goes through obtainContext with a fixed node
 * number: proxy 1-2, DNS 3-4, connect 5-8, acquired connection 9, network interceptors done 10,
 * request 11-14, response 15-18, failures 19-21, end 22. obtainContext stamps the node's uptime on
 * the current HttpCall, and when a node number does not move forward it archives that attempt and
 * starts another. Some callbacks also store details on the HttpCall, report RTT or failures to
 * WeakNet and report bad IPs to IPHealthManager.
 */
package com.didiglobal.rabbit.stat;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didiglobal.lolly.HttpDnsArrayList;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.CallMonitor;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.didiglobal.rabbit.stat.model.ConnectInfo;
import com.didiglobal.rabbit.stat.model.RequestInfo;
import com.didiglobal.rabbit.stat.model.ResponseInfo;
import com.didiglobal.rabbit.stat.model.SecureInfo;
import com.didiglobal.rabbit.util.IPHealthManager;
import com.didiglobal.rabbit.util.Logger;
import com.didiglobal.teemo.WeakNet;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class EventWrapper {

  /**
   * Reflective handle on Request's private tags field. It is null when the field does not exist,
   * which makes callStart throw and makes attachContextIfAbsent do nothing.
   */
  public static final Field tagField;

  static {
    Field temp = null;
    try {
      Field f = Request.class.getDeclaredField("tags");
      f.setAccessible(true);
      temp = f;
    } catch (NoSuchFieldException e) {
    }

    tagField = temp;
  }

  /** 记录当前HttpCall到达的事件节点时间；节点回退（如重试）时归档当前HttpCall并开始新的HttpCall */
  public static RequestContext obtainContext(Call call, int node) {

    // When the call has no context yet, a fresh RequestContext is returned without a node stamp,
    // and it is not attached to the call here.
    RequestContext context = RequestContext.context(call);
    if (context == null) {
      context = new RequestContext();
    } else {

      HttpCall httpCall = context.httpCall();

      // A node number at or below the last one recorded means the call went back, for example
      // connectStart 5 after responseHeadersEnd 16 on a retry. The current attempt is then
      // archived to history and a new one begins. Equal numbers roll over too, so a repeated
      // callback also starts a new attempt.
      if (httpCall.currentNode() >= node) {
        context.getHistoryHttpCall().add(httpCall);

        HttpCall curCall = context.httpCall();
        // Snapshot of nodes 0..node-1 from the archived attempt, using -1 for any node it never
        // reached; for node 5 it copies keys 0-4.
        HttpCall preHttpCall = new HttpCall(curCall.getRequestContext());
        Map<Integer, Long> preMap = preHttpCall.getNodeTime();
        for (int i = 0; i < node; i++) {
          Long t = curCall.getNodeTime().get(i);
          if (t == null) {
            t = -1L;
          }
          preMap.put(i, t);
        }
        // After nextNetRequest, httpCall() yields the attempt that receives the snapshot as its
        // preHttpCall and the stamp below.
        context.nextNetRequest();
        context.httpCall().setPreHttpCall(preHttpCall);
      }
      // Uses the uptime clock, so stamps can be compared within the process and are not shifted by
      // wall-clock changes.
      long l = SystemClock.uptimeMillis();
      HttpCall httpCall1 = context.httpCall();
      httpCall1.getNodeTime().put(node, l);
      httpCall1.setCurrentNode(node);
    }
    return context;
  }

  /**
   * Request is immutable, so a rebuilt copy carries the tag and its tags map is then written into
   * the original Request object through tagField. An existing RequestContext tag is left alone.
   */
  public static void attachContextIfAbsent(@NonNull Call call, @NonNull RequestContext context) {
    if (tagField == null) {
      return;
    }
    if (call.request().tag(RequestContext.class) != null) {
      return;
    }
    try {
      Request request = call.request().newBuilder().tag(RequestContext.class, context).build();
      tagField.set(call.request(), tagField.get(request));
    } catch (IllegalAccessException e) {
    }
  }

  /** 网络拦截器拦截完,准备请求连接 拦截后也需要保存每个request请求的实际使用的connection */
  public static void netInterceptorOver(
      @NonNull Call call, @Nullable Connection connection, String url) {
    // Node 10 marks the end of the network interceptors; the connection actually used is stored
    // with a reuse flag.
    RequestContext context = obtainContext(call, 10);

    if (connection != null) {
      // 判断是否复用
      boolean isSameAndReuse = true;

      // If this attempt has no connectStart, either absent or a -1 placeholder, there was no new
      // TCP connect and the connection counts as reused. Otherwise it counts as reused only when
      // the latest archived attempt has the same connectStart stamp; with no history, or no
      // connect stamp there, the flag is false.
      Long connectStart = context.httpCall().getNodeTime().get(5);

      if (connectStart == null || connectStart == -1) {
        isSameAndReuse = true;
      } else {
        List<HttpCall> historyHttpCall = context.getHistoryHttpCall();
        if (historyHttpCall.size() > 0) {
          HttpCall preHttpCall = historyHttpCall.get(historyHttpCall.size() - 1);
          Long preConnectStart = preHttpCall.getNodeTime().get(5);

          if (preConnectStart == null || preConnectStart == -1) {
            isSameAndReuse = false;
          } else {
            isSameAndReuse = preConnectStart.longValue() == connectStart.longValue();
          }
        } else {
          isSameAndReuse = false;
        }
      }
      context.httpCall().setConnectInfo(new ConnectInfo(connection, isSameAndReuse));
      try {
        if (!context.httpCall().useHttpDns) {
          // InetAddress.toString() yields "host/address", and an empty host part is taken to mean
          // HttpDNS. Any exception, such as one from the socket, is swallowed and leaves the flag
          // as it was.
          String remoteAddress = connection.socket().getInetAddress().toString().split("/")[0];
          if (TextUtils.isEmpty(remoteAddress)) {
            context.httpCall().setUseHttpDns(true);
          }
        }
      } catch (Throwable throwable) {
        // ignored
      }
    }
  }

  /**
   * Records node 10 for a call that has no OkHttp Connection, clears the HttpDNS flag and stores
   * an empty ConnectInfo.
   */
  public static void netCronetInterceptorOver(@NonNull Call call, @NonNull String url) {
    RequestContext context = obtainContext(call, 10);

    context.httpCall().setUseHttpDns(false);
    ConnectInfo connectInfo = new ConnectInfo(null, null, null);
    context.httpCall().setConnectInfo(connectInfo);
  }

  /** call方法体开始执行 */
  public void callStart(@NonNull Call call, EventListener originListener) {

    // Unlike attachContextIfAbsent, this path throws when the tags field cannot be used, instead
    // of running without a context.
    if (tagField != null) {
      try {
        // 先建立context供后续的eventListener和拦截器使用

        RequestContext context = new RequestContext();

        // 毫秒
        long l = SystemClock.uptimeMillis();
        CallMonitor.callStart();
        // Node 0 is stamped directly rather than through obtainContext, because no context is
        // attached yet. callStartTimeNature keeps the wall-clock time beside the uptime stamp.
        context.callStartTime = l;
        context.callStartTimeNature = System.currentTimeMillis();
        Map<Integer, Long> map = context.httpCall().getNodeTime();
        map.put(0, l);
        // The Call is kept for WeakNet reporting later on: RTT in HttpCall.responseHeaderStart,
        // and failures in connectFailed and callFailed.
        context.rttReporter.call = call;
        WeakNet.INSTANCE.onCallStart(call);

        // 将原生eventListener交给context, 使得原生可以继续执行
        context.setEventListener(originListener);

        RabbitConfig.IGetAppState appState = Rabbit.instance.getConfig().getAppState();
        if (appState != null) {
          context.setStartAppState(appState.getAppState());
          context.setStartAppStateRepair(appState.getAppStateRepair());
        }

        // Rebuilds the request with the context tag and moves its tags map into the live Request,
        // so later callbacks find the context on the call.
        Request request =
            call.request()
                .newBuilder()
                .tag(RequestContext.class, context)
                .build();

        tagField.set(call.request(), tagField.get(request));
      } catch (IllegalAccessException e) {
        throw new RuntimeException("FirstInterceptor tagField set failed!", e);
      }
    } else {
      throw new RuntimeException("FirstInterceptor tagField reflect failed!");
    }
  }

  /** 正常执行完成 response返回后调用 */
  public void callEnd(@NonNull Call call) {
    RequestContext context = obtainContext(call, 22);
    context.callEnd(call);
  }

  /** 执行失败 response未返回 */
  public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
    // Success and failure both end at node 22; the error is kept on the current attempt.
    RequestContext context = obtainContext(call, 22);
    context.httpCall().setError(ioe);
    context.callEnd(call);

    RTTReporter rttReporter = context.rttReporter;
    // A failure without RTT is sent here only if neither an RTT nor a connect failure was reported
    // earlier.
    if (rttReporter.call != null && !rttReporter.reported) {
      WeakNet.INSTANCE.onFailWithoutRTT(rttReporter.call);
    }
  }

  /** 调用task.cancel时调用 */
  public void canceled(@NonNull Call call) {
    // Cancellation only sets a flag; no node is stamped, so it cannot cause an attempt rollover.
    RequestContext context = RequestContext.context(call);
    if (context != null) {
      context.canceled = true;
    }
  }

  /** 当尝试将TCP连接到远程服务器时调用 */
  public void connectStart(
      @NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy) {
    obtainContext(call, 5);
  }

  /** 当TCP连接到远程服务器时调用 */
  public void connectEnd(
      @NonNull Call call,
      @NonNull InetSocketAddress inetSocketAddress,
      @NonNull Proxy proxy,
      @Nullable Protocol protocol) {
    obtainContext(call, 8);
    InetAddress inetAddress = inetSocketAddress.getAddress();
    // The IP is only logged here, and it is an empty string when the address is unresolved.
    String ip = inetAddress != null ? inetAddress.getHostAddress() : "";
    Logger.i("ip_health", "connectEnd, host = " + call.request().url().host() + ", ip = " + ip);
  }

  /** TCP连接尝试失败时调用 */
  public void connectFailed(
      @NonNull Call call,
      @NonNull InetSocketAddress inetSocketAddress,
      @NonNull Proxy proxy,
      @Nullable Protocol protocol,
      @NonNull IOException ioe) {
    // Node 19 records the failed connect: its error plus the proxy, protocol and address it
    // targeted.
    RequestContext context = obtainContext(call, 19);
    HttpCall httpCall = context.httpCall();
    httpCall.setError(ioe);
    ConnectInfo connectInfo = new ConnectInfo(proxy, protocol, inetSocketAddress.getAddress());
    httpCall.setConnectInfo(connectInfo);
    RTTReporter rttReporter = httpCall.getRequestContext().rttReporter;

    Call rttCall = rttReporter.call;
    // Sets reported after sending, which keeps callFailed from sending a second failure report.
    if (rttCall != null) {
      WeakNet.INSTANCE.onFailWithoutRTT(rttCall);
      rttReporter.reported = true;
    }
    InetAddress inetAddress = inetSocketAddress.getAddress();
    String ip = inetAddress != null ? inetAddress.getHostAddress() : "";
    String host = call.request().url().host();
    Logger.i("ip_health", "connectFailed, host = " + host + ", ip = " + ip + ", ioe = " + ioe);
    // An unresolved address gives an empty ip and is never marked bad.
    if (!ip.isEmpty()) {
      IPHealthManager.INSTANCE.markIpIsBad(ip, ioe);
    }
  }

  /** 已申请从连接池中复用connection开始准备进行请求 */
  public void connectionAcquired(@NonNull Call call, @NonNull Connection connection) {
    // Node 9; its presence makes HttpCall report 0 for proxy, DNS and connect stages that never
    // ran.
    RequestContext context = obtainContext(call, 9);

    context.setAcquiredConnection(connection);
  }

  /** 开始域名解析 */
  public void dnsStart(@NonNull Call call, @NonNull String domainName) {
    RequestContext context = obtainContext(call, 3);
    context.hostRecord(domainName);
  }

  public void dnsEnd(@NonNull Call call, @NonNull String domainName,
      @NonNull List<InetAddress> inetAddressList) {
    RequestContext context = obtainContext(call, 4);
    // dnsLoadTime is taken only from the HttpDnsArrayList type. The HttpDNS flag is decided
    // separately, from the list's toString prefix.
    if (inetAddressList instanceof HttpDnsArrayList) {
      HttpDnsArrayList result = ((HttpDnsArrayList) inetAddressList);
      Logger.i("EventWrapper", "dnsLoadTime = " + result.dnsLoadTime);
      context.dnsLoadTime = result.dnsLoadTime;
      Logger.i("EventWrapper", "assigned dnsLoadTime = " + result.dnsLoadTime);
    }

    boolean isUseHttpDns = inetAddressList.toString().startsWith("HttpDnsArrayList");
    context.httpCall().setUseHttpDns(isUseHttpDns);
  }

  /** 开始代理 */
  public void proxySelectStart(@NonNull Call call, @NonNull HttpUrl httpUrl) {
    obtainContext(call, 1);
  }

  /** 代理结束 */
  public void proxySelectEnd(
      @NonNull Call call, @NonNull HttpUrl httpUrl,
      @NonNull List<Proxy> list) {
    obtainContext(call, 2);
  }

  /** 开始发送请求头之前 */
  public void requestHeadersStart(@NonNull Call call) {
    // Node 11; the trace id is read from a request header, but only when the context holds the
    // request.
    RequestContext context = obtainContext(call, 11);
    if (context.request != null) {
      context.httpCall().setTraceId(context.request.header("didi-header-rid"));
    }
  }

  /** 请求头结束发送 */
  public void requestHeadersEnd(@NonNull Call call, @NonNull Request request) {
    obtainContext(call, 12);
  }

  /** 请求requestbody开始发送 */
  public void requestBodyStart(@NonNull Call call) {
    obtainContext(call, 13);
  }

  /** 请求requestbody发送结束 */
  public void requestBodyEnd(@NonNull Call call, long byteCount) {
    RequestContext context = obtainContext(call, 14);
    context.httpCall().setRequestInfo(new RequestInfo(byteCount));
  }

  public void requestFailed(@NonNull Call call, @NonNull IOException ioe) {
    // Nodes 19, 20 and 21 each store their IOException, so a later error overwrites an earlier one
    // on the same attempt.
    RequestContext context = obtainContext(call, 20);
    context.httpCall().setError(ioe);
  }

  public void responseHeadersStart(@NonNull Call call) {
    RequestContext context = obtainContext(call, 15);
    // Node 15 also triggers the RTT report in HttpCall.responseHeaderStart.
    context.httpCall().responseHeaderStart();
  }

  public void responseHeadersEnd(@NonNull Call call, @NonNull Response response) {
    RequestContext context = obtainContext(call, 16);
    context.httpCall().responseHeaderEnd(response);
  }

  public void responseBodyStart(@NonNull Call call) {
    obtainContext(call, 17);
  }

  public void responseBodyEnd(@NonNull Call call, long byteCount) {
    RequestContext context = obtainContext(call, 18);
    context.httpCall().setResponseInfo(new ResponseInfo(byteCount));
  }

  public void responseFailed(@NonNull Call call, @NonNull IOException ioe) {
    RequestContext context = obtainContext(call, 21);
    context.httpCall().setError(ioe);
  }

  public void secureConnectStart(@NonNull Call call) {
    obtainContext(call, 6);
  }

  public void secureConnectEnd(@NonNull Call call, @Nullable Handshake handshake) {
    // Node 7; TLS details are kept only when a handshake is present.
    RequestContext context = obtainContext(call, 7);
    if (handshake != null) {
      context.httpCall().setSecureInfo(new SecureInfo(handshake));
    }
  }
}
