package com.didichuxing.foundation.net.http;

/** One HTTP header line. */
public interface HttpHeader {
    String getName();

    String getValue();
}
