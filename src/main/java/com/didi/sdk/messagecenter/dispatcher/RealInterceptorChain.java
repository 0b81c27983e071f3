/*
 * One step of the interceptor chain: it holds the shared interceptor list and the index of the
 * interceptor to run next. proceed runs that interceptor with a new chain one index further on, so
 * each interceptor advances the chain by calling proceed on the chain it was given.
 */
package com.didi.sdk.messagecenter.dispatcher;

import android.content.Context;

import java.util.List;

class RealInterceptorChain implements Interceptor.Chain {

    private Context context;
    private PushData data;
    private List<Interceptor> interceptors;
    private int index;

    RealInterceptorChain(Context context, PushData data, List<Interceptor> interceptors, int index) {
        this.context = context;
        this.data = data;
        this.interceptors = interceptors;
        this.index = index;
    }

    @Override
    public final Context getContext() {
        return context;
    }

    @Override
    public final PushData getData() {
        return data;
    }

    @Override
    public final void proceed(PushData data) {
        // Proceeding past the last interceptor throws AssertionError. DispatchInterceptor, which
        // is always last, never proceeds.
        if (index >= interceptors.size()) {
            throw new AssertionError();
        }
        // The next chain carries the data passed to proceed, so an interceptor may hand on a
        // replaced PushData.
        RealInterceptorChain chain = new RealInterceptorChain(context, data, interceptors, index + 1);
        Interceptor interceptor = interceptors.get(index);
        interceptor.intercept(chain);
    }
}
