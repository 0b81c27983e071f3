package com.didichuxing.carsliding.model;

import com.didichuxing.carsliding.filter.VectorCoordinateFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the car-sliding library's render request: the cars, how long a slide takes
 * (ms), slide or jump, what to draw, and the point filters (applied in the order added).
 */
public class RenderParams {
    private DriverCollection drivers = new DriverCollection();
    private long slidingTimeMillis;
    private RenderStrategy strategy = RenderStrategy.SLIDE;
    private boolean showCarIcon = true;
    private boolean showRoute;
    private boolean animationEnabled = true;
    private boolean fadeInEnabled;
    private boolean fadeOutEnabled;
    private boolean angleSensitive;
    private final List<VectorCoordinateFilter> filters = new ArrayList<>();

    public DriverCollection getDriverCollection() {
        return drivers;
    }

    public long getSlidingTimeMillis() {
        return slidingTimeMillis;
    }

    public RenderStrategy getRenderStrategy() {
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

    public boolean isFadeInEnabled() {
        return fadeInEnabled;
    }

    public boolean isFadeOutEnabled() {
        return fadeOutEnabled;
    }

    public boolean isAngleSensitive() {
        return angleSensitive;
    }

    public List<VectorCoordinateFilter> getFilters() {
        return Collections.unmodifiableList(filters);
    }

    /** Builds render params; the one-letter names are the short names some callers use. */
    public static class Builder {
        private final RenderParams params = new RenderParams();

        public Builder setDriverCollection(DriverCollection drivers) {
            params.drivers = drivers != null ? drivers : new DriverCollection();
            return this;
        }

        public Builder a(DriverCollection drivers) {
            return setDriverCollection(drivers);
        }

        public Builder setSlidingTimeMillis(long millis) {
            params.slidingTimeMillis = millis;
            return this;
        }

        public Builder a(long millis) {
            return setSlidingTimeMillis(millis);
        }

        public Builder setRenderStrategy(RenderStrategy strategy) {
            params.strategy = strategy;
            return this;
        }

        public Builder a(RenderStrategy strategy) {
            return setRenderStrategy(strategy);
        }

        /** Whether the car icons and the route lines are drawn. */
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

        public Builder setFadeAnimEnable(boolean fadeIn, boolean fadeOut) {
            params.fadeInEnabled = fadeIn;
            params.fadeOutEnabled = fadeOut;
            return this;
        }

        public Builder setAngleSensitive(boolean angleSensitive) {
            params.angleSensitive = angleSensitive;
            return this;
        }

        public Builder addVectorCoordinateFilter(VectorCoordinateFilter filter) {
            if (filter != null) {
                params.filters.add(filter);
            }
            return this;
        }

        public Builder a(VectorCoordinateFilter filter) {
            return addVectorCoordinateFilter(filter);
        }

        public RenderParams create() {
            return params;
        }

        public RenderParams a() {
            return create();
        }
    }
}
