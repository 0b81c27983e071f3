/*
 * Declares the public class Const in this package; it has no members.
 */
package com.didi.loc.business;

public class Const {
}
