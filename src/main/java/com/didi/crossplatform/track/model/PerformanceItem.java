package com.didi.crossplatform.track.model;

/** One performance value of the cross-platform tracker (category, name, value, unit). */
public class PerformanceItem {

    /** The common performance indicators: category "performance" and the indicator's name. */
    public enum CommonIndicator {
        INTERACTION_TIME("interaction_time");

        public final String indicatorName;

        CommonIndicator(String indicatorName) {
            this.indicatorName = indicatorName;
        }
    }

    public String category;
    public String name;
    public long value;
    public String unit;

    @Override
    public String toString() {
        return "PerformanceItem{" + category + "/" + name + " = " + value + (unit == null ? "" : unit) + "}";
    }
}
