package com.didi.map.common.utils;

import android.graphics.Point;
import android.text.TextUtils;

import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.model.LatLng;

/**
 * 地图经纬度与像素点相互转换的工具类
 */
public class TransformUtil {

	/**
	 * 地图坐标转经纬度
	 * @param point 地图坐标系
	 * @return 经纬度
	 */
	public static LatLng pointToLatLng(DoublePoint point) {
		// The world spans 268435456 (2^28) units per axis. x=134217728 gives longitude 0, and a
		// larger y means a more southern latitude.
		double y = point.y;
		double x = point.x;
		y = 180 - y * 360 / 268435456;
		x = x * 360 / 268435456 - 180;
		y = Math.atan(Math.exp(y * (Math.PI / 180)))
						/ (Math.PI / 360) - 90;

		return new LatLng(y, x);
	}

	/**
	 * 经纬度转地图坐标
	 * 经纬度投影到 Mercator Projection 的坐标计算
	 */
	public static DoublePoint latLngToPoint(LatLng latLng) {
		// This is the inverse of pointToLatLng. Latitude 0 gives y=134217728; at -90 the log of 0
		// makes y infinite.
		double sy = 180 - (Math.log(Math.tan((latLng.latitude + 90) * (Math.PI / 360))) / (Math.PI / 180));
		DoublePoint point = new DoublePoint();
		point.x = ((latLng.longitude + 180) / 360) * 268435456;
		point.y = (sy / 360) * 268435456;
		return point;
	}

	/** Map point (2^28 units per axis) of a coordinate; same as latLngToPoint. */
	public static DoublePoint DDMapPointForCoordinate(LatLng latLng) {
		return latLngToPoint(latLng);
	}

	/** Coordinate of a map point; same as pointToLatLng. */
	public static LatLng DDCoordinateForMapPoint(DoublePoint point) {
		return pointToLatLng(point);
	}

	/**
	 * 测算两经纬度之间的直线距离
	 * @param lat1 左纬度
	 * @param lon1 左经度
	 * @param lat2 右纬度
	 * @param lon2 右经度
	 * @return 距离
	 */
	public static double calculateGeoDistance(double lat1, double lon1, double lat2, double lon2) {
		// Haversine formula on a 6371 km sphere; the final *1000 gives meters.
		double PI = Math.PI;
		double earthRadius = 6371;
		double a = PI * (lat2 - lat1) / 180 / 2;
		double b = PI * (lon2 - lon1) / 180 / 2;
		double x = Math.sin(a) * Math.sin(a) + Math.sin(b) * Math.sin(b) * Math.cos(((PI * lat1) / 180))
						* Math.cos(PI * lat2 / 180);
		return 2 * Math.atan2(Math.sqrt(x), Math.sqrt(1 - x)) * earthRadius * 1000;
	}

	/**
	 * Great-circle distance in meters between two points given as latitude/longitude.
	 */
	public static double distanceBetween(double lat1, double lon1, double lat2, double lon2) {
		return calculateGeoDistance(lat1, lon1, lat2, lon2);
	}

	/**
	 * Great-circle distance in meters; 0 when either point is null.
	 */
	public static double distanceBetween(LatLng from, LatLng to) {
		if (from == null || to == null) {
			return 0;
		}
		return calculateGeoDistance(from.latitude, from.longitude, to.latitude, to.longitude);
	}

	/**
	 * Heading from one point to the other in degrees clockwise from north, in [0, 360); 0 when
	 * either point is null.
	 */
	public static float getDirection(LatLng from, LatLng to) {
		if (from == null || to == null) {
			return 0;
		}
		double lat1 = Math.toRadians(from.latitude);
		double lat2 = Math.toRadians(to.latitude);
		double dLng = Math.toRadians(to.longitude - from.longitude);
		double y = Math.sin(dLng) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
		return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
	}

	/**
	 * Same as {@link #distanceBetween(LatLng, LatLng)}.
	 */
	public static double distanceBetweenPoints(LatLng from, LatLng to) {
		return distanceBetween(from, to);
	}

	/**
	 * 测算两经纬度之间的Mercator投影距离
	 * @param leftLatLng 左经纬度
	 * @param rightLatLng 右经纬度
	 * @return 距离
	 */
	public static double getMercatorDistance(LatLng leftLatLng, LatLng rightLatLng) {
		// The result is in map units (2^28 per world width), not meters.
		DoublePoint leftPoint = latLngToPoint(leftLatLng);
		DoublePoint righPoint = latLngToPoint(rightLatLng);
		double dis = 0;
		dis = Math.pow(leftPoint.x - righPoint.x, 2)
						+ Math.pow(leftPoint.y - righPoint.y, 2);
		dis = Math.sqrt(dis);
		return dis;
	}

	/**
	 * 经纬度投影到 Mercator Projection 的坐标计算
	 */
	public static Point latLngToMercatorPoint(LatLng mLatLng) {
		if (mLatLng == null) {
			throw new IllegalArgumentException("point is null");
		}
		Point expectPoint = new Point();
		// 先加上偏移量再取整，之后减回偏移量
		expectPoint.x = (int) (mLatLng.longitude * 111319.49077777778 + 20037508.0) - 20037508;
		expectPoint.y = (int) (Math.log(Math.tan(Math.PI / 360
						* (mLatLng.latitude + 90)))
						/ (Math.PI / 180) * 111319.49077777778 + 30240971.0) - 30240971;
		return expectPoint;
	}

	/**
	 * 将字符串解析为long类型，为空或解析失败时返回-1
	 */
	public static long parseLongOrDefault(String value) {
		// A parsed "-1" cannot be told apart from the failure result.
		if (TextUtils.isEmpty(value)) {
			return -1;
		}

		long longValue = -1;
		try {
			longValue = Long.parseLong(value);
		} catch (Exception e) {
			// 解析失败时返回 -1
		}

		return longValue;
	}
}
