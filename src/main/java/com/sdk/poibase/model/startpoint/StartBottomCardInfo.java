package com.sdk.poibase.model.startpoint;

import com.sdk.poibase.model.ContentAndColor;

import java.io.Serializable;

/** Stands in for the missing departure bottom-card model (card lines and top tag). */
public class StartBottomCardInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public ContentAndColor cardTop;
    public ContentAndColor cardMiddle;
    public ContentAndColor cardBottom;
    public ContentAndColor cardTopTag;
}
