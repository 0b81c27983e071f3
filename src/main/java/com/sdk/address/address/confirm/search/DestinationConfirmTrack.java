/*
 * Builds Omega analytics events for the destination confirm flow. Each public track method returns
 * without sending anything when the PoiSelectParam is null. Otherwise it fills a raw HashMap of
 * attributes from that param and its own arguments, and nearly all of them hand the map with a
 * fixed event id to trackEvent, which sends it through Omega and writes a debug log. The methods
 * share no state and need no call order. Two page_id values split them: "indvdestination" for the
 * destination search list and "dropoff_confirm" for the drop-off confirm page, and toDragOnFlag
 * turns a drag setting into the "0"/"1" is_drag_on attribute.
 */
package com.sdk.address.address.confirm.search;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.util.AiSearchHelper;

import java.util.HashMap;

import helper.LayoutInflaterHelper;

public class DestinationConfirmTrack {
    /**
     * Reports a tap on the home shortcut with display_name fixed to "home". The address, poi id
     * and coordinates are added only when poi is non-null, so a null poi still sends the event
     * with only the entrance, caller and page fields.
     */
    public static void trackRecSugHomeClick(final PoiSelectParam poiSelectParam, final RpcCommonPoi poi) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap attrMap = new HashMap();
        attrMap.put("entrance_page_id", poiSelectParam.entrancePageId);
        attrMap.put("caller_id", poiSelectParam.callerId);
        attrMap.put("display_name", "home");
        if (poi != null) {
            attrMap.put("display_address", poi.address);
            attrMap.put("poi_id", poi.poi_id);
            attrMap.put("poi_lng", poi.longitude);
            attrMap.put("poi_lat", poi.latitude);
        }
        attrMap.put("page_id", "indvdestination");
        trackEvent("didisix_destconfirm_tohmaddr_ck", attrMap);
    }

    /**
     * Same attribute set as trackRecSugHomeClick, but display_name is "company" and the event id
     * differs, so the two shortcuts stay apart in the data.
     */
    public static void trackRecSugCompanyClick(final PoiSelectParam poiSelectParam, final RpcCommonPoi poi) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap attrMap = new HashMap();
        attrMap.put("entrance_page_id", poiSelectParam.entrancePageId);
        attrMap.put("caller_id", poiSelectParam.callerId);
        attrMap.put("display_name", "company");
        if (poi != null) {
            attrMap.put("display_address", poi.address);
            attrMap.put("poi_id", poi.poi_id);
            attrMap.put("poi_lng", poi.longitude);
            attrMap.put("poi_lat", poi.latitude);
        }
        attrMap.put("page_id", "indvdestination");
        trackEvent("didisix_destconfirm_towkaddr_ck", attrMap);
    }

    public static void trackCityListClick(final PoiSelectParam poiSelectParam, final String displayName, final String query) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap attrMap = new HashMap();
        attrMap.put("entrance_page_id", poiSelectParam.entrancePageId);
        attrMap.put("caller_id", poiSelectParam.callerId);
        attrMap.put("display_name", displayName);
        // A null or empty query is sent as "", so the query key is always present. For example, a
        // null query gives query="", while "abc" is sent unchanged.
        String queryText = query;
        if (TextUtils.isEmpty(query)) {
            queryText = "";
        }
        attrMap.put("query", queryText);
        attrMap.put("page_id", "indvdestination");
        trackEvent("didisix_destconfirm_tolistcity_ck", attrMap);
    }

    /**
     * Same as trackCityListClick but without display_name, and the empty query is still replaced
     * by "".
     */
    public static void trackRecSugCityQuery(final PoiSelectParam poiSelectParam, final String query) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap attrMap = new HashMap();
        attrMap.put("entrance_page_id", poiSelectParam.entrancePageId);
        attrMap.put("caller_id", poiSelectParam.callerId);
        String queryText = query;
        if (TextUtils.isEmpty(query)) {
            queryText = "";
        }
        attrMap.put("query", queryText);
        attrMap.put("page_id", "indvdestination");
        trackEvent("didisix_destconfirm_toqrycity_ck", attrMap);
    }

    public static void trackRecSugCityCk(final PoiSelectParam poiSelectParam, final RpcCity rpcCity) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap attrMap = new HashMap();
        attrMap.put("entrance_page_id", poiSelectParam.entrancePageId);
        attrMap.put("caller_id", poiSelectParam.callerId);
        // city_id and city_name are added only for a non-null city; the event still fires with a
        // null city.
        if (rpcCity != null) {
            attrMap.put("city_id", rpcCity.cityId);
            attrMap.put("city_name", rpcCity.name);
        }
        attrMap.put("page_id", "indvdestination");
        trackEvent("didisix_destconfirm_toswtcity_ck", attrMap);
    }

    /**
     * Unlike trackDestinationListBackClick below, this also carries caller_id and uses its own
     * event id.
     */
    public static void trackDestinationListCancelClick(final PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap attrMap = new HashMap();
        attrMap.put("entrance_page_id", poiSelectParam.entrancePageId);
        attrMap.put("page_id", "indvdestination");
        attrMap.put("caller_id", poiSelectParam.callerId);
        trackEvent("didisix_destconfirm_toback_ck", attrMap);
    }

    public static void trackDestinationListBackClick(final PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap attrMap = new HashMap();
        attrMap.put("entrance_page_id", poiSelectParam.entrancePageId);
        attrMap.put("page_id", "indvdestination");
        trackEvent("map_destconfirm_back_ck", attrMap);
    }

    public static void trackDestinationAddressEditClick(final PoiSelectParam poiSelectParam, final String dragOn) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap attrMap = new HashMap();
        // passenger_id comes from getUserInfoCallback.getUid() only when a callback is set;
        // otherwise the key is absent from the map rather than mapped to null.
        if (poiSelectParam.getUserInfoCallback != null) {
            attrMap.put("passenger_id", poiSelectParam.getUserInfoCallback.getUid());
        }
        attrMap.put("page_id", "dropoff_confirm");
        attrMap.put("is_drag_on", toDragOnFlag(dragOn));
        trackEvent("map_didisix_dropoff_confirm_torecominput_ck", attrMap);
    }

    // "n" means dragging is off ("0"), anything else is treated as on ("1")
    public static String toDragOnFlag(final String dragOn) {
        // The constant is the receiver of equals, so a null dragOn does not throw and yields "1".
        // For example, null gives "1", "y" gives "1", and only "n" gives "0".
        String flag;
        if ("n".equals(dragOn)) {
            flag = "0";
        }
        else {
            flag = "1";
        }
        return flag;
    }

    /**
     * Same attributes as trackDestinationAddressEditClick; only the event id differs.
     */
    public static void trackDestinationBackClick(final PoiSelectParam poiSelectParam, final String dragOn) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap attrMap = new HashMap();
        if (poiSelectParam.getUserInfoCallback != null) {
            attrMap.put("passenger_id", poiSelectParam.getUserInfoCallback.getUid());
        }
        attrMap.put("page_id", "dropoff_confirm");
        attrMap.put("is_drag_on", toDragOnFlag(dragOn));
        trackEvent("map_didisix_dropoff_confirm_back_ck", attrMap);
    }

    /**
     * Unlike the other drop-off methods, isDragOn is written as given without toDragOnFlag. The
     * event goes straight to Omega.trackEvent, so no PoiSelectUtils log line is written for it.
     */
    public static void trackDestinationConfirmClick(final PoiSelectParam poiSelectParam, final RpcPoi rpcPoi, final String displayName, final String isDragOn) {
        if (poiSelectParam == null) {
            return;
        }
        // The map is obtained from LayoutInflaterHelper.hashMapOf with the page_id pair, and the
        // keys below are added to it.
        final HashMap attrMap = LayoutInflaterHelper.hashMapOf("page_id", "dropoff_confirm");
        if (poiSelectParam.getUserInfoCallback != null) {
            attrMap.put("passenger_id", poiSelectParam.getUserInfoCallback.getUid());
        }
        attrMap.put("poi_display_name", displayName);
        if (rpcPoi != null) {
            // The confirmed poi id, display name and coordinates are read from base_info only when
            // isBaseInforNotEmpty passes.
            if (rpcPoi.isBaseInforNotEmpty()) {
                attrMap.put("poiid_confirm", rpcPoi.base_info.poi_id);
                attrMap.put("poi_display_name_confirm", rpcPoi.base_info.displayname);
                attrMap.put("lat", rpcPoi.base_info.lat);
                attrMap.put("lng", rpcPoi.base_info.lng);
            }
            // Card texts are sent only when a drop-off card exists. Within it, a missing top or
            // bottom part is written as a single space rather than left out, so both card keys
            // always appear together.
            if (rpcPoi.extend_info != null && rpcPoi.extend_info.dropOffCardInfo != null) {
                final HashMap map = attrMap;
                final String topKey = "card_top_text";
                final ContentAndColor cardTop = rpcPoi.extend_info.dropOffCardInfo.cardTop;
                String content;
                if (cardTop != null) {
                    content = cardTop.content;
                }
                else {
                    content = " ";
                }
                map.put(topKey, content);
                final HashMap map2 = attrMap;
                final String bottomKey = "card_bottom_text";
                final ContentAndColor cardBottom = rpcPoi.extend_info.dropOffCardInfo.cardBottom;
                String content2;
                if (cardBottom != null) {
                    content2 = cardBottom.content;
                }
                else {
                    content2 = " ";
                }
                map2.put(bottomKey, content2);
            }
        }
        attrMap.put("is_drag_on", isDragOn);
        Omega.trackEvent("map_didisix_dropoff_confirm_button_ck", attrMap);
    }

    /**
     * Only page_id and orderId are sent for this path. Like trackDestinationConfirmClick, it calls
     * Omega directly and skips trackEvent's log.
     */
    public static void trackDestinationConfirmClickAsParkingViolationTransfer(final PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        final HashMap attrMap = LayoutInflaterHelper.hashMapOf("page_id", "dropoff_confirm");
        attrMap.put("orderId", poiSelectParam.orderId);
        Omega.trackEvent("map_mp_pt_parking_violation_transfer_ck", attrMap);
    }

    /**
     * The three drag methods share one attribute set (entrance, caller, page_id "indvdestination"
     * and the normalized is_drag_on) and differ only by event id.
     */
    public static void trackDestinationDragClick(final PoiSelectParam poiSelectParam, final String dragOn) {
        if (poiSelectParam == null) {
            return;
        }
        final HashMap attrMap = new HashMap();
        attrMap.put("entrance_page_id", poiSelectParam.entrancePageId);
        attrMap.put("caller_id", poiSelectParam.callerId);
        attrMap.put("page_id", "indvdestination");
        attrMap.put("is_drag_on", toDragOnFlag(dragOn));
        trackEvent("map_didisix_dropoff_confirm_dragbtn_ck", attrMap);
    }

    public static void trackDestinationDragTipShow(final PoiSelectParam poiSelectParam, final String dragOn) {
        if (poiSelectParam == null) {
            return;
        }
        final HashMap attrMap = new HashMap();
        attrMap.put("entrance_page_id", poiSelectParam.entrancePageId);
        attrMap.put("caller_id", poiSelectParam.callerId);
        attrMap.put("page_id", "indvdestination");
        attrMap.put("is_drag_on", toDragOnFlag(dragOn));
        trackEvent("map_didisix_dropoff_confirm_dragtext_sw", attrMap);
    }

    public static void trackDestinationDragTipCloseClick(final PoiSelectParam poiSelectParam, final String dragOn) {
        if (poiSelectParam == null) {
            return;
        }
        final HashMap attrMap = new HashMap();
        attrMap.put("entrance_page_id", poiSelectParam.entrancePageId);
        attrMap.put("caller_id", poiSelectParam.callerId);
        attrMap.put("page_id", "indvdestination");
        attrMap.put("is_drag_on", toDragOnFlag(dragOn));
        trackEvent("map_didisix_dropoff_confirm_dragtips_ck", attrMap);
    }

    /**
     * Carries only passenger_id, when a callback exists, and page_id, with no drag flag.
     */
    public static void trackDestinationCancelClick(final PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        final HashMap attrMap = new HashMap();
        if (poiSelectParam.getUserInfoCallback != null) {
            attrMap.put("passenger_id", poiSelectParam.getUserInfoCallback.getUid());
        }
        attrMap.put("page_id", "dropoff_confirm");
        trackEvent("map_didisix_dropoff_confirm_toback_ck", attrMap);
    }

    /**
     * The city goes in as fill_city_name, not as the city_id/city_name pair used by
     * trackRecSugCityCk.
     */
    public static void trackDestinationCityCk(final PoiSelectParam poiSelectParam, final RpcCity rpcCity, final String dragOn) {
        if (poiSelectParam == null) {
            return;
        }
        final HashMap attrMap = new HashMap();
        if (poiSelectParam.getUserInfoCallback != null) {
            attrMap.put("passenger_id", poiSelectParam.getUserInfoCallback.getUid());
        }
        attrMap.put("page_id", "dropoff_confirm");
        if (rpcCity != null) {
            attrMap.put("fill_city_name", rpcCity.name);
        }
        attrMap.put("is_drag_on", toDragOnFlag(dragOn));
        trackEvent("map_didisix_dropoff_confirm_toswtcity_ck", attrMap);
    }

    public static void trackDestinationAddressQueryCk(final PoiSelectParam poiSelectParam, final String query, final String searchId) {
        if (poiSelectParam == null) {
            return;
        }
        final HashMap attrMap = new HashMap();
        if (poiSelectParam.getUserInfoCallback != null) {
            attrMap.put("passenger_id", poiSelectParam.getUserInfoCallback.getUid());
        }
        attrMap.put("page_id", "indvdestination");
        attrMap.put("entrance_page_id", poiSelectParam.entrancePageId);
        // query and searchid go in as given, nulls included, unlike the city query methods that
        // replace an empty query with "".
        attrMap.put("query", query);
        attrMap.put("searchid", searchId);
        attrMap.put("caller_id", poiSelectParam.callerId);
        // is_oversea is set to "1" only for transnational selections and is absent otherwise.
        if (poiSelectParam.is_transnational) {
            attrMap.put("is_oversea", "1");
        }
        trackEvent("didisix_destconfirm_toqryinput_ck", attrMap);
    }

    public static void trackAddressClearClick(final PoiSelectParam poiSelectParam, final String dragOn) {
        if (poiSelectParam == null) {
            return;
        }
        // Sends the entrance, caller and page_id fields under the list page id.
        final HashMap attrMap = new HashMap();
        attrMap.put("entrance_page_id", poiSelectParam.entrancePageId);
        attrMap.put("caller_id", poiSelectParam.callerId);
        attrMap.put("page_id", "indvdestination");
        trackEvent("didisix_destconfirm_toclear_ck", attrMap);
    }

    public static void trackDestinationEditTextkClearClick(final PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        final HashMap attrMap = new HashMap();
        if (poiSelectParam.getUserInfoCallback != null) {
            attrMap.put("passenger_id", poiSelectParam.getUserInfoCallback.getUid());
        }
        attrMap.put("page_id", "dropoff_confirm");
        // The query here is read from the param itself, not passed in as an argument.
        attrMap.put("query", poiSelectParam.query);
        trackEvent("map_didisix_dropoff_confirm_toclear_ck", attrMap);
    }

    public static void trackDestinationGuideMapMove(final PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        // Only page_id and caller_id are sent, with no passenger id.
        final HashMap attrMap = LayoutInflaterHelper.hashMapOf("page_id", "dropoff_confirm");
        attrMap.put("caller_id", poiSelectParam.callerId);
        trackEvent("map_didisix_dropoff_confirm_list_map_sd", attrMap);
    }

    public static void trackMapTabEntranceSw(final PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        final HashMap attrMap = new HashMap();
        // page_id is added only when addressType is 2. For any other type the event goes out
        // without page_id; for example, addressType 1 sends an empty map.
        if (poiSelectParam.addressType == 2) {
            attrMap.put("page_id", "indvdestination");
        }
        trackEvent("map_didisix_destconfirm_icon_sw", attrMap);
    }

    public static void trackMapTabEntranceCk(final PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        final HashMap attrMap = new HashMap();
        if (poiSelectParam.getUserInfoCallback != null) {
            attrMap.put("passenger_id", poiSelectParam.getUserInfoCallback.getUid());
        }
        // Same addressType rule as trackMapTabEntranceSw, plus passenger_id when a user callback
        // exists.
        if (poiSelectParam.addressType == 2) {
            attrMap.put("page_id", "indvdestination");
        }
        trackEvent("map_didisix_destconfirm_icon_ck", attrMap);
    }

    public static void trackSugBottomEntranceSw(final PoiSelectParam poiSelectParam, final String content) {
        if (poiSelectParam == null) {
            return;
        }
        final HashMap attrMap = new HashMap();
        if (poiSelectParam.getUserInfoCallback != null) {
            attrMap.put("passenger_id", poiSelectParam.getUserInfoCallback.getUid());
        }
        if (poiSelectParam.addressType == 2) {
            attrMap.put("page_id", "indvdestination");
        }
        attrMap.put("content", content);
        // trace_id is attached only when AiSearchHelper holds a non-empty trace id. The getter is
        // called twice: once for the check and once for the value.
        if (!TextUtils.isEmpty(AiSearchHelper.getInstance().getTraceID())) {
            attrMap.put("trace_id", AiSearchHelper.getInstance().getTraceID());
        }
        trackEvent("map_didisix_dropoff_confirm_bottom_pickdest_sw", attrMap);
    }

    public static void trackSugBottomEntranceCk(final PoiSelectParam poiSelectParam, final String content) {
        if (poiSelectParam == null) {
            return;
        }
        final HashMap attrMap = new HashMap();
        if (poiSelectParam.getUserInfoCallback != null) {
            attrMap.put("passenger_id", poiSelectParam.getUserInfoCallback.getUid());
        }
        if (poiSelectParam.addressType == 2) {
            attrMap.put("page_id", "indvdestination");
        }
        // Unlike the show event above, the click also carries entrance_page_id and never a
        // trace_id.
        attrMap.put("entrance_page_id", poiSelectParam.entrancePageId);
        attrMap.put("content", content);
        trackEvent("map_didisix_dropoff_confirm_bottom_pickdest_ck", attrMap);
    }

    public static void trackDestinationDropoffConfirmPageSw(final PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        // The param only gates the call. Whenever the event is sent, its attribute map is empty.
        trackEvent("map_didisix_dropoff_confirm_page_sw", new HashMap());
    }

    /**
     * Shared exit for most methods: it sends eventId and attrs to Omega, then logs both through
     * PoiSelectUtils. For example, event "e" with {a=1} logs "keye--attrs={a=1}".
     */
    public static void trackEvent(final String eventId, final HashMap attrs) {
        Omega.trackEvent(eventId, attrs);
        PoiSelectUtils.log("DestinationConfirmTrack", "key" + eventId + "--attrs=" + attrs);
    }
}
