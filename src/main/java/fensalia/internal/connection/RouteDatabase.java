package fensalia.internal.connection;

/** Stands in for the record of failed routes of the fensalia client (missing; named by the Internal bridge, which nothing calls). */
public final class RouteDatabase {
}
