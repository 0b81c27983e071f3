/*
 * Cannot be instantiated: its only constructor always throws AssertionError.
 */
package fensalia.internal.ws;

public final class WebSocketProtocol {
    public WebSocketProtocol() {
        throw new AssertionError("No instances.");
    }
}
