/*
 * Declares an empty public interface in the utils package; it has no members.
 */
package com.didi.it.vc.Ayra.utils;

public interface AyraError {
}
