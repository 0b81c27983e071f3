/*
 * Declares an empty public class with no members of its own.
 */
package com.zenvinia.onecar.base;

public class PageIds {
}
