/*
 * Declares RegionLanguage, a public class with no fields or methods.
 */
package com.didi.elvish.model;

public class RegionLanguage {
}
