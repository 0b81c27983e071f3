package com.didi.sdk.psgroutechooser.bean.route;

import java.io.Serializable;

/** A road name over the route points from startIndex to endIndex. */
public class MRouteNameItem implements Serializable {
    public String routeName;
    public int startIndex;
    public int endIndex;
}
