package com.didi.sdk.map.mappoiselect.listener;

/**
 * Told when the user's map operation (drag, zoom, picking a recommended point) changes the
 * departure; the int says which operation.
 */
public interface IMapOperationTriggerListener {

    default void onMapOperationTrigger(int operation) {
    }

    default void onMapOperationTriggerV8(int operation) {
    }

    /** The map went from its small (collapsed) state to the full one. */
    default void onMapFromMin2Max() {
    }
}
