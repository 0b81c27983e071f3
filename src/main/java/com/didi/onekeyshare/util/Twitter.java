/*
 * An empty public class, instantiable through its implicit no-argument constructor.
 */
package com.didi.onekeyshare.util;

public class Twitter {
}
