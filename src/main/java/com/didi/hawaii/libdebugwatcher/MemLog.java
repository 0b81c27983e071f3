/*
 * Final class with no members beyond the default constructor.
 */
package com.didi.hawaii.libdebugwatcher;

public final class MemLog {

}
