/*
 * Keeps app settings in one private SharedPreferences file, reached through a lazily created
 * singleton. Each setter writes through one shared editor and calls apply. Getters read the same
 * file with fixed defaults: "" for strings, null for string sets, false for booleans, and a
 * per-key default for ints and longs. Some keys are built per user or per order by appending an id
 * to a prefix. The file also holds the device data for A3Manager, and getToken passes straight
 * through to the login store.
 */
package com.zenvinia.onecar.business.car.store;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.MD5;
import com.zenvinia.sdk.app.DIDIBaseApplication;

import java.util.Set;

public class CarPreferences {

    /**
     * Name of the preferences file that every key here lives in.
     */
    private static final String SHARE_PREFS_CAR_FILE_NAME = "kf_car_preferences";

    private static final String TAG_PUSH_STATE_LAST_VERSION_NAME = "car_app_last_version_name";

    /**
     * Key under which A3Manager stores its device data.
     */
    private static final String TAG_DATA_ENCRYPT_PUBKEY = "a3_data_encrypt";

    private static final String TAG_POSITION_PROTECT_DIALOG_SHOW_FLAG = "rt_position_protect_dialog_show_flag";

    private static final String TAG_IN_CAR_PAY_COUNTDONW_VERSION = "in_car_pay_countdown_version";

    private static final String TAG_LAST_AGG_LIFE_TAB_ID = "last_agg_life_tab_id";

    private static final String TAG_INSURANCE_COMPENSATION_ID = "car_insurance_compensation_id";
    private static final String TAG_PAY_TIPS_POPWINDOW = "pay_tips_pop_window_order";
    private static final String TAG_DIALOG_THIRD_HAS_SHOW = "third_dialog_has_shown";

    private static final String TAG_LOC_PERMISSION_DENY_RECORD = "loc_permission_deny_record";

    private static final String KEY_PAY_FINISH_REWARD_REVIEW_DIALOG_STATE = "key_pay_finish_reward_review_dialog";
    private static final String KEY_PLATFORM_GUIDE_SLIDEBAR_SHOWN = "key_platform_guide_slidebar_shown";
    private static final String KEY_PLATFORM_GUIDE_NO_SLIDEBAR_SHOWN = "key_platform_guide_no_slidebar_shown";
    private static final String KEY_END_AUTHORIZED_DIALOG_SHOW_TIME = "end_authorized_dialog_show_time";
    private static final String KEY_SYSTEM_BLUETOOTH_REQUESTED = "key_system_bluetooth_requested";
    private static final String KEY_TIPS_IN_DEPARTURE_CONFIRM_PAGE_COUNT = "key_tips_in_departure_confirm_page_count";
    /**
     * One int key whose bits are individual guide flags, read by isFlagSet and written by setFlag.
     */
    private static final String KEY_GUIDE_FLAGS = "key_car_guide_flags";
    private static final String KEY_RED_ENVELOPE_GUIDE_SHOWN = "key_red_envelope_guide_shown";
    /**
     * Prefix only; the order id is appended to make one key per order.
     */
    private static final String KEY_WAIT_PAY_TIPS_CLOSED = "key_wait_pay_tips_closed_";

    private static CarPreferences sInstance;
    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private SharedPreferences mPrefs = SystemUtils.getSharedPreferences(DIDIBaseApplication.getAppContext(), SHARE_PREFS_CAR_FILE_NAME, 0);
    /**
     * One editor is shared by all writes; each setter stages its value and calls apply, which
     * writes to disk asynchronously.
     */
    private SharedPreferences.Editor editor = this.mPrefs.edit();

    @SuppressLint("CommitPrefEdits")
    private CarPreferences() {
    }

    /**
     * Creates the instance on first use; later calls return the same object.
     */
    public static synchronized CarPreferences getInstance() {
        CarPreferences carPreferences;
        synchronized (CarPreferences.class) {
            if (sInstance == null) {
                sInstance = new CarPreferences();
            }
            carPreferences = sInstance;
        }
        return carPreferences;
    }

    private void putInt(String str, int i) {
        this.editor.putInt(str, i);
        this.editor.apply();
    }

    private int getInt(String str, int i) {
        return this.mPrefs.getInt(str, i);
    }

    public final void setLongValue(String str, long j) {
        this.editor.putLong(str, j);
        this.editor.apply();
    }

    public final long getLongValue(String str, long j) {
        return this.mPrefs.getLong(str, j);
    }

    public final void putString(String str, String str2) {
        this.editor.putString(str, str2);
        this.editor.apply();
    }

    public final String getString(String str) {
        // Missing keys read as an empty string rather than null.
        return this.mPrefs.getString(str, "");
    }

    private void putStringSet(String str, Set<String> set) {
        this.editor.putStringSet(str, set);
        this.editor.apply();
    }

    private Set<String> getStringSet(String str) {
        // Returns null, not an empty set, when the key was never written.
        return this.mPrefs.getStringSet(str, null);
    }

    private void putBoolean(String str, boolean z) {
        this.editor.putBoolean(str, true);
        this.editor.apply();
    }

    private boolean getBoolean(String str) {
        return this.mPrefs.getBoolean(str, false);
    }


    /**
     * Reads an int under a per-user key made of the MD5 of the signed-in uid followed by
     * "_car_user_type"; with no uid, the key is just "_car_user_type". A missing value reads as 0,
     * and nothing in this class writes that key.
     */
    public final int getUserType() {
        StringBuilder sb = new StringBuilder();
        String b = LoginFacade.getUid();
        if (!TextUtils.isEmpty(b)) {
            b = MD5.toMD5(b);
        } else {
            b = "";
        }
        sb.append(b);
        sb.append("_car_user_type");
        SharedPreferences sharedPreferences = this.mPrefs;
        return sharedPreferences.getInt(sb.toString(), 0);
    }

    public final void setLastVersionName(String str) {
        putString(TAG_PUSH_STATE_LAST_VERSION_NAME, str);
    }

    public final String getLastVersionName() {
        return getString(TAG_PUSH_STATE_LAST_VERSION_NAME);
    }

    public final void setDataEncrypt(String str) {
        // Under SharedPreferences rules, passing null removes the key, so a later getDataEncrypt
        // returns an empty string.
        putString(TAG_DATA_ENCRYPT_PUBKEY, str);
    }

    public final String getDataEncrypt() {
        return getString(TAG_DATA_ENCRYPT_PUBKEY);
    }

    public final boolean isPositionProtectDialogShown() {
        return getBoolean(TAG_POSITION_PROTECT_DIALOG_SHOW_FLAG);
    }

    public final void setPositionProtectDialogShown() {
        putBoolean(TAG_POSITION_PROTECT_DIALOG_SHOW_FLAG, true);
    }

    public final boolean isDialogShown(int i) {
        // The int itself becomes the key, so dialog 7 is stored under "7".
        return getBoolean(String.valueOf(i));
    }

    public final void setDialogShown(int i) {
        putBoolean(String.valueOf(i), true);
    }

    public final void setPayFinishRewardReviewDialogShown(String str) {
        // String.valueOf turns a null id into the text "null", so all null ids share one key.
        putBoolean(KEY_PAY_FINISH_REWARD_REVIEW_DIALOG_STATE + String.valueOf(str), true);
    }

    public final boolean isPayFinishRewardReviewDialogShown(String str) {
        return getBoolean(KEY_PAY_FINISH_REWARD_REVIEW_DIALOG_STATE + String.valueOf(str));
    }

    public final void setInCarPayCountdownVersion(int i) {
        putInt(TAG_IN_CAR_PAY_COUNTDONW_VERSION, i);
    }

    public final int getInCarPayCountdownVersion() {
        return getInt(TAG_IN_CAR_PAY_COUNTDONW_VERSION, 0);
    }


    public final void setInsuranceCompensationId(String str) {
        putString(TAG_INSURANCE_COMPENSATION_ID, str);
    }

    public final String getInsuranceCompensationId() {
        return getString(TAG_INSURANCE_COMPENSATION_ID);
    }

    public final void setPayTipsPopWindowOrder(String str) {
        putString(TAG_PAY_TIPS_POPWINDOW, str);
    }

    public final boolean isPayTipsPopWindowOrder(@NonNull String str) {
        // True only when the given order id equals the one last saved by setPayTipsPopWindowOrder.
        return TextUtils.equals(str, getString(TAG_PAY_TIPS_POPWINDOW));
    }

    public final void setThirdDialogShown(String str) {
        putString(TAG_DIALOG_THIRD_HAS_SHOW, str);
    }

    public final boolean isThirdDialogShown(@NonNull String str) {
        // Matches against the single value last saved; saving another id replaces it.
        return TextUtils.equals(str, getString(TAG_DIALOG_THIRD_HAS_SHOW));
    }


    public final void setLocPermissionDenyRecord(Set<String> set) {
        // A later call replaces the whole stored set.
        putStringSet(TAG_LOC_PERMISSION_DENY_RECORD, set);
    }

    public final Set<String> getLocPermissionDenyRecord() {
        return getStringSet(TAG_LOC_PERMISSION_DENY_RECORD);
    }

    public final void setPlatformGuideSlidebarShown(boolean z, boolean z2) {
        if (z2) {
            putBoolean(KEY_PLATFORM_GUIDE_SLIDEBAR_SHOWN, true);
        } else {
            putBoolean(KEY_PLATFORM_GUIDE_NO_SLIDEBAR_SHOWN, true);
        }
    }

    public final boolean isPlatformGuideSlidebarShown(boolean z) {
        // true selects the slidebar key and false the no-slidebar key.
        return getBoolean(z ? KEY_PLATFORM_GUIDE_SLIDEBAR_SHOWN : KEY_PLATFORM_GUIDE_NO_SLIDEBAR_SHOWN);
    }

    public final int getLastAggLifeTabId() {
        // Returns -1 when no tab id has been saved.
        return getInt(TAG_LAST_AGG_LIFE_TAB_ID, -1);
    }

    public final void setLastAggLifeTabId(int i) {
        putInt(TAG_LAST_AGG_LIFE_TAB_ID, i);
    }

    public final SharedPreferences getPreferences() {
        return this.mPrefs;
    }

    /**
     * Writes made through this editor need their own apply or commit call to be stored.
     */
    public final SharedPreferences.Editor getEditor() {
        return this.editor;
    }

    public final boolean getBooleanValue(String str) {
        return getBoolean(str);
    }

    public final void setBooleanValue(String str, boolean z) {
        // Stores the given value as passed, so it can also reset a flag to false.
        this.editor.putBoolean(str, z);
        this.editor.apply();
    }

    /**
     * flag is a bit mask; the flags of all guides share one stored int.
     */
    public final boolean isFlagSet(int flag) {
        // Every bit of flag must be set: with stored 0b0101, flag 0b0100 gives true but 0b0110
        // gives false.
        return (getInt(KEY_GUIDE_FLAGS, 0) & flag) == flag;
    }

    public final void setFlag(int flag) {
        // OR adds the bits to those already stored and never clears any; for example, stored
        // 0b0001 with flag 0b0100 becomes 0b0101.
        putInt(KEY_GUIDE_FLAGS, getInt(KEY_GUIDE_FLAGS, 0) | flag);
    }

    public final void setRedEnvelopeGuideShown(int i) {
        // Stores the given int as is; no getter for this key appears in this class.
        putInt(KEY_RED_ENVELOPE_GUIDE_SHOWN, i);
    }

    public final boolean isWaitPayTipsClosed(String oid) {
        // One key per order id; an order never marked reads as false.
        return getBoolean(KEY_WAIT_PAY_TIPS_CLOSED + String.valueOf(oid));
    }

    public final void markWaitPayTipsClosed(String oid) {
        putBoolean(KEY_WAIT_PAY_TIPS_CLOSED + String.valueOf(oid), true);
    }

    public final boolean getHasSystemBluetoothRequested() {
        return getBoolean(KEY_SYSTEM_BLUETOOTH_REQUESTED);
    }

    public final void setHasSystemBluetoothRequested() {
        putBoolean(KEY_SYSTEM_BLUETOOTH_REQUESTED, true);
    }

    public final long getEndAuthorizedDialogShowTime() {
        // 0 means the dialog time was never recorded.
        return getLongValue(KEY_END_AUTHORIZED_DIALOG_SHOW_TIME, 0L);
    }

    public final void setEndAuthorizedDialogShowTime(long time) {
        setLongValue(KEY_END_AUTHORIZED_DIALOG_SHOW_TIME, time);
    }

    public final int getTipsInDepartureConfirmPageCount() {
        // Defaults to 0 until a count is saved.
        return getInt(KEY_TIPS_IN_DEPARTURE_CONFIRM_PAGE_COUNT, 0);
    }

    public final void setTipsInDepartureConfirmPageCount(int count) {
        putInt(KEY_TIPS_IN_DEPARTURE_CONFIRM_PAGE_COUNT, count);
    }

    /** The passenger's sign-in token (the login store's). */
    public final String getToken() {
        // Read from LoginFacade on each call, not from this preferences file.
        return LoginFacade.getToken();
    }
}
