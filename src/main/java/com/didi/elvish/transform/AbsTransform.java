/*
 * Declares AbsTransform, an abstract ITransform implementation holding a private constant tag set
 * to its class name.
 */
package com.didi.elvish.transform;

public abstract class AbsTransform implements ITransform {
    private static final String tag = "AbsTransform";
}
