/*
 * Declares ElvishDistanceUnit, a public, non-final class with no fields or methods.
 */
package com.didi.elvish.classify;

public class ElvishDistanceUnit {
}
