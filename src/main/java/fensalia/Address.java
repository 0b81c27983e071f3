package fensalia;

import javax.net.SocketFactory;

/** Stands in for the missing origin server address of the fensalia client: its URL and the socket factory to reach it. */
public final class Address {
    private final HttpUrl url;
    private final SocketFactory socketFactory;

    public Address(HttpUrl url, SocketFactory socketFactory) {
        this.url = url;
        this.socketFactory = socketFactory;
    }

    public HttpUrl url() {
        return url;
    }

    public SocketFactory socketFactory() {
        return socketFactory;
    }
}
