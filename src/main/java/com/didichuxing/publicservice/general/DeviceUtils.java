package com.didichuxing.publicservice.general;

import android.content.Context;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Device facts for resource requests. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** [IPv4, IPv6] of the first non-loopback interface addresses; "" where there is none. */
    public static String[] getLocalIpAddresses(Context context) {
        String v4 = "";
        String v6 = "";
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (a.isLoopbackAddress() || a.isLinkLocalAddress()) {
                        continue;
                    }
                    if (a instanceof Inet4Address && v4.isEmpty()) {
                        v4 = a.getHostAddress();
                    } else if (a instanceof Inet6Address && v6.isEmpty()) {
                        String h = a.getHostAddress();
                        int pct = h.indexOf('%');
                        v6 = pct < 0 ? h : h.substring(0, pct);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return new String[]{v4, v6};
    }
}
