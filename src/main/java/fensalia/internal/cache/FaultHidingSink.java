/*
 * Sink wrapper that turns the first IOException from write, flush or close into a set failed flag
 * and an onFault call, instead of throwing. After that, writes are dropped and flush and close do
 * nothing. Subclasses override onFault to react.
 */
package fensalia.internal.cache;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;

class FaultHidingSink extends ForwardingSink {
    public boolean failed;

    protected FaultHidingSink() {
        super(null);
    }

    public final void write(Buffer source, long byteCount) throws IOException {
        if (this.failed) {
            // Skipping still consumes byteCount bytes, so the caller's buffer shrinks as if the
            // write had gone through.
            source.skip(byteCount);
        } else {
            try {
                super.write(source, byteCount);
            } catch (IOException e) {
                this.failed = true;
                // Runs at most once, because every later call sees failed and never reaches the
                // delegate again.
                this.onFault();
            }
        }

    }

    public final void flush() throws IOException {
        if (!this.failed) {
            try {
                super.flush();
            } catch (IOException e) {
                this.failed = true;
                this.onFault();
            }
        }

    }

    public final void close() throws IOException {
        if (!this.failed) {
            try {
                super.close();
            } catch (IOException e) {
                this.failed = true;
                this.onFault();
            }
        }

    }

    public void onFault() {
    }
}
