/*
 * Declares an empty public class with no members.
 */
package com.didi.security.utils;

public class TokenEncode {
}
