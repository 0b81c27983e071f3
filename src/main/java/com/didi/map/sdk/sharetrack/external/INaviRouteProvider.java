/*
 * Declares no methods. It only nests NaviOption, a mutable holder for a route request's endpoints,
 * addresses, city, time, route type, product and order.
 */
package com.didi.map.sdk.sharetrack.external;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;

public interface INaviRouteProvider {
    class NaviOption {
        public LatLng startPoint;
        public LatLng endPoint;
        public String startAddress;
        public String destAddress;
        public String cityId;
        public long requestTime;
        public int routeType;
        public String productId;
        public OrderInfo orderInfo;
    }
}
