/*
 * Declares an empty class with no members or behavior.
 */
package com.kf.universal.auth.common;

public class AuthConstant {
}
