package fensalia;

/** Stands in for the missing TLS connection spec of the fensalia client (named by the Internal bridge; the platform socket settings apply). */
public final class ConnectionSpec {
}
