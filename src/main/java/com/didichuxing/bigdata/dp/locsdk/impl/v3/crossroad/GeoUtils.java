/*
 * Plane helpers in local east-north meters: a compass bearing between two points, a small-offset
 * move of a longitude/latitude by bearing and distance, and the smaller gap between two angles.
 * main prints the point 200 m due north of a fixed coordinate.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.crossroad;

public class GeoUtils {
    /**
     * Returns a bearing in degrees clockwise from north in [0, 360), or -1 when both points
     * coincide within 1e-6. It first builds a counter-clockwise angle from east in [0, 2π), then
     * converts it: dx = 1, dy = 1 gives π/4 → 90 − 45 = 45°; dx = −1, dy = 0 gives π → 450 − 180 =
     * 270°.
     */
    public static double computeLocAngle(double p0x, double p0y, double p1x, double p1y) {
        //  x,y为东北天坐标
        if (Math.abs(p1x - p0x) < 1e-6 && Math.abs(p1y - p0y) < 1e-6) {
            return -1;
        }

        double radian;
        if (Math.abs(p1x - p0x) < 1e-6) {
            //正北或正南方向
            if (p1y - p0y > 0) {
                radian = Math.PI / 2;
            } else {
                radian = Math.PI * 3 / 2;
            }
        } else {
            //第一象限 [0，pi/2)
            if (p1x - p0x > 0 && p1y - p0y >= 0) {
                radian = Math.atan((p1y - p0y) / (p1x - p0x));
            } else if (p1x - p0x > 0 && p1y - p0y < 0) {//第4象限 [3pi/2, 2pi)
                radian = Math.atan((p1y - p0y) / (p1x - p0x)) + 2 * Math.PI;
            } else if (p1x - p0x < 0 && p1y - p0y >= 0) { //第2象限 [pi/2, pi)
                radian = Math.atan((p1y - p0y) / (p1x - p0x)) + Math.PI;
            } else if (p1x - p0x < 0 && p1y - p0y < 0) {//第3象限 [pi, 3pi/2)
                radian = Math.atan((p1y - p0y) / (p1x - p0x)) + Math.PI;
            } else {
                radian = 0;
            }
        }

        double angle;
        // East (0 rad) maps to 90, north (π/2) to 0, south (3π/2) to 450 − 270 = 180; the modulo
        // and +360 keep the result in [0, 360).
        if (radian <= Math.PI / 2) {
            angle = 90 - radian * 360 / (2 * Math.PI);
        } else {
            angle = 450 - radian * 360 / (2 * Math.PI);
        }

        angle = angle % 360;
        if (angle < 0) {
            angle += 360;
        }

        return angle;
    }

    public static void main(String[] args) {
        double lng = 116.2849;
        double lat = 40.05151;
        double[] res = positionFromAngleAndDist(lng, lat, 0, 200);
        System.out.println(res[0] + "," + res[1]);
    }


    /**
     * angle is a bearing clockwise from north in degrees, so sin gives the east offset and cos the
     * north offset; angle 90 with dist 200 moves 200 m east.
     */
    public static double[] positionFromAngleAndDist(double lng, double lat, double angle, double dist) {

        double sina = 0;
        double cosa = 0;
        sina = Math.sin(Math.toRadians(angle));
        cosa = Math.cos(Math.toRadians(angle));

        double deltaX = dist * sina;
        double deltaY = dist * cosa;
        return positionFromOffset(lng, lat, deltaX, deltaY);

    }

    public static double[] positionFromOffset(double lng, double lat,
                                              double deltaX, double deltaY) {
        // meter 米坐标
        if (Math.abs(deltaX) < 1e-9 && Math.abs(deltaY) < 1e-9) {
            return new double[]{lng, lat};
        }
        double mlat = 0;
        double mlng = 0;

        // The radius falls linearly with latitude: lat 0 gives 6378137 m, lat 90 gives 6356725 m.
        double avr = 21412;

        double degreeToRadian = Math.PI / 180;
        double phi = lat * degreeToRadian;
        double lambda = lng * degreeToRadian;

        double rx = (90 - lat) * avr / 90 + 6356725;
        double ry = rx;
        mlat = deltaY / ry + phi;
        // The longitude step divides by the parallel's radius rx·cos(lat), so it grows toward the
        // poles and is undefined at exactly ±90°.
        mlng = deltaX / (rx * Math.cos(phi)) + lambda;

        mlng /= degreeToRadian;
        mlat /= degreeToRadian;

        return new double[]{mlng, mlat};
    }

    /**
     * Works in degrees for inputs in [0, 360): wraps the difference into [0, 360) once, then folds
     * it to [0, 180]; 350 and 10 give 340, then 20.
     */
    public static double getRadianDiff(double radian1, double radian2) {
        double res = radian1 - radian2;
        if (res < 0) {
            res += 360;
        }
        if (res > 180) {
            res = 360 - res;
        }
        return res;
    }
}
