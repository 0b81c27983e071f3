/*
 * Declares an empty response model type with no fields or methods, so its instances carry no data.
 */
package com.zenvinia.travel.psnger.model.response;

public class CarPopeAction {
}
