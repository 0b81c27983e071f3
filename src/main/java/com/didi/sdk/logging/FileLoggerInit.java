/*
 * Deprecated holder with a private constructor and no members, so it cannot be instantiated.
 */
package com.didi.sdk.logging;

import com.didi.sdk.logging.annotation.KeepSource;

@Deprecated
@KeepSource
public final class FileLoggerInit {

    private FileLoggerInit() {}
}
