package fensalia;

/**
 * A web socket connection; {@link fensalia.internal.ws.RealWebSocket} is the implementation.
 */
public interface WebSocket {
}
