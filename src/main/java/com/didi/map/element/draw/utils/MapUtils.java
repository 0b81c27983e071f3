/*
 * Projects latitude and longitude onto a square Mercator plane whose side is the static
 * mapWorldSize, and derives how many plane units one metre spans at a given latitude;
 * setContentSize rescales both results.
 */
package com.didi.map.element.draw.utils;

public class MapUtils {

    public static double mapWorldSize = 268435456;

    public static DiMapPoint diMapPointForCoordinate(double latitude, double longitude) {
        double x = (longitude + 180) * mapWorldSize / 360.0;
        double latRad = (latitude + 90) * Math.PI / 360.0;
        double mercatorN = Math.tan(latRad);
        // At latitude 0 the tangent is 1 and its log is 0, so y is half of mapWorldSize.
        double y = ((180 - (Math.log(mercatorN) / (Math.PI / 180.0))) * mapWorldSize / 360.0);
        return new DiMapPoint(x, y);
    }

    public static double getMapPointsPerMeter(double latitude) {
        double metersPerLongitude = 40075035.535134405 * Math.cos(Math.toRadians(latitude));
        DiMapPoint westLocation = diMapPointForCoordinate(latitude, -180);
        DiMapPoint eastLocation = diMapPointForCoordinate(latitude, 180);
        // This always equals mapWorldSize, because the two longitudes are 360 degrees apart.
        double pixelsPerLongitude = eastLocation.x - westLocation.x;
        return pixelsPerLongitude / metersPerLongitude;
    }

    public static class DiMapPoint{
        public double x;
        public double y;
        public DiMapPoint(double x, double y){
            this.x = x;
            this.y = y;
        }
    }

    /**
     * 设置地图世界坐标的尺寸
     */
    public static void setContentSize(double width) {
        mapWorldSize = width;
    }
}
