package com.didi.sdk.map.mapbusiness.carsliding.model;

import com.didi.sdk.map.mapbusiness.carsliding.filter.CoordinateFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One render of the cars: who, how long each slide takes, and what to draw. */
public class RenderParams {
    private DriverCollection drivers = new DriverCollection();
    private long duration;
    private RenderStrategy strategy = RenderStrategy.SLIDE;
    private boolean showCarIcon = true;
    private boolean showRoute;
    private boolean animationEnabled = true;
    private final List<CoordinateFilter> filters = new ArrayList<>();

    public DriverCollection getDrivers() {
        return drivers;
    }

    public long getDuration() {
        return duration;
    }

    public RenderStrategy getStrategy() {
        return strategy;
    }

    public boolean isShowCarIcon() {
        return showCarIcon;
    }

    public boolean isShowRoute() {
        return showRoute;
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public List<CoordinateFilter> getFilters() {
        return Collections.unmodifiableList(filters);
    }

    /** Builds render params; the one-letter names are the short names callers use. */
    public static class Builder {
        private final RenderParams params = new RenderParams();

        public Builder a(DriverCollection drivers) {
            params.drivers = drivers;
            return this;
        }

        /** How long one slide takes, in milliseconds. */
        public Builder a(long durationMillis) {
            params.duration = durationMillis;
            return this;
        }

        public Builder a(RenderStrategy strategy) {
            params.strategy = strategy;
            return this;
        }

        public Builder a(boolean showCarIcon, boolean showRoute) {
            params.showCarIcon = showCarIcon;
            params.showRoute = showRoute;
            return this;
        }

        /** Whether the cars move with animation. */
        public Builder a(boolean animationEnabled) {
            params.animationEnabled = animationEnabled;
            return this;
        }

        public Builder a(CoordinateFilter filter) {
            if (filter != null) {
                params.filters.add(filter);
            }
            return this;
        }

        public RenderParams a() {
            return params;
        }
    }
}
