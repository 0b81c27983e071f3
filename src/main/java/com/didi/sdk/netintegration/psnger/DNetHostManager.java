package com.didi.sdk.netintegration.psnger;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

/**
 * Keeps the host list that the host interceptor checks, reloading it from a remote toggle. The
 * single instance is created when the class loads, and its constructor registers a cache-loaded
 * listener and a toggle-change listener, both of which call refreshHosts.
 */
class DNetHostManager
{
  public static final DNetHostManager instance = new DNetHostManager();
  public final List<String> hosts = new CopyOnWriteArrayList<>();

  public DNetHostManager()
  {
    Apollo.addCacheLoadedListener(new OnCacheLoadedListener()
    {
      @Override
      public final void onCacheAlreadyLoaded()
      {
        DNetHostManager.this.refreshHosts();
      }
    });
    Apollo.addToggleStateChangeListener(new OnToggleStateChangeListener()
    {
      @Override
      public final void onStateChanged()
      {
        DNetHostManager.this.refreshHosts();
      }
    });
  }

  public final void refreshHosts()
  {
    IToggle toggle = Apollo.getToggle("isHostIntercepted");
    if (!toggle.allow())
      return;
    String param = toggle.getExperiment().getParam("hosts", "");
    // A disabled toggle or a missing param keeps the current list unchanged.
    if (TextUtils.isEmpty(param))
      return;
    ArrayList<String> list = new ArrayList<>();
    try
    {
      JSONArray array = new JSONArray(param);
      for (int i = 0; i < array.length(); i++)
      {
        String host = array.optString(i);
        if (!TextUtils.isEmpty(host))
          list.add(host);
      }
    }
    catch (Exception e)
    {
    }
    CopyOnWriteArrayList<String> hosts = (CopyOnWriteArrayList<String>) this.hosts;
    // Adding before removing means the list is never empty between the two calls when the new list
    // has entries: [a, b] with new [b, c] becomes [a, b, c], then [b, c].
    hosts.addAllAbsent(list);
    hosts.retainAll(list);
  }
}
