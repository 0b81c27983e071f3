package com.didi.sdk.netintegration.psnger;

import android.text.TextUtils;

import com.didi.sdk.netintegration.basecore.NetIntegration;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import fensalia.rabbit.EmptyOkInterceptor;

import didinet.NetEngine;
import didinet.OmegaAPI;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;

@ServiceProvider(RpcInterceptor.class)
public class DNetHostInterceptor
  implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse>
{
  private static final String[] whiteList = { "as.service-a.example", "omgup.service-a.example", "epassport.service-b.example", "conf.service-b.example" };
  // The scheme and host part of a URL: a name counts only where it starts in it, not in the path or query.
  private static final Pattern HOST_PART = Pattern.compile("^([^/?#]*//)?[^/?#]*");

  private static boolean matchesHost(String url, String host)
  {
    int index = url.indexOf(host);
    Matcher matcher = HOST_PART.matcher(url);
    return index >= 0 && matcher.find() && index < matcher.end();
  }

  @Override
  public Class<? extends Interceptor> okInterceptor()
  {
    // All checking happens in intercept. The OkHttp side gets an empty interceptor.
    return EmptyOkInterceptor.class;
  }

  @Override
  public HttpRpcResponse intercept(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain)
    throws IOException
  {
    String url = chain.getRequest().getUrl();
    List<String> hosts = DNetHostManager.instance.hosts;
    // The check is skipped in debug mode, for an empty URL, and while no hosts are configured. In
    // those cases every request goes through.
    if ((!NetIntegration.getInstance().isDebug) && (!TextUtils.isEmpty(url)) && (hosts != null) && (!hosts.isEmpty()))
    {
      // a request is rejected unless it matches a configured host or the built-in white list
      boolean blocked = true;
      Iterator<String> iterator = hosts.iterator();
      while (iterator.hasNext())
      {
        // An entry matches where it starts in the host part; it may go on into the path.
        if (matchesHost(url, iterator.next()))
        {
          blocked = false;
          break;
        }
      }
      if (blocked)
      {
        for (String host : whiteList)
        {
          if (matchesHost(url, host))
          {
            blocked = false;
            break;
          }
        }
      }
      if (blocked)
      {
        OmegaAPI omegaAPI = NetEngine.getInstance().getOmegaAPI();
        HashMap map = new HashMap();
        map.put("net_host", url);
        omegaAPI.trackEvent("tech_net_sdk_host_interceptor", null, map);
        // The event is tracked before the throw. Callers see an ordinary IOException, the same as
        // a network failure.
        throw new IOException("安全合规需求：域名必须加白名单才可访问，具体请看：https://docs.service-c.example/knowledge/share/page/placeholder");
      }
    }
    return chain.proceed(chain.getRequest());
  }
}
