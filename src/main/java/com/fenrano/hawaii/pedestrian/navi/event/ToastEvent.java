/*
 * Holds toast text and a second type value read from the native toast event.
 */
package com.fenrano.hawaii.pedestrian.navi.event;

public class ToastEvent extends BaseEvent {
    public final String text;
    public final int type2;

    public ToastEvent(com.fenrano.hawaii.pedestrian.jni.swig.ToastEvent event) {
        super(event);
        this.text = event.getText();
        this.type2 = event.getType();
    }

    public String getText() {
        return text;
    }

    /**
     * Returns type2 rather than the inherited type field, so code that reads the public type field
     * directly skips this override.
     */
    @Override
    public int getType() {
        return type2;
    }

    @Override
    public String toString() {
        return "ToastEvent{" +
                "text='" + text + '\'' +
                ", type=" + type2 +
                '}';
    }
}
