/*
 * Declares ElvishDateUnit, a final public class with no members that cannot be subclassed.
 */
package com.didi.elvish.classify;

public final class ElvishDateUnit {
}
