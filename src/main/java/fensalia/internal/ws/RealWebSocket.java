/*
 * Declares a WebSocket that also acts as a reader frame callback. It offers HTTP/1.1 as its only
 * protocol. Its nested runnables throw NullPointerException when run, and Streams, Close and
 * Message declare no members.
 */
package fensalia.internal.ws;

import fensalia.Protocol;
import fensalia.WebSocket;

import java.io.Closeable;
import java.util.Collections;
import java.util.List;

public final class RealWebSocket implements WebSocket, WebSocketReader.FrameCallback {
    /**
     * singletonList is immutable, so any attempt to modify protocols throws
     * UnsupportedOperationException.
     */
    public static final List<Protocol> protocols = Collections.singletonList(Protocol.HTTP_1_1);

    public static abstract class Streams implements Closeable {
    }

    public final class CancelRunnable implements Runnable {
        @Override
        public final void run() {
            throw null;
        }
    }

    public static final class Close {
    }

    public static final class Message {
    }

    public final class PingRunnable implements Runnable {
        @Override
        public final void run() {
            throw null;
        }
    }
}
