/*
 * Logging sink with info and warn levels; LogHelper forwards its messages to whichever instance is
 * set.
 */
package com.didi.vdr;

public interface VDRLogInterface {
    void info(String message);

    void warn(String message);
}
