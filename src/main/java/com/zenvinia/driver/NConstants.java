/*
 * An empty interface; it declares no constants.
 */
package com.zenvinia.driver;

public interface NConstants {
}
