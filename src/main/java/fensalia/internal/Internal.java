/*
 * Abstract hook through which fensalia.internal code reaches operations on headers, URLs, response
 * builders and the connection pool. Callers go through the static instance, which other code must
 * assign first. Every method here is abstract, so all behaviour comes from whichever subclass is
 * assigned.
 */
package fensalia.internal;

import fensalia.Address;
import fensalia.ConnectionPool;
import fensalia.ConnectionSpec;
import fensalia.Headers;
import fensalia.HttpUrl;
import fensalia.Response;
import fensalia.internal.connection.RealConnection;
import fensalia.internal.connection.RouteDatabase;
import fensalia.internal.connection.StreamAllocation;

import java.net.MalformedURLException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;

/**
 * Bridge to fensalia internals. instance is a plain mutable static; any call through it before
 * assignment throws NullPointerException.
 */
public abstract class Internal {
    public static Internal instance;

    /**
     * Adds one raw header line to the builder; how that line is split into a name and a value is
     * left to the implementation.
     */
    public abstract void addLine(Headers.Builder builder, String line);

    public abstract void addHeader(Headers.Builder builder, String name, String value);

    public abstract void applyConnectionSpec(ConnectionSpec tlsConfiguration, SSLSocket sslSocket, boolean isFallback);

    /**
     * Declares both malformed-URL and unknown-host failures, so any caller must handle either one.
     */
    public abstract HttpUrl parseHttpUrl(String url) throws MalformedURLException, UnknownHostException;

    /**
     * Each pool operation from here on takes the pool as an argument instead of holding one, so a
     * single implementation can serve every pool.
     */
    public abstract RealConnection getConnection(ConnectionPool pool, Address address, StreamAllocation streamAllocation);

    public abstract int code(Response.Builder builder);

    public abstract Socket dedupeSocket(ConnectionPool pool, Address address, StreamAllocation streamAllocation);

    public abstract boolean connectionBecameIdle(ConnectionPool pool, RealConnection connection);

    public abstract void putConnection(ConnectionPool pool, RealConnection connection);

    public abstract RouteDatabase routeDatabase(ConnectionPool pool);
}
