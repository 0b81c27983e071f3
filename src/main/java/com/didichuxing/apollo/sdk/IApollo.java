package com.didichuxing.apollo.sdk;

import com.didichuxing.apollo.sdk.log.ILogDelegate;
import com.didichuxing.apollo.sdk.net.RequestHandler;
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;

/** What the {@link Apollo} facade delegates to. */
interface IApollo {
    IToggle getToggle(String name);

    IToggle getToggleOrDefault(String name, boolean defaultValue);

    void setLogDelegate(ILogDelegate delegate);

    void setUserInfoDelegate(IUserInfoDelegate delegate);

    void setAppInfoDelegate(IAppInfoDelegate delegate);

    void start();

    void setRequestHandler(RequestHandler handler);

    void setUserId(String uid);

    String getUserId();

    void setRefreshInterval(boolean onlyWifi, long intervalInSeconds);

    void refresh();

    void destroy();

    void addCacheLoadedListener(OnCacheLoadedListener listener);

    void removeCacheLoadedListener(OnCacheLoadedListener listener);

    void addToggleStateChangeListener(OnToggleStateChangeListener listener);

    void removeToggleStateChangeListener(OnToggleStateChangeListener listener);

    void clear();
}
