/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvinia.sdk.app.scheme;

public class Const {
}
