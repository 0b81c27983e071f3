/*
 * Holds two empty nested classes grouping Omega event keys and ids.
 */
package com.kf.universal.base.omega;

public class OmegaConstant {
    public static class EventKey {}

    /**
     * Omega重点事件Id
     */
    public static class EventId {}
}
