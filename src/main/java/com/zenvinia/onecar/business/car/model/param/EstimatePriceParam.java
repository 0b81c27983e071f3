/*
 * Wraps a single mutable integer value that starts at 0.
 */
package com.zenvinia.onecar.business.car.model.param;

public class EstimatePriceParam {
    public int value = 0;
}
