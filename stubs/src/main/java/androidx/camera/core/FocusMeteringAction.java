/* Stand-in for CameraX (androidx.camera: the layer over the camera device, which this host lacks): a focus and metering request. */
package androidx.camera.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FocusMeteringAction {
    public static final int FLAG_AF = 1;
    public static final int FLAG_AE = 1 << 1;
    public static final int FLAG_AWB = 1 << 2;

    private final List<MeteringPoint> afPoints;
    private final List<MeteringPoint> aePoints;
    private final List<MeteringPoint> awbPoints;

    FocusMeteringAction(Builder builder) {
        afPoints = Collections.unmodifiableList(new ArrayList<>(builder.af));
        aePoints = Collections.unmodifiableList(new ArrayList<>(builder.ae));
        awbPoints = Collections.unmodifiableList(new ArrayList<>(builder.awb));
    }

    public List<MeteringPoint> getMeteringPointsAf() { return afPoints; }

    public List<MeteringPoint> getMeteringPointsAe() { return aePoints; }

    public List<MeteringPoint> getMeteringPointsAwb() { return awbPoints; }

    public static class Builder {
        final List<MeteringPoint> af = new ArrayList<>();
        final List<MeteringPoint> ae = new ArrayList<>();
        final List<MeteringPoint> awb = new ArrayList<>();

        public Builder(MeteringPoint point) {
            this(point, FLAG_AF | FLAG_AE | FLAG_AWB);
        }

        public Builder(MeteringPoint point, int flags) {
            addPoint(point, flags);
        }

        public Builder addPoint(MeteringPoint point) {
            return addPoint(point, FLAG_AF | FLAG_AE | FLAG_AWB);
        }

        public Builder addPoint(MeteringPoint point, int flags) {
            if ((flags & FLAG_AF) != 0) af.add(point);
            if ((flags & FLAG_AE) != 0) ae.add(point);
            if ((flags & FLAG_AWB) != 0) awb.add(point);
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(this);
        }
    }
}
