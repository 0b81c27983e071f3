/*
 * Empty interface that declares no constants or methods.
 */
package com.zenvinia.driver.util;

public interface UnitConstants {
}
