/*
 * Marker interface extending IView that adds no methods beyond getView.
 */
package com.zenvinia.onecar.base;

public interface ICollapsible extends IView {
}
