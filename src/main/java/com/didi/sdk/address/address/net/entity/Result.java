/*
 * Declares an empty entity class with no fields or methods.
 */
package com.didi.sdk.address.address.net.entity;

public class Result {

}
