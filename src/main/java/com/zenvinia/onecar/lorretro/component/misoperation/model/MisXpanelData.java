/*
 * Turns the "data" object of an xpanel response into four lists of display items, one per page
 * state: home, confirm, waiting and running. parse looks up one container object per state and
 * passes each to parseMisItems. parseMisItems picks the first sid key from sidArray that the
 * container holds, records it in curSid and builds typed item models from that entry's "data"
 * array. getCurSid then reports the sid that was recorded last.
 */
package com.zenvinia.onecar.lorretro.component.misoperation.model;

import com.zenvinia.sdk.push.http.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MisXpanelData extends BaseObject {

    /**
     * These lists are only appended to and never cleared here, so parsing the same instance twice
     * adds the items again.
     */
    public List<MisItemModel> homeCache = new ArrayList<>();
    public List<MisItemModel> confirmCache = new ArrayList<>();
    public List<MisItemModel> waitingCache = new ArrayList<>();
    public List<MisItemModel> runningCache = new ArrayList<>();

    /**
     * Each parseMisItems call that finds a sid overwrites this value. After parse it holds the sid
     * of the last container, in the order home, confirm, waiting, running, that matched.
     */
    private String curSid;
    /**
     * Keys are tried in array order, and the first one present in a container wins.
     */
    private final String[] sidArray = {"258", "260", "276", "307"};

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        JSONObject didipasStartPageXpanelV2 = jsonObject.optJSONObject("didipas_startpage_xpanel_v2");
        // The object under "didipas_confirm_xpanel" fills confirmCache, and the one under
        // "didipas_waiting_xpanel" fills waitingCache.
        JSONObject didipasWaitingXpanelV2 = jsonObject.optJSONObject("didipas_confirm_xpanel");
        JSONObject stopContainer = jsonObject.optJSONObject("didipas_waiting_xpanel");
        JSONObject didipasRunningXpanelV2 = jsonObject.optJSONObject("didipas_running_xpanel");
        if (didipasStartPageXpanelV2 != null) {
            homeCache.addAll(parseMisItems(didipasStartPageXpanelV2));
        }
        if (didipasWaitingXpanelV2 != null) {
            confirmCache.addAll(parseMisItems(didipasWaitingXpanelV2));
        }
        if (stopContainer != null) {
            waitingCache.addAll(parseMisItems(stopContainer));
        }
        if (didipasRunningXpanelV2 != null) {
            runningCache.addAll(parseMisItems(didipasRunningXpanelV2));
        }
    }

    private List<MisItemModel> parseMisItems(JSONObject container) {
        List<MisItemModel> list = new ArrayList<>();
        JSONArray data = null;
        for (String sId :sidArray) {
            JSONObject item = container.optJSONObject(sId);
            if (item != null) {
                //更换sid
                curSid = sId;
                data = item.optJSONArray("data");
                break;
            }
        }
        // An empty list comes back when no sid matched, or when the matched entry has no "data"
        // array; curSid is still updated in the second case.
        if (data == null) {
            return list;
        }
        for (int i = 0; i < data.length(); i++) {
            MisItemModel item;
            JSONObject jsonObject = data.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            // optString returns "" when "T" is missing, so such entries fall to the default case
            // and are skipped.
            String t = jsonObject.optString("T");
            switch (t) {
                case "notice":
                    item = new MisNoticeItemModel();
                    break;
                case "banner":
                    item = new MisBannerItemModel();
                    break;
                case "bannerImage":
                    item = new MisBannerImageItemModel();
                    break;
                case "poster":
                    item = new MisPosterItemModel();
                    break;
                case "posterImage":
                    item = new MisPosterImageItemModel();
                    break;
                case "entrances":
                    item = new MisEntranceItemModel();
                    break;
                default:
                    item = null;
                    break;
            }
            // Unknown types are dropped, and each kept model parses its own JSON object.
            if (item != null) {
                item.parse(jsonObject);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Gives -1 before any container matched; otherwise the stored text is turned into an int, e.g.
     * "276" becomes 276.
     */
    public int getCurSid() {
        if (curSid == null) {
            return -1;
        } else {
            return Integer.valueOf(curSid);
        }
    }
}
