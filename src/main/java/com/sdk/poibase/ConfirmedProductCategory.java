/*
 * One category string, copied from the static defaultCategory at construction; the private
 * constructor lets only this class make instances.
 */
package com.sdk.poibase;

public class ConfirmedProductCategory {
    private ConfirmedProductCategory() {
        category = defaultCategory;
    }

    @Override
    public String toString() {
        return "ConfirmedProductCategory{" +
                "category=" + category + '}';
    }

    public String category;
    // 默认值
    public static String defaultCategory = "default";
    // 全品类展示
    public static String allCategory     = "all";
}
