/*
 * Describes an app update offer and decides whether to prompt for it. needUpdate prefers the
 * numeric version_code and compares it with the installed code from SystemUtil. When version_code
 * is 0, it falls back to the dotted version string and compares it part by part with
 * Utils.a(context) through compareVersion and versionPart. Fields without @SerializedName are
 * matched by Gson under their snake_case Java names.
 */
package com.zenvinia.sdk.sidebar.http.response;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.Utils;
import com.google.gson.annotations.SerializedName;
import com.zenvinia.sdk.push.http.BaseObject;

public class UpdateResponse extends BaseObject {
    /**
     * Force flag; isForce reports true only for the value 1.
     */
    private int is_force;
    private String m_url;
    private String m_icon;
    private String update_btn;
    private String ignore_btn;
    private String update_msg;
    private String update_title;
    private String update_url;
    private long   version_code;
    @SerializedName("exp_user")
    private int expUser;

    @Deprecated
    private String version;

    public boolean isForce() {
        return this.is_force == 1;
    }

    public void setIsForce(int isForce) {
        this.is_force = isForce;
    }

    public String getMurl() {
        return this.m_url;
    }

    public void setMicon(String icon) {
        this.m_icon = icon;
    }

    public String getMicon() {
        return this.m_icon;
    }

    public void setMurl(String url) {
        this.m_url = url;
    }

    public String getUpdateConfirm() {
        return update_btn;
    }

    public void setUpdateConfirm(String updateConfirm) {
        this.update_btn = updateConfirm;
    }

    public String getUpdateIgnore() {
        return ignore_btn;
    }

    public void setUpdateIgnore(String updateIgnore) {
        this.ignore_btn = updateIgnore;
    }

    public String getUpdateMessage() {
        return update_msg;
    }

    public void setUpdateMessage(String updateMessage) {
        this.update_msg = updateMessage;
    }

    public String getUpdateTitle() {
        return update_title;
    }

    public void setUpdateTitle(String updateTitle) {
        this.update_title = updateTitle;
    }

    public String getUpdateUrl() {
        return update_url;
    }

    public void setUpdateUrl(String updateUrl) {
        this.update_url = updateUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getExpUser() {
        return expUser;
    }

    public long getVersionCode() {
        return version_code;
    }

    public void setVersionCode(long versionCode) {
        this.version_code = versionCode;
    }

    /*
        true - 提示用户更新版本
     */
    public boolean needUpdate(Context context) {
        // A version_code of 0 selects the string path below. Example: version_code 120 against an
        // installed code of 118 gives true, and against an installed 120 gives false.
        if (version_code != 0) { //推荐使用VersionCode
            int currentVersion = SystemUtil.getVersionCode();
            if (currentVersion == 1) { //获取不到VersionCode: 为1
                return false;
            } else { //对比Version
                return currentVersion < version_code;
            }
        } else { //有无版本升级机会
            // When TextUtil.a(version) is true there is no string to compare, and the method
            // returns false.
            if (TextUtil.a(version)) {
                return false;
            } else {
                // Compares the dot-separated parts as numbers. For example, "5.10.0" against
                // an installed "5.9.9" gives true.
                return compareVersion(version, Utils.a(context)) > 0;
            }
        }
    }

    /**
     * Scans up to the length of the longer array and returns the sign of the first part that
     * differs. Missing parts count as 0, so "5.1" and "5.1.0" compare equal.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(versionPart(x, i), versionPart(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // After trimming, keeps only the leading digits: "10rc2" gives 10, and "v5" or an empty
        // part gives 0. A digit run too long for a long makes Long.parseLong throw
        // NumberFormatException.
        String digits = parts[i].trim().replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
