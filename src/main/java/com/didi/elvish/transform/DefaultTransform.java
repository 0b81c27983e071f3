/*
 * Declares DefaultTransform, a concrete AbsTransform subclass that adds no members.
 */
package com.didi.elvish.transform;

public class DefaultTransform extends AbsTransform {

}
