/*
 * Declares ElvishStuff, a public class with no fields or methods.
 */
package com.didi.elvish;

public class ElvishStuff {
}
