package com.didi.map.model;

import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.PickupGuidePicCard;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;
import com.sdk.poibase.model.poi.StationInfo;
import com.sdk.poibase.model.poi.StationV2Info;
import com.sdk.poibase.model.poi.StationV3Info;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The departure as the map flow tells it to the business pages (the pin's listeners): the place,
 * the recommended points and destinations around it, and the texts and cards to show with it.
 * Pages of two generations read it, so some facts stand under two names (e.g. {@link #tip} and
 * {@link #lowAccuracyTip}); the flow fills the ones of the page it serves.
 */
public class DepartureAddress implements Serializable {

    /** {@link #status} of a departure whose lookup succeeded. */
    public static final int STATUS_FETCHED = 1;

    public Address address;
    public RpcPoi poi;
    public LatLng latLng;
    public boolean isRecommendPoi;
    public boolean isCrossRecommendPoi;
    public String displayName;
    public String departureDisplayName;
    /** 1 when the departure came from a successful lookup, 0 for a stand-in point. */
    public int status;
    public String operate;

    public ArrayList<Address> recommendPois;
    public ArrayList<Address> destinations;
    public ArrayList<String> poiTags;
    public ArrayList<String> special_locations;
    public List<RpcPoi> recStartPoint;
    public AboardInfo aboardInfo;

    public String tip;
    public String lowAccuracyTip;
    public String start_parking_property;
    public String startParkingProperty;
    public String bubble_desc;
    public String bubbleDesc;
    public String start_right_side_desc;
    public String startRightSideDesc;
    public String start_bottom_side_desc;
    public String startBottomSideDesc;
    public StartBubbleInfo startBubbleInfo;

    public boolean showStationInfo;
    public int stationStatus;
    public StationInfo stationInfo;
    public StationV2Info stationV2Info;
    public StationV3Info stationV3Info;
    public FenceInfo fenceInfo;
    public int countryId;
    public String countryCode;

    public PickUpShiftBoxInfo departureCardInfo;
    public boolean showDepartureCard;
    public PickUpShiftBoxInfo departureRecInfor;
    public boolean isShowDepartureRecCard;
    public boolean showDepartureRecCard;
    public boolean hasRecommendCard;
    public PickUpShiftBoxInfo recommendCardInfo;
    public PickupGuidePicCard pickupGuidePicCard;

    public String extraInfo;
    public String carPoolExtraMsg;

    public DepartureAddress(Address address, boolean isRecommendPoi, boolean isCrossRecommendPoi, String displayName) {
        this(address, isRecommendPoi, isCrossRecommendPoi, displayName, 0);
    }

    public DepartureAddress(Address address, boolean isRecommendPoi, boolean isCrossRecommendPoi, String displayName, int status) {
        this.address = address;
        this.isRecommendPoi = isRecommendPoi;
        this.isCrossRecommendPoi = isCrossRecommendPoi;
        this.displayName = displayName;
        this.departureDisplayName = displayName;
        this.status = status;
        if (address != null) {
            this.latLng = new LatLng(address.latitude, address.longitude);
        }
    }

    public Address getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "DepartureAddress{displayName=" + displayName + ", address=" + address + ", recommend=" + isRecommendPoi + "}";
    }
}
