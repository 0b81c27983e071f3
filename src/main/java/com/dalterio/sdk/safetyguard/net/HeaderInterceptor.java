package com.dalterio.sdk.safetyguard.net;

import androidx.annotation.NonNull;

import com.dalterio.sdk.safetyguard.util.SgUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the safety guard device line ("User-Agent-Guard") to every call of the safety guard
 * client. Characters a header cannot carry are left out.
 */
public class HeaderInterceptor implements Interceptor {

    static final String HEADER_USER_AGENT_GUARD = "User-Agent-Guard";

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header(HEADER_USER_AGENT_GUARD, printable(SgUtil.getUA()))
                .build();
        return chain.proceed(request);
    }

    private static String printable(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c >= 0x20 && c < 0x7f) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
