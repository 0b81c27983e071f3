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

import okhttp3.Interceptor;

@ServiceProvider(RpcInterceptor.class)
public class DNetHostInterceptor
  implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse>
{
  private static final String[] whiteList = { "as.service-a.example", "omgup.service-a.example", "epassport.service-b.example", "conf.service-b.example" };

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
        // An entry matches if it appears anywhere in the URL string, not only in the host part.
        if (url.contains(iterator.next()))
        {
          blocked = false;
          break;
        }
      }
      if (blocked)
      {
        for (String host : whiteList)
        {
          if (url.contains(host))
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
