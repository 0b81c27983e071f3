/*
 * Declares an empty interface with no methods or constants.
 */
package com.didi.sdk.map.mappoiselect.extra;

public interface IUserProfileModel {
}
