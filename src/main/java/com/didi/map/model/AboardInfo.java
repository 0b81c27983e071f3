package com.didi.map.model;

import java.io.Serializable;

/** How to get on at a special departure (a station, an airport): a titled hint with an icon. */
public class AboardInfo implements Serializable {
    public int type;
    public String title;
    public String description;
    public String guidance;
    public String icon;
    public String confirmText;
}
