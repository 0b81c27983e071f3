/*
 * Parses one operation banner entry from JSON into public fields, then offers views derived from
 * them. parse reads plain keys with defaults, keeps each tracking array as JSON text and as a
 * String[], lets the ad keys title and subtitle override name and content, and builds an image
 * JSON from banner and poster when no image is given. It then flattens time segments into timesegs
 * and builds btns. getHomeMisCardImage and isHomeMisCardImageBig read that image string back as
 * JSON, and equals and hashCode use the same fields, so equal models hash alike.
 */
package com.zenvinia.onecar.lorretro.component.misoperation.model;

import android.text.TextUtils;

import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.onecar.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MisBannerItemModel extends MisItemModel {

    public static final int JIAO_CLICK_DISMISS = 3;
    public static final int JIAO_SHOW_EVER = 2;
    public static final int NO_JIAO = 1;

    public String activityId;
    public String sid;
    public String senceId;

    public int animationType;
    public String name;
    // 副标题
    public String subTitle;
    public String content;
    public int popType;
    public String closeable;
    // 链接跳转的地址
    public String link;
    // 高亮文本
    public String hottext;
    public int hottype;
    public String popPeriod;
    // 运营icon
    public String icon;
    public String dynamicIcon;
    // image包括banner和poster
    public String image;
    public int shType;
    public String logData;
    // 按钮标题
    public String btnTitle;
    public int btnType;
    public int isTimes;
    // 时间段，格式为 start_time,end_time;
    public String timesegs = "";
    public int isUserOperate;
    public long userOperateTime;
    // 是否广告 1-广告
    public int isAd;
    public MisBtnModel[] btns;
    public String[] impTracks;
    public String impTracksStr;
    public String[] clickTracks;
    public String clickTracksStr;
    public String[] closeTracks;
    public String closeTracksStr;
    public boolean isCommercialAd;

    /**
     * Tracking arrays, timesegs and btns are assigned only when their keys hold usable data, so
     * reusing an instance keeps their earlier values.
     */
    @Override
    public void parse(JSONObject data) {
        super.parse(data);
        if (data == null) {
            return;
        }
        LogUtil.logDebug("MisBannerItemModel > " + data.toString());

        activityId = data.optString("activity_id", "");// 活动ID
        animationType = data.optInt("animation_type");
        name = data.optString("name", "");
        content = data.optString("content", "");
        closeable = data.optString("closeable", "");
        // 链接跳转的地址
        link = data.optString("link", "");
        // optString without a fallback still yields an empty string for a missing key, so these
        // fields become empty, not null.
        hottext = data.optString("hottext");
        hottype = data.optInt("hottype");
        popType = data.optInt("pop_type", 0);
        popPeriod = data.optString("pop_period", "");
        icon = data.optString("icon", "");

        dynamicIcon = data.optString("dynamic_icon");
        image = data.optString("image", "");
        // sh_type defaults to 2 when absent, unlike the other ints here, which default to 0.
        shType = data.optInt("sh_type", 2);
        logData = data.optString("log_data");
        // 副标题
        subTitle = data.optString("subtitle", "");
        subTitle = data.optString("subtitle", "");
        isAd = data.optInt("is_ad", 0);
        btnTitle = data.optString("btnTitle");
        btnType = data.optInt("btnType");

        // Each tracking array is kept twice, as its JSON text and as a String[] filled with
        // optString; a missing or empty array leaves both unset.
        JSONArray tracks = data.optJSONArray("imp_tracks");
        if (tracks != null && tracks.length() > 0) {
            impTracksStr = tracks.toString();
            int len = tracks.length();
            impTracks = new String[len];
            for (int i = 0; i < len; i++) {
                impTracks[i] = tracks.optString(i);
            }
        }
        tracks = data.optJSONArray("click_tracks");
        if (tracks != null && tracks.length() > 0) {
            clickTracksStr = tracks.toString();
            int len = tracks.length();
            clickTracks = new String[len];
            for (int i = 0; i < len; i++) {
                clickTracks[i] = tracks.optString(i);
            }
        }

        tracks = data.optJSONArray("close_tracks");
        if (tracks != null && tracks.length() > 0) {
            closeTracksStr = tracks.toString();
            int len = tracks.length();
            closeTracks = new String[len];
            for (int i = 0; i < len; i++) {
                closeTracks[i] = tracks.optString(i);
            }
        }
        // Non-empty title and subtitle replace name and content, so subtitle can end up in both
        // subTitle and content; banner and poster are used only when image is empty.
        isCommercialAd = data.optBoolean("is_commercial_ad");
        String ad_name = data.optString("title");
        String ad_content = data.optString("subtitle");
        String ad_banner = data.optString("banner");
        String ad_poster = data.optString("poster");
        if (!TextUtils.isEmpty(ad_name)) {
            name = ad_name;
        }
        if (!TextUtils.isEmpty(ad_content)) {
            content = ad_content;
        }
        // Rebuilds image with both keys always present: a banner of b.png and no poster give
        // {"banner":"b.png","poster":""}, which getHomeMisCardImage turns back into b.png.
        if (TextUtils.isEmpty(image)) {
            try {
                JSONObject object = new JSONObject();
                object.put("banner", ad_banner);
                object.put("poster", ad_poster);
                image = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 获取解析timesegs时间信息
        if (data.has("timesegs")) {
            // A timesegs value that is not an array leaves the default untouched.
            JSONArray jsonArray = data.optJSONArray("timesegs");
            if (jsonArray != null) {
                int len = jsonArray.length();
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < len; i++) {
                    final JSONObject obj = jsonArray.optJSONObject(i);
                    if (obj != null) {
                        String start_time = obj.optString("start_time");
                        String end_time = obj.optString("end_time");
                        // Segments missing either end are skipped:
                        // [{"start_time":"a","end_time":"b"},{"start_time":"c"}] gives a,b;.
                        if (!TextKit.isEmpty(start_time) && !TextKit.isEmpty(end_time)) {
                            buffer.append(start_time).append(",").append(end_time).append(";");
                        }
                    }
                }
                // If no segment survives, timesegs keeps its empty-string default.
                if (buffer.length() > 0) {
                    timesegs = buffer.toString();
                }
            }

        }
        // A missing or non-array btns key returns here and leaves btns as it was.
        if (!data.has("btns")) {
            return;
        }
        JSONArray array = data.optJSONArray("btns");
        if (array == null) {
            return;
        }
        int len = array.length();
        // Sized to the full array, so entries that are not objects leave null slots and each
        // button needs a null check; _key maps to key.
        btns = new MisBtnModel[len];
        for (int i = 0; i < len; i++) {
            final JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                btns[i] = new MisBtnModel();
                btns[i].icon = obj.optString("icon", "");
                btns[i].title = obj.optString("title", "");
                btns[i].link = obj.optString("link", "");
                btns[i].key = obj.optString("_key", "");
            }
        }
    }

    /**
     * Compares kind codes, user-operation state and identifying strings, handling null safely;
     * icons, tracks, buttons, timesegs and ad flags are not compared, so entries differing only
     * there are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        MisBannerItemModel model = (MisBannerItemModel) o;

        if (popType != model.popType)
            return false;
        if (shType != model.shType)
            return false;
        if (isTimes != model.isTimes)
            return false;
        if (isUserOperate != model.isUserOperate)
            return false;
        if (userOperateTime != model.userOperateTime)
            return false;
        if (sid != null ? !sid.equals(model.sid) : model.sid != null)
            return false;
        if (senceId != null ? !senceId.equals(model.senceId) : model.senceId != null)
            return false;
        if (activityId != null ? !activityId.equals(model.activityId) : model.activityId != null)
            return false;
        if (name != null ? !name.equals(model.name) : model.name != null)
            return false;
        if (content != null ? !content.equals(model.content) : model.content != null)
            return false;
        if (closeable != null ? !closeable.equals(model.closeable) : model.closeable != null)
            return false;
        if (link != null ? !link.equals(model.link) : model.link != null)
            return false;
        if (popPeriod != null ? !popPeriod.equals(model.popPeriod) : model.popPeriod != null)
            return false;
        return image != null ? image.equals(model.image) : model.image == null;

    }

    /**
     * Mixes exactly the fields equals compares in a 31-multiplier chain, folding the long into an
     * int by xoring its two halves.
     */
    @Override
    public int hashCode() {
        int result = sid != null ? sid.hashCode() : 0;
        result = 31 * result + (senceId != null ? senceId.hashCode() : 0);
        result = 31 * result + (activityId != null ? activityId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + popType;
        result = 31 * result + (closeable != null ? closeable.hashCode() : 0);
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + (popPeriod != null ? popPeriod.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + shType;
        result = 31 * result + isTimes;
        result = 31 * result + isUserOperate;
        result = 31 * result + (int) (userOperateTime ^ (userOperateTime >>> 32));
        return result;
    }

    /**
     * After parse an empty image is replaced with the banner and poster JSON, so validity then
     * rests on name being non-empty.
     */
    public boolean isValidMis() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(image);
    }

    /**
     * Reads image as JSON and prefers a non-empty banner over a non-empty poster; null image, or
     * both empty, gives null.
     */
    public String getHomeMisCardImage() {
        if (image != null) {
            try {
                JSONObject object = new JSONObject(image);
                String banner = object.getString("banner");
                if (!TextUtils.isEmpty(banner)) {
                    return banner;
                } else {
                    String poster = object.getString("poster");
                    if (!TextUtils.isEmpty(poster)) {
                        return poster;
                    }
                }
            } catch (JSONException e) {
                // An image that is not JSON, such as a plain URL, or JSON lacking a key the lookup
                // reaches, is returned unchanged.
                return image;
            }
        }
        return null;
    }

    /**
     * 运营卡片banner是长图样式
     */
    public boolean isHomeMisCardImageBig() {
        // True only when banner is empty and poster is not; an empty or unparsable image, or a
        // missing key, gives false.
        if (!TextUtils.isEmpty(image)) {
            try {
                JSONObject object = new JSONObject(image);
                String banner = object.getString("banner");
                String poster = object.getString("poster");
                boolean isBannerNull = TextUtils.isEmpty(banner);
                boolean isPosterNull = TextUtils.isEmpty(poster);
                if (!isBannerNull || !isPosterNull) {
                    if (!isBannerNull) {
                        return false;
                    }
                    if (!isPosterNull) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Only an is_ad value of 1 counts; isCommercialAd is a separate flag read from
     * is_commercial_ad.
     */
    public boolean isAd() {
        return isAd == 1;
    }

    @Override
    public String toString() {
        return "MisBannerItemModel{" +
                "sid='" + sid + '\'' +
                ", senceId='" + senceId + '\'' +
                ", activityId='" + activityId + '\'' +
                ", dynamicIcon='" + dynamicIcon + '\'' +
                ", name='" + name + '\'' +
                ", link='" + link + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }

}
