package fensalia;

import java.net.InetSocketAddress;

/** Stands in for the missing connection route of the fensalia client: an address and the socket address tried. */
public final class Route {
    private final Address address;
    private final InetSocketAddress socketAddress;

    public Route(Address address, InetSocketAddress socketAddress) {
        this.address = address;
        this.socketAddress = socketAddress;
    }

    public Address address() {
        return address;
    }

    public InetSocketAddress socketAddress() {
        return socketAddress;
    }
}
