package com.zenvinia.bucket.animation.io;

import java.io.IOException;

/**
 * Stands in for the animation decoder's byte source: sequential reads with skip, position and
 * reset, as the WebP reader uses it.
 */
public interface Reader {
    long skip(long total) throws IOException;

    byte peek() throws IOException;

    void reset() throws IOException;

    int position();

    int read(byte[] buffer, int start, int byteCount) throws IOException;

    int available() throws IOException;

    void close() throws IOException;
}
