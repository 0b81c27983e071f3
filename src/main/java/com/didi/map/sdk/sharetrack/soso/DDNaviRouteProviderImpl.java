package com.didi.map.sdk.sharetrack.soso;

import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import java.util.ArrayList;

public class DDNaviRouteProviderImpl {
    public ArrayList<NavigationPlanDescriptor> getCurrentRoutes(String p0) { return null; }
}
