package com.sdk.poibase.model;

import com.sdk.poibase.model.poi.AddressAttribute;
import com.sdk.poibase.model.recsug.JumpInfo;
import com.sdk.poibase.model.startpoint.StartBottomCardInfo;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stands in for the missing extended part of a POI (RpcPoi.extend_info): labels, bubbles, cards,
 * guide info and display extras the POI service adds to a place.
 */
public class RpcPoiExtendInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public PickupGuideInfo pickupGuideInfo;
    public ContentAndColor descLabel;
    public StartBottomCardInfo startBottonCardInfo;
    public StartBottomCardInfo dropOffCardInfo;
    public StartBubbleInfo startBubbleInfo;
    public StartBubbleInfo dropOffBubbleInfo;
    public RpcPoiBaseInfoTag recTag;
    public int enableEnterConfirmDropOffPage;
    public int enableConfirmPickup;
    public JumpInfo jumpInfo;
    public String business_district;
    public ContentAndColor business_district_attribute;
    public String distance;
    public ArrayList<RpcPoiBaseInfoTag> tagList;
    public ContentAndColor startTagRecommendInfo;
    public ContentAndColor tagRecommendInfo;
    public ContentAndColor startConfirmButtonInfo;
    public TagContentAndColor bubbleTopLabel;
    public ContentAndColor cardTop;
    public String primaryId;
    public MapInfo mapInfo;
    /** Brand logo shown on the map at this place, if any. */
    public MapBrandInfo mapBrandInfo;
    /** In-depth labels shown under the place (rating, price, opening time ...), and those of its sub-places. */
    public ArrayList<ContentAndColor> deepInfoList;
    public ArrayList<ContentAndColor> subDeepInfoList;
    /** What tapping a query suggestion does: 1 fill the box, 2 search, 3 open the list in actionResult. */
    public int actionType;
    public com.sdk.poibase.model.recsug.ActionInfo.ActionResult actionResult;
    /** The transit lines serving the place. */
    public java.util.ArrayList<RecommendExtendInfoTransit> transitList;
    public String statusType;
    /** 1 when the server marks this point as not usable (shown gray). */
    public int poi_invalid;
    /** Toast text shown when an unusable start point is tapped. */
    public String startClickToastInfo;
    public String locStatusType;
    public String start_bottom_side_desc;
    public String start_right_side_desc;
    public String start_parking_property;
    public String rawtag;
    public String poi_left_icon;
    public String poi_right_icon;
    public String poi_icon;
    public String pre_logo_url;
    public String poiIndexId;
    public int isOriginStartPoint;
    public int inAbsorbFence;
    public String minibusAddressDesc;
    public String minibusStationIconUrl;
    public String minibusStationToken;
    public int count;
    public String pointOpType;
    public int updateTime;
    public String startDescIcon;
    public String showName;
    /** Style of the freight driver's tag row (0 plain); see FreightDescLayout.setTagStyle. */
    public int tagType;
    public String sugChannelTag;
    public String sugChannelImg;
    public String bubble_desc;
    public String selectMarkerIcon;
    public String nonSelectMarkerIcon;
    public int isPreSelected;
    public ArrayList<AddressAttribute> address_attribute;
    public ArrayList<AddressAttribute> displayname_attribute;
    public ArrayList<AddressAttribute> displayName_attribute;
    public ArrayList<AddressAttribute> displayname_cn_attribute;
    /** Highlight ranges of the distance text. */
    public ArrayList<AddressAttribute> distance_attribute;
    /** Colour of the display name on the map. */
    public ContentAndColor displayname_style;
    /** Text of the tag above the POI's bubble. */
    public String poiTopTag;
    /** Guide text and link of a station pick-up point. */
    public StationGuideinfo stationGuideinfo;
    /** Walking route to the point, drawn on the map. */
    public WalkLine walkLine;
    /** Whether the user may swipe the channel entry away. */
    public boolean isChannelClosable;
    /** Service score of a freight driver. */
    public float scoreInfo;
    /** Background picture and bottom line of a start point in the departure list. */
    public StartDescInfo startDescInfo;
    /** Alert shown when this start point is confirmed. */
    public ClickAlertInfo clickAlert;

    @Override
    public RpcPoiExtendInfo clone() {
        try {
            RpcPoiExtendInfo copy = (RpcPoiExtendInfo) super.clone();
            if (tagList != null) copy.tagList = new ArrayList<>(tagList);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
