/*
 * Receives each log line forwarded by LogHelper's shared instance.
 */
package com.didichuxing.coordinate.transformation;

public interface VDRLogInterface {

    void log(String s);
}
