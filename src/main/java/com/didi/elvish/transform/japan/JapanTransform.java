/*
 * Declares JapanTransform, an AbsTransform subclass with no members of its own.
 */
package com.didi.elvish.transform.japan;

import com.didi.elvish.transform.AbsTransform;

public class JapanTransform extends AbsTransform {
}
