/*
 * An empty class with no fields or methods.
 */
package com.garmetro.finance.hebe;

public class HebeOmegaEvent {
}
