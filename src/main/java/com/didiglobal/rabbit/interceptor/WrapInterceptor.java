package com.didiglobal.rabbit.interceptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didiglobal.rabbit.stat.ContextHandler;
import com.didiglobal.rabbit.stat.RequestContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Wraps one interceptor of a Rabbit client so its time shows in the call's interceptor tree.
 * A client whose lists hold WrapInterceptors has already been built by Rabbit.
 */
public class WrapInterceptor implements Interceptor {

    @Nullable
    private final Interceptor interceptor;

    public WrapInterceptor(@Nullable Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Nullable
    public Interceptor getInterceptor() {
        return interceptor;
    }

    /**
     * Wraps every entry once, in order; entries already wrapped and nulls are kept as they are.
     */
    @NonNull
    public static List<Interceptor> parse(@NonNull List<Interceptor> list) {
        List<Interceptor> result = new ArrayList<>(list.size());
        for (Interceptor it : list) {
            if (it == null || it instanceof WrapInterceptor) {
                result.add(it);
            } else {
                result.add(new WrapInterceptor(it));
            }
        }
        return result;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        if (interceptor == null) {
            return chain.proceed(chain.request());
        }
        RequestContext context = RequestContext.context(chain);
        ContextHandler.icpStart(interceptor, context);
        try {
            return interceptor.intercept(chain);
        } finally {
            ContextHandler.icpEnd(interceptor, context);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return String.valueOf(interceptor);
    }
}
