/*
 * Declares an empty class with no fields or methods.
 */
package com.sdk.address;

public class FeatureConfig {
}
