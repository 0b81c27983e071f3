/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvinia.sdk.push;

public class ServerParam {
}
