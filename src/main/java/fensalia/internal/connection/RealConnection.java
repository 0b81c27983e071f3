package fensalia.internal.connection;

/** Stands in for a pooled connection of the fensalia client (missing; named by the Internal bridge, which nothing calls). */
public final class RealConnection {
}
