package com.didi.one.netdetect.security;

/**
 * Signs the detection reports for the report server; supplied by the host.
 */
public interface SignGenerator {
}
