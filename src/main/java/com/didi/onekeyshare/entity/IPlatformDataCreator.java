/*
 * Declares an empty public interface, so implementers take on no methods.
 */
package com.didi.onekeyshare.entity;

public interface IPlatformDataCreator {
}
