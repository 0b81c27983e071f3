package fensalia.internal.connection;

/** Stands in for a call's stream allocation of the fensalia client (missing; named by the Internal bridge, which nothing calls). */
public final class StreamAllocation {
}
