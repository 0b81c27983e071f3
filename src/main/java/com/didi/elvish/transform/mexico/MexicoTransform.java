/*
 * Declares MexicoTransform, an AbsTransform subclass with no members of its own.
 */
package com.didi.elvish.transform.mexico;

import com.didi.elvish.transform.AbsTransform;

public class MexicoTransform extends AbsTransform {
}
