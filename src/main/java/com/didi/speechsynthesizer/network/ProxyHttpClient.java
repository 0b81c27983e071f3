/*
 * Apache DefaultHttpClient set up for the synthesizer. The constructors set connection and socket
 * timeouts from SpeechConstants, an 8192-byte socket buffer and an optional user agent.
 * createHttpParams turns off Expect: 100-continue. leakTrace stays set until close shuts down the
 * connection manager, and finalize logs it if the client is collected without being closed.
 */
package com.didi.speechsynthesizer.network;

import android.content.Context;
import android.text.TextUtils;

import com.didi.speechsynthesizer.config.SpeechConstants;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class ProxyHttpClient extends DefaultHttpClient {
    /**
     * Created along with the client, so its stack trace records where the client was built; null
     * means close has run.
     */
    public IllegalStateException leakTrace = new IllegalStateException("ProxyHttpClient created and never closed");

    public ProxyHttpClient(Context context) {
        this(context, null, null);
    }

    public ProxyHttpClient(Context context, ConnectManager connectManager) {
        this(context, null, connectManager);
    }

    public ProxyHttpClient(Context context, String userAgent, ConnectManager connectManager) {
        ((DefaultHttpClient) this).getParams().setParameter("http.connection.timeout", SpeechConstants.DEFAULT_CONNECTION_TIMEOUT);
        ((DefaultHttpClient) this).getParams().setParameter("http.socket.timeout", SpeechConstants.DEFAULT_SO_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(((DefaultHttpClient) this).getParams(), 8192);
        // A null or empty userAgent keeps the library's default agent.
        if (!TextUtils.isEmpty(userAgent)) {
            HttpProtocolParams.setUserAgent(((DefaultHttpClient) this).getParams(), userAgent);
        }
    }

    public void close() {
        // The guard makes close idempotent: a second call finds leakTrace null and does nothing.
        if (this.leakTrace != null) {
            ((DefaultHttpClient) this).getConnectionManager().shutdown();
            this.leakTrace = null;
        }
    }

    @Override
    public HttpParams createHttpParams() {
        HttpParams httpParams = super.createHttpParams();
        HttpProtocolParams.setUseExpectContinue(httpParams, false);
        return httpParams;
    }

    public HttpResponse executeSafely(HttpUriRequest httpUriRequest) throws ClientProtocolException, IOException {
        try {
            return ((DefaultHttpClient) this).execute(httpUriRequest);
        } catch (NullPointerException e) {
            throw new ClientProtocolException(e);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (this.leakTrace != null) {
            SpeechLogger.logE("Leak found" + this.leakTrace.toString());
        }
    }
}
