/*
 * Has no fields or methods, so it serves only as a named type.
 */
package com.zenvinia.sdk.sidebar.account.consts;

public class GenderType {
}
