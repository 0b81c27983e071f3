/*
 * Static helpers that list the system's network interfaces, or one interface's addresses, and keep
 * those a caller-supplied filter accepts. A failed lookup is caught and reported as null, while a
 * successful lookup with no matches gives an empty array, so callers check both.
 */
package com.didichuxing.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NetworkUtil {

	private NetworkUtil() {// 禁止构造
	}

	private static NetworkInterface[] getNetworkInterfaces() {
		try {
			// If the enumeration is null, Collections.list throws and the catch below turns that
			// into a null result.
			final List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			return interfaces == null ? null : interfaces.toArray(new NetworkInterface[interfaces.size()]);
		} catch (Exception ex) {
			;// Ignore.
		}
		return null;
	}

	/**
	 * A null listing is passed through unchanged; the filter must be non-null, and accepted
	 * interfaces keep the system's order.
	 */
	public static final NetworkInterface[] filterNetworkInterfaces(final NetworkInterfaceFilter filter) {
		final NetworkInterface[] interfaces = getNetworkInterfaces();
		if (interfaces == null)
			return interfaces;

		final List<NetworkInterface> filterInterfaces = new ArrayList<NetworkInterface>(1);
		for (int i = 0; i < interfaces.length; ++i) {
			final NetworkInterface networkInterface = interfaces[i];
			if (filter.accept(networkInterface))
				filterInterfaces.add(networkInterface);
		}
		return filterInterfaces.toArray(new NetworkInterface[filterInterfaces.size()]);
	}

	public static interface NetworkInterfaceFilter {

		public abstract boolean accept(final NetworkInterface networkInterface);

	}

	private static InetAddress[] getInetAddresses(final NetworkInterface networkInterface) {
		try {
			final List<InetAddress> inetAddresses = Collections.list(networkInterface.getInetAddresses());
			return inetAddresses == null ? null : inetAddresses.toArray(new InetAddress[inetAddresses.size()]);
		} catch (Exception ex) {
			;// Ignore.
		}
		return null;
	}

	/**
	 * Same contract as filterNetworkInterfaces: null when the addresses cannot be read, otherwise
	 * the accepted addresses in their original order.
	 */
	public static final InetAddress[] filterInetAddresses(final NetworkInterface networkInterface, final InetAddressFilter filter) {
		final InetAddress[] allInetAddresses = getInetAddresses(networkInterface);
		if (allInetAddresses == null)
			return allInetAddresses;

		final List<InetAddress> inetAddresses = new ArrayList<InetAddress>();
		for (int i = 0; i < allInetAddresses.length; ++i) {
			final InetAddress inetAddress = allInetAddresses[i];
			if (filter.accept(inetAddress))
				inetAddresses.add(inetAddress);
		}
		return inetAddresses.toArray(new InetAddress[inetAddresses.size()]);

	}

	public static interface InetAddressFilter {

		public abstract boolean accept(final InetAddress inetAddress);
	}

}
