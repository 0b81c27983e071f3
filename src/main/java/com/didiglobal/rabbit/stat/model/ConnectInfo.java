/*
 * Holds the details of one network connection: proxy, protocol, remote and local addresses,
 * whether it was reused, and its TLS version. One constructor takes bare route parts, and the
 * other reads them from a live okhttp connection and its socket.
 */
package com.didiglobal.rabbit.stat.model;

import java.net.InetAddress;
import java.net.Proxy;
import java.net.Socket;

import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Protocol;

public class ConnectInfo {

    public final Proxy proxy;
    public final Protocol protocol;
    public final InetAddress remoteAddress;
    public final InetAddress localAddress;
    public final boolean reused;
    /**
     * Stays empty unless a handshake exists and its TLS version is read.
     */
    public String tlsVersion = "";

    /**
     * Used when no connection exists yet: reused is false and localAddress is null.
     */
    public ConnectInfo(Proxy proxy, Protocol protocol, InetAddress inetAddress) {
        this.proxy = proxy;
        this.protocol = protocol;
        this.reused = false;
        this.localAddress = null;
        this.remoteAddress = inetAddress;
    }

    public ConnectInfo(Connection connection, boolean reused) {
        Socket socket = connection.socket();
        int localPort = socket.getLocalPort();
        int port = socket.getPort();
        this.proxy = connection.route().proxy();
        this.protocol = connection.protocol();
        this.remoteAddress = socket.getInetAddress();
        this.localAddress = socket.getLocalAddress();
        this.reused = reused;
        // A throw while reading the handshake leaves tlsVersion empty.
        try {
            Handshake handshake = connection.handshake();
            if (handshake != null) {
                this.tlsVersion = handshake.tlsVersion().javaName();
            }
        } catch (Throwable ignored) {
        }
    }

}
