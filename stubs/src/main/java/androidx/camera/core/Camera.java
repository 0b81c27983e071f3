/* Stand-in for CameraX (androidx.camera: the layer over the camera device, which this host lacks): an opened camera. No camera hardware is reachable here, so none is ever opened. */
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
