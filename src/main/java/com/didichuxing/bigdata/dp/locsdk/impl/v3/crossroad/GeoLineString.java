/*
 * Models a segment between two longitude/latitude points. Its length is fixed at construction by
 * the haversine formula in meters. Points are projected onto it using unit-sphere Cartesian
 * vectors, with the projection parameter clamped to the segment's ends. project returns that
 * parameter or the parameter times the length; getProjectionPoint converts the clamped point back
 * to degrees. Segments under 1 m act as their start point.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.crossroad;

public class GeoLineString {
    public final GeoPoint start;
    public final GeoPoint end;
    /**
     * Meters on a sphere of radius 6371 km; computed once, which matches start and end being
     * final.
     */
    public final double length;

    public GeoLineString(GeoPoint start, GeoPoint end) {
        this.start = start;
        this.end = end;
        this.length = haversineDistance(start, end);
    }

    /**
     * Example: two equator points one degree of longitude apart give dLon ≈ 0.017453 rad, a ≈
     * 7.615e-5, c ≈ 0.017453, so about 111,195 m.
     */
    private static double haversineDistance(GeoPoint p1, GeoPoint p2) {
        // 地球平均半径 (单位: 米)
        final double R = 6371e3;

        // 将经纬度从度转换为弧度
        double lon1 = Math.toRadians(p1.longitude);
        double lat1 = Math.toRadians(p1.latitude);
        double lon2 = Math.toRadians(p2.longitude);
        double lat2 = Math.toRadians(p2.latitude);

        // 计算经纬度差值
        double dLon = lon2 - lon1;
        double dLat = lat2 - lat1;

        // 应用Haversine公式
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        // 计算最终距离 (单位: 米)
        return R * c;
    }

    /**
     * Maps degrees to a unit vector: (lon 0, lat 0) → (1, 0, 0), (lon 90, lat 0) → (0, 1, 0),
     * latitude 90 → (0, 0, 1).
     */
    public static double[] toCartesian(GeoPoint p) {
        // 转换为弧度并用于三角函数计算
        double lon = Math.toRadians(p.longitude);
        double lat = Math.toRadians(p.latitude);
        double x = Math.cos(lat) * Math.cos(lon);
        double y = Math.cos(lat) * Math.sin(lon);
        double z = Math.sin(lat);
        return new double[]{x, y, z};
    }

    public GeoPoint getEnd() {
        return end;
    }

    public double getLength() {
        return length;
    }

    public GeoPoint getProjectionPoint(GeoPoint p) {
        // 处理零长度线段的特殊情况
        if (length < 1) {
            return start;
        }
        // 计算投影参数t (0 ≤ t ≤ 1 表示在线段上)
        double[] startVec = toCartesian(start);
        double[] endVec = toCartesian(end);
        double[] p_vec = toCartesian(p);

        // 向量AB = end - start
        double[] ab = {
                endVec[0] - startVec[0],
                endVec[1] - startVec[1],
                endVec[2] - startVec[2]
        };

        // 向量AP = p - start
        double[] ap = {
                p_vec[0] - startVec[0],
                p_vec[1] - startVec[1],
                p_vec[2] - startVec[2]
        };
        double dotAPAB = ap[0] * ab[0] + ap[1] * ab[1] + ap[2] * ab[2];
        double lenAB2 = ab[0] * ab[0] + ab[1] * ab[1] + ab[2] * ab[2];
        // t is AP·AB over |AB|²; a point past the end gives t > 1 and clamps to 1 (the end), one
        // before the start clamps to 0 (the start).
        double t = dotAPAB / lenAB2;
        t = Math.max(0, Math.min(1, t));

        // 计算投影点坐标 (AB上的比例位置)
        // 计算投影点坐标: start + t * ab
        double[] proj = {
                startVec[0] + t * ab[0],
                startVec[1] + t * ab[1],
                startVec[2] + t * ab[2]
        };

        // 将笛卡尔坐标转换回经纬度
        return toLongLat(proj);
    }

    public GeoPoint getStart() {
        return start;
    }

    public double project(GeoPoint p, boolean isRatio) {
        // 处理零长度线段的特殊情况
        if (length < 1) {
            // 计算p到start的距离
            double dist = haversineDistance(start, p);
            // For a degenerate segment the ratio is 0 and the distance is the haversine distance
            // from start to p, not a distance along the segment.
            return isRatio ? 0.0 : dist;
        }

        // 转换为笛卡尔坐标进行投影
        double[] startVec = toCartesian(start);
        double[] endVec = toCartesian(end);
        double[] p_vec = toCartesian(p);

        // 这里计算出向量
        // 向量AB = end - start
        double[] ab = {
                endVec[0] - startVec[0],
                endVec[1] - startVec[1],
                endVec[2] - startVec[2]
        };
        // 这里计算出向量
        // 向量AP = p - start
        double[] ap = {
                p_vec[0] - startVec[0],
                p_vec[1] - startVec[1],
                p_vec[2] - startVec[2]
        };
        //AP向量点乘AB向量
        // 计算投影参数t (0 ≤ t ≤ 1 表示在线段上)
        double dotABAB = ab[0] * ab[0] + ab[1] * ab[1] + ab[2] * ab[2];
        double dotAPAB = ap[0] * ab[0] + ap[1] * ab[1] + ap[2] * ab[2];
        // 最终t = dotAPAB / dotABAB
        double t = dotAPAB / dotABAB;

        // 限制t在[0,1]范围内(投影点必须在线段上)
        t = Math.max(0.0, Math.min(1.0, t));

        // Distance mode scales the chord ratio by the haversine length, e.g. t = 0.25 on a 400 m
        // segment returns 100 m.
        return isRatio ? t : (t * length);
    }

    private static GeoPoint toLongLat(double[] cartesian) {
        // 从笛卡尔坐标计算经纬度
        double x = cartesian[0];
        double y = cartesian[1];
        double z = cartesian[2];

        // 计算纬度 (处理极点情况)
        double norm = Math.sqrt(x * x + y * y);
        // On the polar axis atan2(y, x) gives no meaningful longitude, so 0 is used and only the
        // sign of z picks the pole.
        if (norm < 1e-12) { // 接近极点
            return new GeoPoint(0.0, z > 0 ? 90.0 : -90.0); // 北极或南极
        }

        // 计算经度 (arctan2返回范围[-π, π])
        double lon = Math.atan2(y, x);
        double lat = Math.atan2(z, norm);

        // 转换为度
        lon = Math.toDegrees(lon);
        lat = Math.toDegrees(lat);

        // Longitude first, matching the pole case above.
        return new GeoPoint(lon, lat);
    }

    @Override
    public String toString() {
        return "GeoLine: " + start + " to " + end + " (len:" + length + ")";
    }
}
