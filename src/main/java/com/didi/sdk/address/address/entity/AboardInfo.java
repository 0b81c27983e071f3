package com.didi.sdk.address.address.entity;

import java.io.Serializable;

/** Stands in for the address SDK's boarding hint of a pick-up place (title, text, icon). */
public class AboardInfo implements Serializable {
    public int type;
    public String title;
    public String description;
    public String guidance;
    public String icon;
    public String confirmText;
}
