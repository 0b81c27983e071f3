/*
 * Contract for one HTTP download connection: connect, check status and length, read the stream,
 * then disconnect.
 */
package com.didichuxing.download.engine.load;

import java.io.IOException;
import java.io.InputStream;

public interface HttpClient {

    interface HttpFactory {
        HttpClient createClient(String url, long rangeStart, long rangeEnd);
    }

    void connect(boolean range) throws IOException;

    void disconnect();

    boolean isSuccessful();

    int getContentLength();

    InputStream getInputStream() throws IOException;

}
