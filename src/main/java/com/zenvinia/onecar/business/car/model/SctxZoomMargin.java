/*
 * Holds four integer margins, top, bottom, right and left, as public fields.
 */
package com.zenvinia.onecar.business.car.model;

import java.io.Serializable;

public class SctxZoomMargin implements Serializable, Cloneable {
    public int topMargin;
    public int bottomMargin;
    public int rightMargin;
    public int leftMargin;
}
