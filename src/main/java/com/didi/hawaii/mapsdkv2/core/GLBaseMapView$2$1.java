/*
 * Main-handler runnable that forwards an MJO event to baseMapCallback and then stops any animating
 * view, skipping each step whose target is null.
 */
package com.didi.hawaii.mapsdkv2.core;

class GLBaseMapView$2$1 implements Runnable {
    public final int $eventType;
    public final long $timestamp;
    public final GLBaseMapView$2 parent;

    public GLBaseMapView$2$1(GLBaseMapView$2 outer, long timestamp, int eventType) {
        this.parent = outer;
        this.$timestamp = timestamp;
        this.$eventType = eventType;
    }

    @Override
    public final void run() {
        if (this.parent.mapView.baseMapCallback != null) {
            this.parent.mapView.baseMapCallback.onMJOEvent(this.$timestamp, this.$eventType);
        }
        // The animating view is stopped for every event type, not only for type 1.
        if (this.parent.mapView.animatingView != null) {
            this.parent.mapView.animatingView.stopAnimation();
        }
    }
}
