package fensalia.rabbit;

import java.io.IOException;

/**
 * Stands in for the missing "nothing to add" okhttp3 interceptor: a fensalia interceptor whose
 * okInterceptor() names this class needs no counterpart on the okhttp3 stack. It passes the
 * request through unchanged.
 */
public class EmptyOkInterceptor implements okhttp3.Interceptor {
    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
