package com.didi.hawiinav.core.engine.car;

import java.util.List;

/** Told when the engine switches to another of the candidate routes, or asks to search a replacement. */
public interface CarNavSelectRouteCallback {
    void onSelectRoute(long routeId, List<Long> routeIds, int type);

    void onSearchReplaceRoute(int code, String label, boolean multiChoose);
}
