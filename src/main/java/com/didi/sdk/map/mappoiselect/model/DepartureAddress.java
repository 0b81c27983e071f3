package com.didi.sdk.map.mappoiselect.model;

import com.didi.common.map.model.LatLng;
import com.didi.map.model.AboardInfo;
import com.didi.sdk.map.mappoiselect.DepartureControllerType;
import com.sdk.poibase.model.PickupGuidePicCard;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.minibus.MiniBusCardInfo;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;
import com.sdk.poibase.model.poi.StationInfo;
import com.sdk.poibase.model.poi.StationV2Info;
import com.sdk.poibase.model.poi.StationV3Info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The departure the pin settled on: the poi that the reverse lookup (or the user) chose, and what
 * the lookup said about the place around it (stations, fences, guidance, recommended points).
 */
public class DepartureAddress implements Serializable {

    private RpcPoi address;
    private boolean isRecommendPoi;
    private String departureDisplayName;
    private String language;
    private String operation;
    private String addressType;
    private String absorb;
    private AboardInfo specialPoiGuidance;
    private ArrayList<String> geofenceTags;
    private ArrayList<String> poiTags;
    private List<RpcPoi> recommendDestinations;
    private List<RpcPoi> recommendPois;
    private List<RpcPoi> recStartPoints;
    private boolean showStationInfo;
    private int stationStatus;
    private FenceInfo fenceInfo;
    private List<FenceInfo> additionalFences;
    private StationInfo stationInfo;
    private StationV2Info stationV2Info;
    private StationV3Info stationV3Info;
    private PickUpShiftBoxInfo departureRecCardInfo;
    private PickupGuidePicCard pickupGuidePicCard;
    private MiniBusStationInfo miniBusStationInfo;
    private String carPoolExtraMsg;
    private String extraInfo;
    private String startBottomCardImage;
    private RpcPoi regoPoi;
    private boolean isNeedRemoveBubble;
    private boolean coldStartAddress;
    private int recDestCardStyle;
    private int recDestCardLength;
    private int recDestCardNumber;
    private MiniBusCardInfo miniBusCardInfo;
    private String resetButtonText;
    private DepartureControllerType departureControllerType;
    private String pickupExtendInfo;

    public DepartureAddress(RpcPoi address, boolean isRecommendPoi, String departureDisplayName) {
        this.address = address;
        this.isRecommendPoi = isRecommendPoi;
        this.departureDisplayName = departureDisplayName;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public void setAddress(RpcPoi address) {
        this.address = address;
    }

    /** The same poi as {@link #getAddress()}. */
    public RpcPoi getRpcPoi() {
        return address;
    }

    /** The same poi as {@link #getAddress()}. */
    public RpcPoi getPoi() {
        return address;
    }

    public LatLng getLatLng() {
        if (address == null || address.base_info == null) {
            return null;
        }
        return new LatLng(address.base_info.lat, address.base_info.lng);
    }

    /** Whether the departure is a recommended point (absorbed or picked). */
    public boolean isRecommendPoi() {
        return isRecommendPoi;
    }

    public boolean isRecommend() {
        return isRecommendPoi;
    }

    public String getDepartureDisplayName() {
        return departureDisplayName;
    }

    public String getDisplayName() {
        return departureDisplayName;
    }

    public void setDisplayName(String displayName) {
        this.departureDisplayName = displayName;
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

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getAbsorb() {
        return absorb;
    }

    public void setAbsorb(String absorb) {
        this.absorb = absorb;
    }

    public AboardInfo getSpecialPoiGuidance() {
        return specialPoiGuidance;
    }

    public void setSpecialPoiGuidance(AboardInfo specialPoiGuidance) {
        this.specialPoiGuidance = specialPoiGuidance;
    }

    /** The guidance for getting on at a special place (station, airport), if any. */
    public AboardInfo getAboardInfo() {
        return specialPoiGuidance;
    }

    public ArrayList<String> getGeofenceTags() {
        return geofenceTags;
    }

    public void setGeofenceTags(ArrayList<String> geofenceTags) {
        this.geofenceTags = geofenceTags;
    }

    public ArrayList<String> getPoiTags() {
        return poiTags;
    }

    public void setPoiTags(ArrayList<String> poiTags) {
        this.poiTags = poiTags;
    }

    public List<RpcPoi> getRecommendDestinations() {
        return recommendDestinations;
    }

    public void setRecommendDestinations(List<RpcPoi> recommendDestinations) {
        this.recommendDestinations = recommendDestinations;
    }

    public void setRecDestination(List<RpcPoi> recDestination) {
        this.recommendDestinations = recDestination;
    }

    public List<RpcPoi> getRecommendPois() {
        return recommendPois;
    }

    public void setRecommendPois(List<RpcPoi> recommendPois) {
        this.recommendPois = recommendPois;
    }

    public List<RpcPoi> getRecStartPoints() {
        return recStartPoints;
    }

    public void setRecStartPoints(List<RpcPoi> recStartPoints) {
        this.recStartPoints = recStartPoints;
    }

    public boolean getShowStationInfo() {
        return showStationInfo;
    }

    public boolean isShowStationInfo() {
        return showStationInfo;
    }

    public void setShowStationInfo(boolean showStationInfo) {
        this.showStationInfo = showStationInfo;
    }

    public int getStationStatus() {
        return stationStatus;
    }

    public void setStationStatus(int stationStatus) {
        this.stationStatus = stationStatus;
    }

    public FenceInfo getFenceInfo() {
        return fenceInfo;
    }

    public void setFenceInfo(FenceInfo fenceInfo) {
        this.fenceInfo = fenceInfo;
    }

    public List<FenceInfo> getAdditionalFences() {
        return additionalFences;
    }

    public void setAdditionalFences(List<FenceInfo> additionalFences) {
        this.additionalFences = additionalFences;
    }

    public StationInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(StationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    public StationV2Info getStationV2Info() {
        return stationV2Info;
    }

    public StationV2Info getStationv2Info() {
        return stationV2Info;
    }

    public void setStationInfoV2(StationV2Info stationV2Info) {
        this.stationV2Info = stationV2Info;
    }

    public StationV3Info getStationV3Info() {
        return stationV3Info;
    }

    public void setStationV3Info(StationV3Info stationV3Info) {
        this.stationV3Info = stationV3Info;
    }

    public PickUpShiftBoxInfo getDepartureRecCardInfor() {
        return departureRecCardInfo;
    }

    /** The same card as {@link #getDepartureRecCardInfor()}. */
    public PickUpShiftBoxInfo getDepartureCardInfo() {
        return departureRecCardInfo;
    }

    public void setDepartureRecCardInfo(PickUpShiftBoxInfo departureRecCardInfo) {
        this.departureRecCardInfo = departureRecCardInfo;
    }

    public void setDepartureRecCardInfor(PickUpShiftBoxInfo departureRecCardInfo) {
        this.departureRecCardInfo = departureRecCardInfo;
    }

    public PickupGuidePicCard getPickupGuidePicCard() {
        return pickupGuidePicCard;
    }

    public void setPickupGuidePicCard(PickupGuidePicCard pickupGuidePicCard) {
        this.pickupGuidePicCard = pickupGuidePicCard;
    }

    public MiniBusStationInfo getMiniBusStationInfo() {
        return miniBusStationInfo;
    }

    public void setMiniBusStationInfo(MiniBusStationInfo miniBusStationInfo) {
        this.miniBusStationInfo = miniBusStationInfo;
    }

    public String getCarPoolExtraMsg() {
        return carPoolExtraMsg;
    }

    public void setCarPoolExtraMsg(String carPoolExtraMsg) {
        this.carPoolExtraMsg = carPoolExtraMsg;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getStartBottomCardImage() {
        return startBottomCardImage;
    }

    public void setStartBottomCardImage(String startBottomCardImage) {
        this.startBottomCardImage = startBottomCardImage;
    }

    /** The poi to hand back to the page that asked for a departure. */
    public RpcPoi getRegoPoi() {
        return regoPoi != null ? regoPoi : address;
    }

    public void setRegoPoi(RpcPoi regoPoi) {
        this.regoPoi = regoPoi;
    }

    public boolean getIsNeedRemoveBubble() {
        return isNeedRemoveBubble;
    }

    public void setIsNeedRemoveBubble(boolean isNeedRemoveBubble) {
        this.isNeedRemoveBubble = isNeedRemoveBubble;
    }

    public boolean isColdStartAddress() {
        return coldStartAddress;
    }

    public void setColdStartAddress(boolean coldStartAddress) {
        this.coldStartAddress = coldStartAddress;
    }

    public int getRecDestCardStyle() {
        return recDestCardStyle;
    }

    public void setRecDestCardStyle(int recDestCardStyle) {
        this.recDestCardStyle = recDestCardStyle;
    }

    public int getRecDestCardLength() {
        return recDestCardLength;
    }

    public void setRecDestCardLength(int recDestCardLength) {
        this.recDestCardLength = recDestCardLength;
    }

    public int getRecDestCardNumber() {
        return recDestCardNumber;
    }

    public void setRecDestCardNumber(int recDestCardNumber) {
        this.recDestCardNumber = recDestCardNumber;
    }

    public MiniBusCardInfo getMiniBusCardInfo() {
        return miniBusCardInfo;
    }

    public void setMiniBusCardInfo(MiniBusCardInfo miniBusCardInfo) {
        this.miniBusCardInfo = miniBusCardInfo;
    }

    public String getResetButtonText() {
        return resetButtonText;
    }

    public void setResetButtonText(String resetButtonText) {
        this.resetButtonText = resetButtonText;
    }

    public DepartureControllerType getDepartureControllerType() {
        return departureControllerType;
    }

    public void setDepartureControllerType(DepartureControllerType departureControllerType) {
        this.departureControllerType = departureControllerType;
    }

    public String getPickupExtendInfo() {
        return pickupExtendInfo;
    }

    public void setPickupExtendInfo(String pickupExtendInfo) {
        this.pickupExtendInfo = pickupExtendInfo;
    }

    @Override
    public String toString() {
        return "DepartureAddress{displayName=" + departureDisplayName + ", recommend=" + isRecommendPoi
                + ", operation=" + operation + "}";
    }
}
