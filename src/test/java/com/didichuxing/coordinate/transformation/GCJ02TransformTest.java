package com.didichuxing.coordinate.transformation;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Coordinate conversion job: a WGS-84 fix is converted to GCJ-02 as the location cache calls it (with altitude; the native transform absent, the formula answers), and the shift matches the distance helper. */
public class GCJ02TransformTest {

    @Test
    public void beijingFixIsShiftedNorthEast() {
        double[] gcj = GCJ02Transform.transform(116.397128, 39.916527, 50.0);

        double dLng = gcj[0] - 116.397128;
        double dLat = gcj[1] - 39.916527;
        assertTrue("lng shift " + dLng, dLng > 0.0055 && dLng < 0.0070);
        assertTrue("lat shift " + dLat, dLat > 0.0008 && dLat < 0.0020);
        double metres = GCJ02Transform.calcdistance(116.397128, 39.916527, gcj[0], gcj[1]);
        assertTrue("shift " + metres + " m", metres > 450 && metres < 700);
    }
}
