package com.didichuxing.foundation.net.http;

import java.util.ArrayList;
import java.util.List;

/** Helpers for header lines. */
public final class HttpHeaders {

    private HttpHeaders() {
    }

    /**
     * Parses header text "Name: value", several lines separated by CR/LF, into headers. Lines
     * without a colon are skipped.
     */
    public static HttpHeader[] parseHeader(String text) {
        List<HttpHeader> list = new ArrayList<>();
        if (text != null) {
            for (String line : text.split("[\\r\\n]+")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    list.add(new SimpleHttpHeader(line.substring(0, colon).trim(), line.substring(colon + 1).trim()));
                }
            }
        }
        return list.toArray(new HttpHeader[0]);
    }
}
