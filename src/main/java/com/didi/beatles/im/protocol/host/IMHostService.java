package com.didi.beatles.im.protocol.host;

/**
 * What the host app offers the message module; registered with the app's service registry.
 */
public interface IMHostService {
}
