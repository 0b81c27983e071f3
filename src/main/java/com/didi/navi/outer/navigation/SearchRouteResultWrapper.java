package com.didi.navi.outer.navigation;

import java.util.ArrayList;
import java.util.List;

/** Result of a route search: the routes found, the error code (as text) and the recommendation text. */
public class SearchRouteResultWrapper {
    private final ArrayList<NavigationPlanDescriptor> routes;
    private final String errMessage;
    private final String recommendInfo;

    private SearchRouteResultWrapper(Builder b) {
        this.routes = b.routes;
        this.errMessage = b.errMessage;
        this.recommendInfo = b.recommendInfo;
    }

    public ArrayList<NavigationPlanDescriptor> getRoutes() { return routes; }
    public String getErrMessage() { return errMessage; }
    public String getRecommendInfo() { return recommendInfo; }

    public static class Builder {
        private ArrayList<NavigationPlanDescriptor> routes;
        private String errMessage;
        private String recommendInfo;

        public Builder setRoutes(List<? extends NavigationPlanDescriptor> routes) {
            this.routes = routes == null ? null : new ArrayList<NavigationPlanDescriptor>(routes);
            return this;
        }

        public Builder setErrMessage(String errMessage) {
            this.errMessage = errMessage;
            return this;
        }

        public Builder setRecommendInfo(String recommendInfo) {
            this.recommendInfo = recommendInfo;
            return this;
        }

        public SearchRouteResultWrapper build() {
            return new SearchRouteResultWrapper(this);
        }
    }
}
