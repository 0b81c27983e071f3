package com.didi.hawiinav.core.auto;

import com.didi.map.outer.model.LatLng;

/**
 * 地理点插值计算类
 *
 */
public final class NavLatLngEvaluator  {

    /**
     * 每次计算设置 LatLng
     *
     * @param fraction 插值比例
     * @param startValue 开始地理点
     * @param endValue 结束地理点
     * @return 插值后的地理点
     */
    public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
        // Each coordinate is interpolated linearly: fraction 0 gives start and 1 gives end. For
        // example, 0.25 between (0,0) and (4,8) gives (1,2). Both points must be non-null.
        double latitude = startValue.latitude
                + ((endValue.latitude - startValue.latitude) * fraction);
        double lng = startValue.longitude
                + ((endValue.longitude - startValue.longitude) * fraction);

        return new LatLng(latitude, lng);
    }
}
