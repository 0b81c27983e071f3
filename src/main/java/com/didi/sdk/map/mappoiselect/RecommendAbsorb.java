/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.didi.sdk.map.mappoiselect;

public class RecommendAbsorb {
}
