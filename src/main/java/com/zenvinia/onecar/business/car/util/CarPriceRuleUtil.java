/*
 * Exposes the price-rule page address as a public, mutable static field.
 */
package com.zenvinia.onecar.business.car.util;

public class CarPriceRuleUtil {
    public static String priceRuleUrl = "https://static.pricing.example/passenger/apps/price/price-rule/index.html";
}
