/* Stand-in for CameraX (androidx.camera, which no registry here serves): a camera's zoom. */
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();

    float getLinearZoom();
}
