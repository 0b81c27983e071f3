package com.sdk.poibase.model;

import java.io.Serializable;

/**
 * Extra description of a start point shown in the departure list: a background picture and a
 * line of text under the name.
 */
public class StartDescInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String backgroundUrl;
    public ContentAndColor descBottom;
    /** "1" when the point carries extra information for the user. */
    public String extraInfo;
}
