/*
 * Holds static state for trace IDs: a counter seeded with a random int and the host's first usable
 * IPv4 address, both fixed when the class loads. The address is found by listing network
 * interfaces, keeping the non-loopback, non-virtual ones, and then taking the IPv4 addresses of
 * each through two small filter interfaces. The listing helpers turn any exception into null.
 */
package com.didichuxing.swarm.launcher;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class TraceIdGenerator {
    /**
     * Atomic, so it can be advanced from several threads without locking; the SecureRandom seed
     * varies the starting value between runs.
     */
    private static final AtomicInteger counter = new AtomicInteger(new SecureRandom().nextInt());

    /**
     * Null when no interface passes the filters or when none of them carries an IPv4 address.
     */
    private static final InetAddress localAddress = resolveLocalAddress();

    private static InetAddress resolveLocalAddress() {
        final NetworkInterface[] interfaces = filterInterfaces(new NetworkInterfaceFilter() {
            @Override
            public boolean accept(NetworkInterface netInterface) {
                try {
                    // An interface whose state cannot be read is skipped.
                    return !netInterface.isLoopback() && !netInterface.isVirtual();
                } catch (SocketException e) {
                    return false;
                }
            }
        });
        // Example: with lo and wlan0, lo is dropped as loopback and wlan0's IPv6 addresses are
        // dropped, so wlan0's first IPv4 address is returned; the order is whatever the platform
        // enumerates.
        if (interfaces != null && interfaces.length > 0) {
            final List<InetAddress> addresses = new ArrayList<>();
            for (NetworkInterface netInterface : interfaces) {
                final InetAddress[] tmpAddresses = filterAddresses(netInterface,
                        new InetAddressFilter() {
                            @Override
                            public boolean accept(InetAddress address) {
                                return address instanceof Inet4Address;
                            }
                        });
                addresses.addAll(Arrays.asList(tmpAddresses));
            }
            if (addresses.isEmpty()) {
                return null;
            } else {
                return addresses.get(0);
            }
        } else {
            return null;
        }
    }

    static interface InetAddressFilter {
        boolean accept(InetAddress address);
    }

    static interface NetworkInterfaceFilter {
        boolean accept(NetworkInterface netInterface);
    }

    /**
     * Any exception while enumerating interfaces gives null, which resolveLocalAddress treats as
     * having no interfaces.
     */
    private static NetworkInterface[] listNetworkInterfaces() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            if (interfaces == null) {
                return null;
            } else {
                NetworkInterface[] result = new NetworkInterface[interfaces.size()];
                return interfaces.toArray(result);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when listing failed; otherwise returns a possibly empty array of the accepted
     * interfaces, in their original order.
     */
    private static NetworkInterface[] filterInterfaces(NetworkInterfaceFilter filter) {
        final NetworkInterface[] interfaces = listNetworkInterfaces();
        if (interfaces != null) {
            final List<NetworkInterface> filtered = new ArrayList<>(1);
            for (int i = 0; i < interfaces.length; i++) {
                final NetworkInterface netInterface = interfaces[i];
                if (filter.accept(netInterface)) {
                    filtered.add(netInterface);
                }
            }
            return filtered.toArray(new NetworkInterface[filtered.size()]);
        }
        return interfaces;
    }

    /**
     * Any exception while reading an interface's addresses gives null.
     */
    private static InetAddress[] getAddresses(NetworkInterface netInterface) {
        try {
            List<InetAddress> addresses = Collections.list(netInterface.getInetAddresses());
            if (addresses == null) {
                return null;
            } else {
                InetAddress[] result = new InetAddress[addresses.size()];
                return addresses.toArray(result);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Works like filterInterfaces: a null from getAddresses passes through, and otherwise the
     * accepted addresses keep their order.
     */
    private static InetAddress[] filterAddresses(NetworkInterface networkInterface,
                                                 InetAddressFilter filter) {
        final InetAddress[] addresses = getAddresses(networkInterface);
        if (addresses != null) {
            final List<InetAddress> filtered = new ArrayList<>();
            for (int i = 0; i < addresses.length; i++) {
                final InetAddress address = addresses[i];
                if (filter.accept(address)) {
                    filtered.add(address);
                }
            }
            return filtered.toArray(new InetAddress[filtered.size()]);
        }
        return addresses;
    }
}
