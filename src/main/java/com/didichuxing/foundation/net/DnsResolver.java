package com.didichuxing.foundation.net;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/** Resolves a host name to its addresses. */
public interface DnsResolver {
    List<InetAddress> resolve(String host) throws UnknownHostException;
}
