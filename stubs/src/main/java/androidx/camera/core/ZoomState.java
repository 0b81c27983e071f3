/* Stand-in for CameraX (androidx.camera: the layer over the camera device, which this host lacks): a camera's zoom. */
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();

    float getLinearZoom();
}
