package com.sdk.poibase.model.waypoint;

import java.io.Serializable;

/** Why the way points were refused, as the dialog shows it. */
public class VerifyAlert implements Serializable {
    public String title;
    public String content;
    public String confirmText;
}
