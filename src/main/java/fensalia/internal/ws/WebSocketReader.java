/*
 * Holds the FrameCallback interface, which declares no methods and which RealWebSocket implements.
 */
package fensalia.internal.ws;

final class WebSocketReader {
    public static interface FrameCallback {
    }
}
