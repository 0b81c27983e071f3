/*
 * Wraps another SSL socket factory and, on API levels from JELLY_BEAN up to but not including
 * KITKAT_WATCH, restricts each SSL socket it creates to TLSv1.2. Every createSocket overload
 * delegates to the wrapped factory and passes the result through applyProtocols. Cipher-suite
 * queries are forwarded unchanged.
 */
package com.didi.payment.mpgs;

import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory that enables TLSv1.2 on API levels 16 to 19.
 */
public class SSLSocketFactoryCompat extends SSLSocketFactory {

    private final SSLSocketFactory delegate;

    private static final String[] enabledProtocols = new String[]{"TLSv1.2"};

    /**
     * Uses a TLS context initialised with nulls, which in JSSE means the default key managers,
     * trust managers and random source.
     */
    public SSLSocketFactoryCompat() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, null, null);
        delegate = sslContext.getSocketFactory();
    }

    /**
     * Rejects a null delegate up front, since every method forwards to it.
     */
    public SSLSocketFactoryCompat(SSLSocketFactory delegate) {
        if (delegate == null) {
            throw new NullPointerException();
        }
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * setEnabledProtocols replaces the whole enabled list, so on these levels only TLSv1.2 stays
     * enabled; on other API levels, and for non-SSL sockets, the socket comes back untouched.
     */
    private static Socket applyProtocols(Socket socket) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
            Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH &&
            socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
        }
        return socket;
    }

    /**
     * Layers SSL over the existing socket s; autoClose decides whether closing the SSL socket also
     * closes s.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return applyProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return applyProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return applyProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return applyProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return applyProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }


}
