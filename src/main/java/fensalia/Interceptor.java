package fensalia;

import java.io.IOException;

/**
 * Stands in for the missing request interceptor of the fensalia client. okInterceptor names the
 * okhttp3 interceptor class that does the same work when the call is handed to okhttp3 (null:
 * none).
 */
public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    default Class<? extends okhttp3.Interceptor> okInterceptor() {
        return null;
    }

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;

        Call call();
    }
}
