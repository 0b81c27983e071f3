/*
 * A destination-discount hint made of an icon and a text, mapped by field names.
 */
package com.zenvinia.onecar.lorretro.component.cashback.model;

import java.io.Serializable;

public class DestDiscount implements Serializable{
    public String icon;
    public String text;
}
