package fensalia;

/** Stands in for the missing connection pool of the fensalia client (named by the Internal bridge; calls go out over URL connections, so nothing is pooled). */
public final class ConnectionPool {
}
