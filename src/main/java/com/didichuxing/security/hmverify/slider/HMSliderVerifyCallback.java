/*
 * Declares a public interface with no methods, so implementers need no code.
 */
package com.didichuxing.security.hmverify.slider;

public interface HMSliderVerifyCallback {
}
