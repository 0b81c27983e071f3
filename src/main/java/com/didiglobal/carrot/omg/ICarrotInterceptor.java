package com.didiglobal.carrot.omg;

public interface ICarrotInterceptor {
    void intercept();

    String getTag();

    /** Url prefix whose network stats this interceptor rewrites. */
    String interceptUrl();

    /** Puts the rewritten stats of url into result, e.g. a new "url". */
    void updateNetOmg(String url, java.util.HashMap<String, Object> result);
}
