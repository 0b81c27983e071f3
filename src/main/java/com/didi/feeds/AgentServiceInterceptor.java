/*
 * Rewrites an outgoing HTTP RPC request whose URL path is a key in the agent config map, then
 * passes the request on. The mapped value must be two comma-separated parts. Those parts are
 * joined to replace scheme, host and path, the original query is kept, and an _agent parameter
 * carries the old path.
 */
package com.didi.feeds;

import android.util.Log;

import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.IOException;
import java.util.HashMap;

/** 代理服务拦截器 */
@ServiceProvider
public class AgentServiceInterceptor implements HttpRpcInterceptor {
  @Override
  public HttpRpcResponse intercept(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
    return rewriteUrl(chain);
  }

  private HttpRpcResponse rewriteUrl(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain)
      throws IOException {
    HttpRpcRequest request = chain.getRequest();
    AgentServiceConfig config = AgentServiceConfig.getInstance();
    if (config.hasParams()) {
      HashMap<String, String> mapping = config.getParams();
      String oldUrl = request.getUrl();
      int end = oldUrl.indexOf("?") > 0 ? oldUrl.indexOf("?") : oldUrl.length();
      int start = oldUrl.indexOf("/", oldUrl.indexOf("://") + 3);
      String path = oldUrl.substring(start < 0 || start > end ? end : start, end);
      if (mapping.containsKey(path)) {
        String newUrl = mapping.get(path);
        String[] strings = newUrl.split(",");
        // A value that does not have exactly one comma leaves the request unchanged.
        if (strings.length == 2) {
          String query = oldUrl.substring(oldUrl.indexOf("?") > 0 ? oldUrl.indexOf("?"):oldUrl.length(), oldUrl.length());
          String absoluteUrl = String.format("%s%s%s%s_agent=%s", strings[0], strings[1], query, query.isEmpty() ? "?" : "&", path);
          request = request.newBuilder().setUrl(absoluteUrl).build();
          Log.d("Feeds", "替换 URL\n\t" + oldUrl + "\n\t" + absoluteUrl);
        }
      }
    }
    return chain.proceed(request);
  }
}
