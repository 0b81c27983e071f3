/*
 * Holds the options for one collection: how many devices to keep per source and how trimming ranks
 * them. The builder clamps count and ignores unknown filter values, while direct writes to the
 * public fields skip both checks.
 */
package com.didichuxing.security.bluetooth;

public class BtParam {
    public static final int FILTER_DEFAULT = 0;
    public static final int FILTER_RSSI = 1;

    /**
     * int[@IntRange(1..200)] count, default 20
     */
    public int count = 20;
    /**
     * int[@ApiCons[(FILTER_DEFAULT): 0, (FILTER_RSSI): 1,]] filter, default 0
     */
    public int filter = 0;

    public static class Builder {
        public final BtParam param;

        public Builder() { param = new BtParam(); }

        /**
         * int[@IntRange(1..200)] count, default 20
         *
         * @param count 1..200, default 20
         */
        public Builder count(int count) {
            // Clamps the value into 1..200: count(0) stores 1 and count(250) stores 200.
            param.count = count;
            if (count < 1) {
                param.count = 1;
            }
            if (param.count > 200) {
                param.count = 200;
            }
            return this;
        }

        /**
         * int[@ApiCons[(FILTER_DEFAULT): 0, (FILTER_RSSI): 1,]] filter, default 0
         *
         * @param filter 0 (engine definition), 1 (by rssi)
         */
        public Builder filter(int filter) {
            // Any other value leaves the previous filter in place.
            if (BtParam.FILTER_DEFAULT == filter || BtParam.FILTER_RSSI == filter) {
                param.filter = filter;
            }
            return this;
        }

        /**
         * Returns the builder's own instance, so later calls on the builder still change it.
         */
        public BtParam build() { return param; }
    }
}
