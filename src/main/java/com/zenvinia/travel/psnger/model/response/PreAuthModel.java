/*
 * Declares a response model class that has no fields or methods.
 */
package com.zenvinia.travel.psnger.model.response;

public class PreAuthModel {
}
