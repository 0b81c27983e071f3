/*
 * Caches the results of calls made through a dynamic proxy. Each interface method maps to its last
 * result and the time, in seconds, when it was fetched. Calls within the cache interval return
 * that stored result instead of calling the target.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell;

import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;

public class DIDIWifiCellInvocationHandler implements InvocationHandler {
    /**
     * Read once when the class loads and compared against timestamps counted in seconds.
     */
    public static final long sCacheInterval = ApolloProxy.getInstance().getNlpWifiCellCacheTime();

    public final Object target;
    public final HashMap<Method, ResultCache> cacheMap;

    public DIDIWifiCellInvocationHandler(Object target) {
        this.target = target;
        cacheMap = new HashMap<>();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {

        HashMap<Method, ResultCache> cache = cacheMap;

        try {
            ResultCache re;
            synchronized (cache) {
                // The key is the Method alone, so arguments are ignored and calls that differ only
                // in their arguments share one entry.
                re = cache.get(method);
            }
            if (re != null) {

                long curTime = System.currentTimeMillis() / 1000L;
                // E.g. with an interval of 30, a result stored at second 100 is reused through
                // second 129 and refetched at second 130.
                boolean valid = (curTime - re.time) < sCacheInterval;
                if (valid) {
                    return re.result;
                }
            }

            Object result = method.invoke(target, args);
            long time = System.currentTimeMillis() / 1000L;

            ResultCache newCache = new ResultCache();
            newCache.time = time;
            newCache.result = result;
            synchronized (cache) {
                cache.put(method, newCache);
            }

            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
