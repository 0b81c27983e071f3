/*
 * Entry point that stores the start parameters and result listener in static Constants fields,
 * initialises log reporting with the params and their context, then starts the middle helper with
 * that context.
 */
package com.didi.greatwall.frame.manager;

import com.didi.greatwall.frame.component.act.GreatWallMiddleHelper;
import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.report.LogReport;
import com.didi.greatwall.protocol.ComponentListener;

public class ComponentManage {

    public static void start(GreatWallParams params, ComponentListener componentListener) {
        Constants.greatWallParams = params;
        Constants.componentListener = componentListener;
        LogReport.getInstance().init(params.getContext(), params);
        GreatWallMiddleHelper.start(params.getContext());
    }
}
