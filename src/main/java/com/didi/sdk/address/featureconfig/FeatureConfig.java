/*
 * Empty class with no fields or methods.
 */
package com.didi.sdk.address.featureconfig;

public class FeatureConfig {
}
