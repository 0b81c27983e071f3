package com.didi.map.base.newbubble.mapbox;

import android.content.Context;
import com.didi.map.base.newbubble.accident.AccidentBubbleParam;
import com.didi.map.core.element.RouteEventInterpretParam;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import java.util.List;

public class AccidentViewFactory {
    public static List<AnchorBitmapDescriptor> createView(Context p0, RouteEventInterpretParam p1) { return null; }
    public static AnchorBitmapDescriptor createView(Context p0, AccidentBubbleParam p1, int p2) { return null; }
}
