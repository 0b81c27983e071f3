/*
 * Parses the settings for blocking a driver from the "data" child. These cover whether the entry
 * is shown, the star threshold, whether the driver is already blocked, the button and hint texts,
 * an optional confirm dialog and an optional ban-info block. When "data" is missing, parse returns
 * without touching any field. The ban-info object is kept whole in ban_info and also unpacked into
 * ban_head and banInfoList. toString reports the flags, hints and confirm texts but leaves out the
 * two driver-card button texts and the ban-info fields.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BlockDriver extends BaseObject {
    /** Driver-card block button text once banned / not yet banned. */
    public String button_baned_text;
    public String button_not_baned_text;
    /** The ban-confirm dialog's info block; without it no confirm dialog is shown. */
    public JSONObject ban_info;
    /** The confirm dialog's head image url. */
    public String ban_head;
    /** The confirm dialog's lines (what blocking does). */
    public List<String> banInfoList;
    public String button_left;
    public String button_right;
    public boolean hasBaned;
    public String has_baned_text;
    public boolean isShow;
    public String not_ban_button_text;
    public String not_ban_text;
    /**
     * Copied as an int from "star_threshold"; parse does not compare any rating against it.
     */
    public int star_threshold;
    public String sub_title;
    public String title;

    @Override
    protected void parse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // banned starts true and is cleared unless "has_baned" is exactly 1, so 0, 2 or a
            // missing key all give false.
            boolean banned = true;
            // The same rule holds for is_show: only 1 counts as shown.
            this.isShow = data.optInt("is_show") == 1;
            this.star_threshold = data.optInt("star_threshold");
            if (data.optInt("has_baned") != 1) {
                banned = false;
            }
            this.hasBaned = banned;
            this.not_ban_text = data.optString("not_ban_text");
            this.has_baned_text = data.optString("has_baned_text");
            this.not_ban_button_text = data.optString("not_ban_button_text");
            this.button_baned_text = data.optString("button_baned_text");
            this.button_not_baned_text = data.optString("button_not_baned_text");
            this.ban_info = data.optJSONObject("ban_info");
            if (this.ban_info != null) {
                this.ban_head = this.ban_info.optString("ban_head");
                JSONArray list = this.ban_info.optJSONArray("ban_info_list");
                // banInfoList stays null when ban_info or its "ban_info_list" array is absent; an
                // empty array gives an empty list.
                if (list != null) {
                    this.banInfoList = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        this.banInfoList.add(list.optString(i));
                    }
                }
            }
            JSONObject confirm = data.optJSONObject("confirm");
            // The four dialog texts are set only when "confirm" is an object. Otherwise they stay
            // null, and toString prints them as null.
            if (confirm != null) {
                this.title = confirm.optString("title");
                this.sub_title = confirm.optString("sub_title");
                this.button_left = confirm.optString("button_left");
                this.button_right = confirm.optString("button_right");
            }
        }
    }

    @Override
    public String toString() {
        return "BlockDriver{star_threshold=" + this.star_threshold + ", is_show=" + this.isShow + ", has_baned=" + this.hasBaned + ", has_baned_text='" + this.has_baned_text + '\'' + ", not_ban_text='" + this.not_ban_text + '\'' + ", not_ban_button_text='" + this.not_ban_button_text + '\'' + ", title='" + this.title + '\'' + ", sub_title='" + this.sub_title + '\'' + ", button_left='" + this.button_left + '\'' + ", button_right='" + this.button_right + '\'' + '}';
    }
}
