/*
 * Holds a publicly assignable Logger in a static field.
 */
package com.didi.hawaii.log;

import com.didi.sdk.logging.Logger;

final class HWBinaryLogger {
    public static Logger logger;

    public HWBinaryLogger() {}
}
