/*
 * Plain holder for a route search response: result code (default -1), routes, mandatory flag,
 * recommendation text and restriction hint.
 */
package com.didi.hawiinav.route.search;

import com.didi.hawiinav.route.data.Route;
import com.didi.navi.outer.model.RestrictHintRes;

import java.util.ArrayList;

public class NaviData {

    public int retCode = -1;

    public ArrayList<Route> routes;

    public  boolean mandatory = false;

    public String recommendInfo;//推荐信息

    public RestrictHintRes restrictHintRes;

}
