/*
 * Builds a 16-byte id and passes it to AlgorithmUtil.bytesToString. Bytes 0–3 hold this device's
 * IPv4 address (or random bytes when none is found), 4–7 the current time in seconds, 8–11 the
 * process id, and 12–15 a shared counter, each stored big-endian.
 */
package com.didichuxing.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

final public class IdGenrator {

	/**
	 * Starts at a random value; getAndIncrement gives concurrent callers distinct values, which
	 * wrap after 2^32 calls.
	 */
	private static final AtomicInteger sequence = new AtomicInteger(new SecureRandom().nextInt());

	public static final String generateId() {
		byte[] rawid = new byte[16];
		long time=0;
        
        InetAddress addr = getLocalIpv4Address();
        byte[] ips;
        // Either branch yields exactly 4 bytes, because getLocalIpv4Address returns only
        // Inet4Address values, so the copy fills bytes 0–3.
        if (addr != null) {
            ips = addr.getAddress();
        } else {
            ips = new byte[4];
            new SecureRandom().nextBytes(ips);
        }
        System.arraycopy(ips, 0, rawid, 0, ips.length);
        
        // Only the low 32 bits are kept; e.g. 1,000,000,000 seconds (0x3B9ACA00) becomes bytes 3B
        // 9A CA 00.
        time = System.currentTimeMillis() / 1000L;
        rawid[4] = (byte) (time >> 24 & 0xFF);  
        rawid[5] = (byte) (time >> 16 & 0xFF);  
        rawid[6] = (byte) (time >> 8 & 0xFF);
        rawid[7] = (byte) (time >> 0 & 0xFF);
        
        int pid = android.os.Process.myPid();
        rawid[8] = (byte) (pid >> 24 & 0xFF);
        rawid[9] = (byte) (pid >> 16 & 0xFF);
        rawid[10] = (byte) (pid >> 8 & 0xFF);
        rawid[11] = (byte) (pid >> 0 & 0xFF);
        
        int seq = sequence.getAndIncrement();
        rawid[12] = (byte) (seq >> 24 & 0xFF);
        rawid[13] = (byte) (seq >> 16 & 0xFF);
        rawid[14] = (byte) (seq >> 8 & 0xFF);
        rawid[15] = (byte) (seq >> 0 & 0xFF);
        
        return AlgorithmUtil.bytesToString(rawid);
    }

	/**
	 * Takes the first non-loopback, non-virtual interface and returns its first IPv4 address, or
	 * null; an interface whose checks throw is rejected.
	 */
	private static InetAddress getLocalIpv4Address() {
		final NetworkInterface[] interfaces = NetworkUtil.filterNetworkInterfaces(new NetworkUtil.NetworkInterfaceFilter() {
			@Override
			public boolean accept(NetworkInterface networkInterface) {
				try {
					return !networkInterface.isLoopback()  && !networkInterface.isVirtual();
				} catch (SocketException e) {
				}
				return false;
			}
		});

		if (interfaces==null || interfaces.length<=0) {
			return null;
		}

		// Only interfaces[0] is examined, so if it has no IPv4 address the result is null even
		// when a later interface has one.
		final InetAddress[] inetAddresses = NetworkUtil.filterInetAddresses(interfaces[0], new NetworkUtil.InetAddressFilter() {
			@Override
			public boolean accept(final InetAddress inetAddress) {
				return (inetAddress instanceof Inet4Address);
			}
		});
		if (inetAddresses==null || inetAddresses.length<=0)
			return null;

		return inetAddresses[0];
	}
}
