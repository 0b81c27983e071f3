/*
 * Extends a Gson-deserialized driver position with numeric coordinate accessors and a
 * post-deserialization step. When peer coordinates are sent, that step replaces the position
 * fields with the entry whose localId matches the current order's oid.
 */
package com.zenvinia.travel.psnger.model.response;

import android.text.TextUtils;

import com.didi.sdk.util.TextUtil;
import com.zenvinia.travel.psnger.core.order.ICarOrder;
import com.zenvinia.travel.psnger.gson.PostProcessable;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

public class DriverPosition extends DriverPositionProto implements PostProcessable<DriverPosition> {

    /**
     * Empty lng gives 0; any other non-numeric text makes Double.parseDouble throw
     * NumberFormatException, and getLatDouble behaves the same for lat.
     */
    public double getLngDouble() {
        if (TextUtil.isEmpty(lng)) {
            return 0;
        }

        return Double.parseDouble(lng);
    }

    public Double getLatDouble() {
        if (TextUtil.isEmpty(lat)) {
            return 0D;
        }

        return Double.parseDouble(lat);
    }

    @Override
    public DriverPosition gsonPostProcess() {
        if (peerCoordinateInfos == null || peerCoordinateInfos.isEmpty()) {
            return this;
        }
        PeerCoordinate coordinate = null;
        ICarOrder order = DDTravelOrderStore.getCurrentOrder();
        for (PeerCoordinate c : peerCoordinateInfos) {
            // The first matching entry wins; with no current order nothing matches, and the object
            // is returned unchanged.
            if (order != null && c != null && TextUtils.equals(order.getOid(), c.localId)) {
                coordinate = c;
                break;
            }
        }
        if (coordinate == null) {
            return this;
        }

        if (coordinate.coordinate != null) {
            // The coordinate's x is stored as longitude and its y as latitude.
            this.lng = String.valueOf(coordinate.coordinate.x);
            this.lat = String.valueOf(coordinate.coordinate.y);
            this.distance = String.valueOf(coordinate.distance);
            this.arrivedTime = coordinate.waitTime;
        }
        return this;
    }

}
