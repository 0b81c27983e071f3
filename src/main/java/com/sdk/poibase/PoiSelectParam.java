package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.util.RecSugTrack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the missing parameters of the POI selection pages (what to pick, where, for whom,
 * which parts of the page to show, and the host callbacks). A: host data, C: city type.
 */
public class PoiSelectParam<A, C> extends CommonParam implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public String query;
    public String searchHint;
    public String mapSelectHint;
    public String departureButtonHint;
    public String entrancePageId;
    public String uid;
    public String globalUserId;
    public String globalToken;
    public String flightNo;
    public String departure_time;
    public String order_type;
    public String assist;
    public String mansearch;
    public String is_no_cache;
    public String is_test;
    public String requestScene;
    public String textSearchSessionID;
    public String commonPoiType;
    public String enter_dchn;
    public String primaryId;
    public String poiId;
    public String confirmEntrancePage;
    public String fragmentTag;
    public String orderId;
    public String city_name;
    public boolean isSendLocalBroadcast;
    public boolean isSupportFavorite;
    public boolean isShowFavoritesEntrance;
    public boolean showSelectCity = true;
    public boolean canSelectCity = true;
    public boolean showAllCity;
    public boolean isCrossCity;
    public boolean hideHomeCompany;
    public boolean needCheckIntercept;
    public boolean firstIntoNotReverse;
    public boolean isShowAi;
    public boolean isShowSearchLeftMarkIcon;
    public boolean isHomeAndCompanySet;
    public boolean isDispalyDestinationMapEntranceV6;
    public boolean isDispalyDestinationMapEntrance;
    public boolean isUseStationCardInConfirmPage;
    public boolean enableRideHailing;
    public boolean isSupportRespectOldMode;
    public boolean isShowWayPointNewGuidebubble;
    public boolean isShowLocation;
    public boolean isShowCommonAddress;
    public boolean isNeedCommon;
    public boolean isDisplayDepartureMapEntranceV8;
    public boolean showCommonAddress;
    public boolean restrainWaypointAction;
    public boolean isShowFavoritesManagerEntrance;
    public boolean isShowCityIndexControlView = true;
    public boolean isFragmentStack;
    public boolean isDisplayTrafficReport = true;
    /** Whether list items offer "report wrong address". */
    public boolean itemReportWrongAddress = true;
    public boolean isDisableTouchInAddressTextView;
    public boolean hideAllTips;
    public boolean hidePoiTag;
    public boolean isVoiceAssistant;
    public boolean isAutoAddWayPoint;
    public boolean is80BubblePageInto;
    public boolean is_transnational;
    public boolean showHomeAndCompanyMore;
    public boolean isShowWayPointCompleteButton;
    public boolean isSearchCityMode;
    public boolean isSearch;
    public boolean isNeedEnableClickCityTopTab;
    public boolean isHomeAndCompanyMore;
    /** Whether the home/company page shows the backup-service address switch. */
    public boolean showAddressSwitch;
    public boolean isFinishAllSug;
    /** Whether the departure confirm page shows its guide tips (the host limits how often). */
    public boolean isShowTipsInDepartureConfirmPage;
    public long updateTimeFavorite;
    public int addressType = 1;
    public int city_id;
    public int accessKeyId;
    public int jwReqType;
    public int transnationalType;
    public int requestPageNum;
    public int entranceDepartureConfirmPageType;
    public int wayPointMaxNum = -1;
    public int forceWayPointFocusIndex = -1;
    public int placeType;
    public int toastTextRes;
    public float fontScale;
    public PoiSelectPointPair startPoiAddressPair;
    public PoiSelectPointPair endPoiAddressPair;
    public ArrayList<WayPointDataPair> wayPointDataPairList = new ArrayList<>();
    /** Destination point picked for the waypoint search; dropped when the address text is cleared. */
    public RpcPoiBaseInfo wayPointDestPoi;
    public CommonAddressControlType commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW;
    public RecSugTrack recSugTrack;
    public AddressGetUserInfoCallback getUserInfoCallback;
    public AddressManagerCallback managerCallback;
    public AddressResultCallback addressResultCallback;
    public AddressSelectCallback addressSelectCallback;
    public AddressSharePoiCallback sharePoiCallback;
    public AddressSearchTextCallback searchTextCallback;
    public IOCREntrance iocrEntranceCallback;
    public CommonAddressCallback commonAddressCallback;
    public AddressOpenUrlCallback addressOpenUrlCallback;
    public SearchChannelCallback searchChannelCallback;
    public WaypointsVerifyCallback waypointsVerifyCallback;
    private ArrayList<C> cities;

    public ArrayList<C> getCities() {
        return cities;
    }

    public void setCities(ArrayList<C> cities) {
        this.cities = cities;
    }

    /** The user id from the host callback, else the one set here. */
    public String getUid() {
        String id = getUserInfoCallback != null ? getUserInfoCallback.getUid() : null;
        return TextUtils.isEmpty(id) ? userId : id;
    }

    /** True when the page picks the home or the company address. */
    public boolean isAddressTypeHomeOrCompany() {
        return addressType == AddressParam.ADDRESS_TYPE_HOME || addressType == AddressParam.ADDRESS_TYPE_COMPANY;
    }

    public boolean isStartPoiAddressPairNotEmpty() {
        return startPoiAddressPair != null && startPoiAddressPair.isRpcPoiNotempty();
    }

    public boolean isEndPoiAddressPairNotEmpty() {
        return endPoiAddressPair != null && endPoiAddressPair.isRpcPoiNotempty();
    }

    /** Sets the coordinate type the requests ask for. */
    public void updateCoordinateType(String type) {
        coordinateType = type;
    }

    /** Common request parameters of the POI service for this selection. */
    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> map = new HashMap<>();
        String token = getUserInfoCallback != null ? getUserInfoCallback.getToken() : token();
        if (!TextUtils.isEmpty(token)) map.put("token", token);
        String uid = getUid();
        if (!TextUtils.isEmpty(uid)) map.put("user_id", uid);
        map.put("product_id", productid);
        map.put("acc_key", accKey);
        map.put("platform", "2");
        map.put("map_type", mapType);
        map.put("coordinate_type", coordinateType);
        map.put("requester_type", requesterType);
        map.put("lang", lang);
        map.put("passenger_type", passengerType);
        if (currentAddress != null) {
            map.put("user_loc_lat", currentAddress.lat);
            map.put("user_loc_lng", currentAddress.lng);
        }
        map.put("caller_id", TextUtils.isEmpty(callerId) ? "map_default" : callerId);
        if (!TextUtils.isEmpty(extendParam)) map.put("extend_params", extendParam);
        return map;
    }

    private String token() {
        return token;
    }

    /** Shallow copy: addresses, pairs, callbacks and lists are shared. */
    @Override
    @SuppressWarnings("unchecked")
    public PoiSelectParam<A, C> clone() {
        try {
            return (PoiSelectParam<A, C>) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "PoiSelectParam{addressType=" + addressType + ", productid=" + productid + ", callerId=" + callerId
                + ", entrancePageId=" + entrancePageId + ", query=" + query + "}";
    }

    /** When the user picked the place (s). */
    public int selectTime;
}
