package fensalia;

import java.net.InetSocketAddress;
import java.net.Proxy;

/** Stands in for the missing connection route of the fensalia client: an address, the proxy and the socket address tried. */
public final class Route {
    private final Address address;
    private final Proxy proxy;
    private final InetSocketAddress socketAddress;

    public Route(Address address, Proxy proxy, InetSocketAddress socketAddress) {
        this.address = address;
        this.proxy = proxy;
        this.socketAddress = socketAddress;
    }

    public Address address() {
        return address;
    }

    public Proxy proxy() {
        return proxy;
    }

    public InetSocketAddress socketAddress() {
        return socketAddress;
    }
}
