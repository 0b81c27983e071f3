/*
 * Declares no constants or other members; only the implicit default constructor exists.
 */
package com.zenvinia.sdk.misconfig.store;

public class MisConfigConstants {
}
