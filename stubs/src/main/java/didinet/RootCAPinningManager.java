/*
 * Stand-in for the network library's root-CA pinning (didinet, not in this tree and served by no registry).
 * The library's pinned root certificates are not available here, so the "pinned" factory and trust manager
 * trust the same roots as the system defaults.
 */
package didinet;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class RootCAPinningManager {
    private static final RootCAPinningManager INSTANCE = new RootCAPinningManager();

    private X509TrustManager trustManager;
    private SSLSocketFactory socketFactory;

    private RootCAPinningManager() {
    }

    public static RootCAPinningManager getInstance() {
        return INSTANCE;
    }

    public synchronized X509TrustManager getSystemDefaultTrustManager() {
        if (trustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) tm;
                        break;
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("no system trust manager", e);
            }
            if (trustManager == null) {
                throw new IllegalStateException("no X509 system trust manager");
            }
        }
        return trustManager;
    }

    public synchronized SSLSocketFactory getSystemDefaultSslSocketFactory() {
        if (socketFactory == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{getSystemDefaultTrustManager()}, new SecureRandom());
                socketFactory = context.getSocketFactory();
            } catch (Exception e) {
                throw new IllegalStateException("no TLS context", e);
            }
        }
        return socketFactory;
    }

    public X509TrustManager getX509TrustManager() {
        return getSystemDefaultTrustManager();
    }

    public SSLSocketFactory getSslSocketFactory() {
        return getSystemDefaultSslSocketFactory();
    }
}
