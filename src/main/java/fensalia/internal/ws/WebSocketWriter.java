/*
 * Holds FrameSink, an okio Sink inner class tied to a WebSocketWriter instance. Its write, flush,
 * timeout and close methods each throw NullPointerException through throw null.
 */
package fensalia.internal.ws;

import java.io.IOException;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

final class WebSocketWriter {
    public final class FrameSink implements Sink {
        @Override
        public final void write(Buffer source, long byteCount) throws IOException {
            throw null;
        }

        @Override
        public final void flush() throws IOException {
            throw null;
        }

        @Override
        public final Timeout timeout() {
            throw null;
        }

        @Override
        public final void close() throws IOException {
            throw null;
        }
    }
}
