package com.didi.sdk.map.common.base.model;

import com.sdk.poibase.model.PickupGuidePicCard;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.endInfor.DestationParkInfor;
import com.sdk.poibase.model.minibus.MiniBusCardInfo;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationV3Info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The place a poi selector (departure, destination, search) settled on: the poi, whether it is a
 * recommended point, and what the lookup said about the place around it.
 */
public class CommonAddressResult implements Serializable {

    private RpcPoi address;
    private boolean recommendPoi;
    private String displayName;
    private String language;
    private String operation;
    private String absorb;
    private ArrayList<String> geofenceTags;
    private List<RpcPoi> recommendDestinations;
    private List<RpcPoi> recStartPoints;
    private FenceInfo fenceInfo;
    private RpcPoi centerPos;
    private RpcPoi reGoResult;
    private DestationParkInfor parkInfo;
    private String startBottomCardImage;
    private String endBottomCardImage;
    private boolean isShowPassengerGuide;
    private StationV3Info stationV3Info;
    private MiniBusStationInfo miniBusStationInfo;
    private MiniBusCardInfo miniBusCardInfo;
    private PickupGuidePicCard pickupGuidePicCard;

    public CommonAddressResult(RpcPoi address, boolean isRecommendPoi, String displayName) {
        this.address = address;
        this.recommendPoi = isRecommendPoi;
        this.displayName = displayName;
    }

    public boolean isRecommendPoi() {
        return recommendPoi;
    }

    public void setRecommendPoi(boolean recommendPoi) {
        this.recommendPoi = recommendPoi;
    }

    public boolean isShowPassengerGuide() {
        return isShowPassengerGuide;
    }

    public void setIsShowPassengerGuide(boolean isShowPassengerGuide) {
        this.isShowPassengerGuide = isShowPassengerGuide;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public void setAddress(RpcPoi address) {
        this.address = address;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getAbsorb() {
        return absorb;
    }

    public void setAbsorb(String absorb) {
        this.absorb = absorb;
    }

    public ArrayList<String> getGeofenceTags() {
        return geofenceTags;
    }

    public void setGeofenceTags(ArrayList<String> geofenceTags) {
        this.geofenceTags = geofenceTags;
    }

    public List<RpcPoi> getRecommendDestinations() {
        return recommendDestinations;
    }

    public void setRecommendDestinations(List<RpcPoi> recommendDestinations) {
        this.recommendDestinations = recommendDestinations;
    }

    public List<RpcPoi> getRecStartPoints() {
        return recStartPoints;
    }

    public void setRecStartPoints(List<RpcPoi> recStartPoints) {
        this.recStartPoints = recStartPoints;
    }

    public FenceInfo getFenceInfo() {
        return fenceInfo;
    }

    public void setFenceInfo(FenceInfo fenceInfo) {
        this.fenceInfo = fenceInfo;
    }

    public RpcPoi getCenterPos() {
        return centerPos;
    }

    public void setCenterPos(RpcPoi centerPos) {
        this.centerPos = centerPos;
    }

    public RpcPoi getReGoResult() {
        return reGoResult;
    }

    public void setReGoResult(RpcPoi reGoResult) {
        this.reGoResult = reGoResult;
    }

    public DestationParkInfor getParkInfo() {
        return parkInfo;
    }

    public void setParkInfo(DestationParkInfor parkInfo) {
        this.parkInfo = parkInfo;
    }

    public String getStartBottomCardImage() {
        return startBottomCardImage;
    }

    public void setStartBottomCardImage(String startBottomCardImage) {
        this.startBottomCardImage = startBottomCardImage;
    }

    public String getEndBottomCardImage() {
        return endBottomCardImage;
    }

    public void setEndBottomCardImage(String endBottomCardImage) {
        this.endBottomCardImage = endBottomCardImage;
    }

    public StationV3Info getStationV3Info() {
        return stationV3Info;
    }

    public void setStationV3Info(StationV3Info stationV3Info) {
        this.stationV3Info = stationV3Info;
    }

    public MiniBusStationInfo getMiniBusStationInfo() {
        return miniBusStationInfo;
    }

    public void setMiniBusStationInfo(MiniBusStationInfo miniBusStationInfo) {
        this.miniBusStationInfo = miniBusStationInfo;
    }

    public MiniBusCardInfo getMiniBusCardInfo() {
        return miniBusCardInfo;
    }

    public void setMiniBusCardInfo(MiniBusCardInfo miniBusCardInfo) {
        this.miniBusCardInfo = miniBusCardInfo;
    }

    public PickupGuidePicCard getPickupGuidePicCard() {
        return pickupGuidePicCard;
    }

    public void setPickupGuidePicCard(PickupGuidePicCard pickupGuidePicCard) {
        this.pickupGuidePicCard = pickupGuidePicCard;
    }

    @Override
    public String toString() {
        return "CommonAddressResult{displayName=" + displayName + ", recommend=" + recommendPoi + ", operation=" + operation + "}";
    }
}
