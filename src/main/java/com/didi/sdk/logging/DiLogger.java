/*
 * Empty class marked deprecated; it has no members to call.
 */
package com.didi.sdk.logging;

import com.didi.sdk.logging.annotation.KeepSource;

@Deprecated
@KeepSource
public class DiLogger {
}
