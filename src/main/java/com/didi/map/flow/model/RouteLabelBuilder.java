/*
 * Holds a route's rendering label, description and detail text together with that route and its
 * route list, assembled through a fluent Builder whose setters return the builder itself so calls
 * chain before build().
 */
package com.didi.map.flow.model;

import com.didi.map.flow.component.carroute.MRoute;

import java.util.List;

public class RouteLabelBuilder {
    public boolean isCurrent;
    public String label;//label 路线渲染展示标签
    public String description;//description 路线渲染距离等描述
    public String appointedDetail;//详单描述
    public MRoute route;//route 当前路线
    public List<MRoute> routeList;//routeList 当前路线方案集合

    /**
     * Copies every field from the builder once, so later builder changes do not reach this object;
     * routeList is the same list reference, though, so changes to its contents show through both.
     */
    public RouteLabelBuilder(Builder builder) {
        isCurrent = builder.isCurrent;
        label = builder.label;
        description = builder.description;
        appointedDetail= builder.appointedDetail;
        route = builder.route;
        routeList = builder.routeList;
    }
    /**
     * Fields stay false or null until set, so an unset label or route is null in the built object.
     */
    public static class Builder {
        public boolean isCurrent;
        public String label;
        public String description;
        public String appointedDetail;
        public MRoute route;
        public List<MRoute> routeList;

        public Builder isCurrent(boolean isCurrent) {
            this.isCurrent = isCurrent;
            return this;
        }
        public Builder label(String label) {
            this.label = label;
            return this;
        }
        public Builder description(String description) {
            this.description = description;
            return this;
        }
        public Builder appointedDetail(String desc) {
            this.appointedDetail = desc;
            return this;
        }
        public Builder route(MRoute route) {
            this.route = route;
            return this;
        }
        public Builder routeList(List<MRoute> routeList) {
            this.routeList = routeList;
            return this;
        }

        /**
         * Each call makes a new RouteLabelBuilder from the current builder state, so one builder
         * can produce several objects.
         */
        public RouteLabelBuilder build() {
            return new RouteLabelBuilder(this);
        }
    }

    @Override
    public String toString() {
        return "RouteLabelBuilder{" +
                "isCurrent=" + isCurrent +
                ", label='" + label + '\'' +
                ", description='" + description + '\'' +
                ", appointedDetail='" + appointedDetail + '\'' +
                ", route=" + route +
                ", routeList=" + routeList +
                '}';
    }
}
