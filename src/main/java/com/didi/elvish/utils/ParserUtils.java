/*
 * Declares ParserUtils, a public class with no fields or methods.
 */
package com.didi.elvish.utils;

public class ParserUtils {
}
