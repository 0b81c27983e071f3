package com.sdk.poibase.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Alert the POI service attaches to a start point: shown (title and body lines) when the user
 * confirms that point, before the change is taken.
 */
public class ClickAlertInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public ContentAndColor title;
    /** Message lines of the alert, top to bottom. */
    public ArrayList<ContentAndColor> body;
}
