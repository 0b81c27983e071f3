package com.didi.onehybrid.api.wrapper;

/** A page resource request. The platform object it stands for is {@link #getOriginEntity()}. */
public interface IWebResourceRequest extends IOrigin {
    String getMethod();

    java.util.Map<String, String> getRequestHeaders();

    android.net.Uri getUrl();

    String getUrlHost();

    boolean hasGesture();

    boolean isForMainFrame();

    boolean isRedirect();

    java.util.Map<String, String> getRequestQuery();

    com.didi.onehybrid.api.model.ResInterceptorStatisticsEvent getStatisticsEvent();
}
