package com.didi.common.navigation.adapter.didiadapter.converter;

import com.didi.common.navigation.callback.NavLogger;
import com.didi.navi.outer.navigation.NavigationLogger;

/**
 * Forwards each engine log call, with its level and message unchanged, to navLogger. Calls made
 * while navLogger is null are dropped.
 */
final class DiDiAdapter$1 implements NavigationLogger {
    NavLogger navLogger;

    @Override
    public final void log(final int level, final String msg) {
        if (this.navLogger != null) {
            this.navLogger.log(level, msg);
        }
    }
}
