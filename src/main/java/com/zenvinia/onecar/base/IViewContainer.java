/*
 * Marker interface extending IView that adds no methods of its own.
 */
package com.zenvinia.onecar.base;

public interface IViewContainer extends IView {

}
