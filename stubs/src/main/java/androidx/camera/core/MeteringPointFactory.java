/* Stand-in for CameraX (androidx.camera: the layer over the camera device, which this host lacks): makes metering points from view coordinates. */
package androidx.camera.core;

public abstract class MeteringPointFactory {
    public static final float DEFAULT_SIZE = 0.15f;

    public final MeteringPoint createPoint(float x, float y) {
        return createPoint(x, y, DEFAULT_SIZE);
    }

    public final MeteringPoint createPoint(float x, float y, float size) {
        float[] normalized = convertPoint(x, y);
        return new MeteringPoint(normalized[0], normalized[1], size);
    }

    /** The point in normalized coordinates, each from 0 to 1. */
    protected abstract float[] convertPoint(float x, float y);
}
