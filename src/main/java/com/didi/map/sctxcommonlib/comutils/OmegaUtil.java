/*
 * Declares a class with no members, so it holds no state or behavior.
 */
package com.didi.map.sctxcommonlib.comutils;

public class OmegaUtil {
}
