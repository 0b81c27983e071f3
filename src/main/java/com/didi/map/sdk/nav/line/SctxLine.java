/*
 * Empty final class, so it cannot be subclassed either.
 */
package com.didi.map.sdk.nav.line;

public final class SctxLine {
}
