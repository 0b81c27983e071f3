/*
 * Declares no methods; implementers take on no obligations from it.
 */
package com.didi.sdk.keyreport.media.screenshot;

public interface ScreenShotCallback {
}
