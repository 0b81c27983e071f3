/*
 * Declares an empty class with no fields or behaviour of its own.
 */
package com.didi.sdk.map.common.base.model;

public class RecommendAbsorb {
}
