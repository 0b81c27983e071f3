/*
 * Adds the Gson-mapped "peer_coordinate_infos" list that DriverPosition matches against the
 * current order.
 */
package com.zenvinia.travel.psnger.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class DriverPositionProto extends DriverPositionRaw {

    @SerializedName("peer_coordinate_infos")
    public List<PeerCoordinate> peerCoordinateInfos;

}
