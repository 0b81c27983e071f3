/*
 * Declares an empty abstract base type that has no members.
 */
package com.didi.security.wireless;

public abstract class SecurityCipher {
}
