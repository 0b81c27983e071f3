/* Stand-in for CameraX (androidx.camera: the layer over the camera device, which this host lacks): a point for focus and metering, in normalized sensor coordinates. */
package androidx.camera.core;

public class MeteringPoint {
    private final float x;
    private final float y;
    private final float size;

    public MeteringPoint(float x, float y, float size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }

    public float getX() { return x; }

    public float getY() { return y; }

    public float getSize() { return size; }
}
