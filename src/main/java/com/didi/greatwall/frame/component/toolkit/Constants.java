/*
 * Static fields shared across the process; they stay null until other code assigns them, and
 * HttpUtils reads greatWallParams.
 */
package com.didi.greatwall.frame.component.toolkit;

import com.didi.greatwall.frame.manager.GreatWallParams;
import com.didi.greatwall.protocol.ComponentListener;

public class Constants {

    /**
     * 组合引擎传递的参数
     */
    public static GreatWallParams greatWallParams;

    public static ComponentListener componentListener;
}
