/*
 * Keeps one lazily created store that caches each saved field in memory and reads it from the
 * "unify_login_store" preferences on first use. The save methods write both the field and the
 * preferences, while setToken, setOpenId and setEmail change memory only. setContext must run
 * first: without a context, reads fall back to null or -1 and preference writes are dropped.
 * saveLoginInfo copies a login reply in, and loginOutClean empties memory and the whole
 * preferences file.
 */
package com.didi.unifylogin.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.store.BaseStore;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.pojo.response.AuthInfoResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * What the unified login knows about the signed-in user: token (ticket), uid, phone, open id, email,
 * role and user type, kept in SharedPreferences so they survive a restart; plus the session-only
 * state of the login screens. Signed in means a token is stored; nothing here signs in by itself.
 */
public final class LoginStore extends BaseStore {
    /**
     * The constructor passes the same name to BaseStore. loginOutClean clears this entire file, so
     * any key added here is wiped at logout.
     */
    private static final String PREFS = "unify_login_store";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UID = "uid";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_ROLE = "role";
    private static final String KEY_USER_TYPE = "usertype";
    private static final String KEY_COUNTRY_ID = "country_id";
    /**
     * Written as a millisecond timestamp each time the token is saved. Nothing in this class reads
     * it back.
     */
    private static final String KEY_TOKEN_TIME = "token_refresh_time";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built store to
     * other threads.
     */
    private static volatile LoginStore instance;
    /**
     * Stays null until setContext runs, and prefs() returns null while it is null.
     */
    private static Context context;
    /** The application context the store saves through (set with {@link #setContext}). */
    public static Context appContext;

    /** Cached replies kept for this login; emptied at logout. */
    public ArrayList<Object> cacheList = new ArrayList<>();
    private String token;
    private String uid;
    private String phone;
    public String openId;
    private String email;
    /**
     * -1 means "not known". getRole reads the preferences again on every call while the value is
     * below 0.
     */
    private int role = -1;
    private int userType = -1;
    /**
     * The fields from here on live in memory only, so they are lost on restart and never read from
     * the preferences.
     */
    private int bizId;
    private boolean lawChecked;
    private boolean multiRole;
    private boolean permissionDenied;
    private String verifySessionId;
    private String temporaryToken;
    private String temporaryOpenId;
    private String certificationTicket;
    private String userTicket;
    private String titleName;
    private Object statusData;
    private Object allBizStatus;
    /**
     * Never null, because both setters replace null with a new empty list.
     */
    private List<AuthInfoResponse.AuthDetail> nativeAuthInfo = new ArrayList<>();
    private List<AuthInfoResponse.AuthDetail> authInfo = new ArrayList<>();

    private LoginStore() {
        super("unify_login_store");
    }

    @Override
    public void putAndSave(Context context, String key, Object value) {
        super.putAndSave(context, key, value);
    }

    public static LoginStore getInstance() {
        // The first check skips the lock once the instance exists, and the second check under the
        // lock stops two threads from each building one.
        if (instance == null) {
            synchronized (LoginStore.class) {
                if (instance == null) {
                    instance = new LoginStore();
                }
            }
        }
        return instance;
    }

    /** Same as {@link #getInstance()}. */
    public static LoginStore c() {
        return getInstance();
    }

    public static void setContext(Context ctx) {
        // Keeps the application context when there is one, so an Activity passed in is not held.
        // Passing null clears both fields.
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appContext = context;
    }

    public static Context getContext() {
        return context;
    }

    /** Same as {@link #getContext()}. */
    public static Context b() {
        return context;
    }

    private SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        SharedPreferences p = prefs();
        return p == null ? null : p.getString(key, null);
    }

    public String getValue(String key) {
        return getString(key);
    }

    /**
     * A null value removes the key instead of storing it. apply() writes asynchronously, so the
     * in-memory field is what callers see right away.
     */
    private void put(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            if (value == null) {
                p.edit().remove(key).apply();
            } else {
                p.edit().putString(key, value).apply();
            }
        }
    }

    /**
     * Only null falls back to the preferences. An empty string counts as set and is not reread.
     */
    private String cached(String value, String key) {
        return value != null ? value : getString(key);
    }

    public String getToken() {
        // After setToken(null), this call reads the stored token again, so the in-memory clear
        // does not sign the user out.
        token = cached(token, KEY_TOKEN);
        return token;
    }

    /** Sets the token for this run only. */
    public void setToken(String token) {
        // Not written to the preferences, so after a restart getToken returns the last token saved
        // with setAndsaveToken.
        this.token = token;
    }

    /** Same as {@link #setToken(String)}. */
    public void a(String token) {
        setToken(token);
    }

    /** The token, the same as {@link #getToken()}. */
    public String d() {
        return getToken();
    }

    public void setAndsaveToken(String token) {
        this.token = token;
        put(KEY_TOKEN, token);
        // The time is stamped even when the token is null and its key has just been removed.
        put(KEY_TOKEN_TIME, String.valueOf(System.currentTimeMillis()));
    }

    public String getTicket() {
        return getToken();
    }

    public void setTicket(String ticket) {
        setAndsaveToken(ticket);
    }

    public boolean isLoginNow() {
        // Signed in means a non-empty token, taken from memory or else from the preferences.
        return !TextUtils.isEmpty(getToken());
    }

    public String getUid() {
        uid = cached(uid, KEY_UID);
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
        put(KEY_UID, uid);
    }

    public String getPhone() {
        phone = cached(phone, KEY_PHONE);
        return phone;
    }

    public void saveCell(String cell) {
        phone = cell;
        put(KEY_PHONE, cell);
    }

    public String getOpenId() {
        openId = cached(openId, KEY_OPEN_ID);
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAndSaveOpenId(String openId) {
        this.openId = openId;
        put(KEY_OPEN_ID, openId);
    }

    public String getEmail() {
        email = cached(email, KEY_EMAIL);
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void saveEmail(String email) {
        this.email = email;
        put(KEY_EMAIL, email);
    }

    public int getRole() {
        if (role < 0) {
            String r = getString(KEY_ROLE);
            // A stored "2" gives role 2, which stays cached. A stored "-1" parses back to -1, so
            // it is read again on each call.
            role = TextUtils.isEmpty(r) ? -1 : Integer.parseInt(r);
        }
        return role;
    }

    public void setRole(int role) {
        this.role = role;
        put(KEY_ROLE, String.valueOf(role));
    }

    public int getUserType() {
        if (userType < 0) {
            String t = getString(KEY_USER_TYPE);
            userType = TextUtils.isEmpty(t) ? -1 : Integer.parseInt(t);
        }
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
        put(KEY_USER_TYPE, String.valueOf(userType));
    }

    public int getBizId() { return bizId; }

    public void setBizId(int bizId) { this.bizId = bizId; }

    public boolean isLawChecked() { return lawChecked; }

    public void setLawChecked(boolean lawChecked) { this.lawChecked = lawChecked; }

    public boolean isMultiRole() { return multiRole; }

    public void setMultiRole(boolean multiRole) { this.multiRole = multiRole; }

    public boolean isPermissionDenied() { return permissionDenied; }

    public void setPermissionDenied(boolean denied) { this.permissionDenied = denied; }

    public String getVerifySessionId() { return verifySessionId; }

    public void setVerifySessionId(String id) { this.verifySessionId = id; }

    public String getTemporaryToken() { return temporaryToken; }

    public void setTemporaryToken(String t) { this.temporaryToken = t; }

    public String getTemporaryOpenId() { return temporaryOpenId; }

    public void setTemporaryOpenId(String id) { this.temporaryOpenId = id; }

    public String getCertificationTicket() { return certificationTicket; }

    public void setCertificationTicket(String t) { this.certificationTicket = t; }

    /**
     * Falls back to the token when no separate user ticket has been set.
     */
    public String getUserTicket() { return userTicket != null ? userTicket : getToken(); }

    public void setUserTicket(String t) { this.userTicket = t; }

    public String getTitleName() { return titleName; }

    public void setTitleName(String titleName) { this.titleName = titleName; }

    public Object getStatusData() { return statusData; }

    public void setStatusData(Object data) { this.statusData = data; }

    /** Keeps the status data of the last login (this run). */
    public void saveStatusData(Object data) { this.statusData = data; }

    public Object getAllBizStatus() { return allBizStatus; }

    public void setAllBizStatus(Object data) { this.allBizStatus = data; }

    public List<AuthInfoResponse.AuthDetail> getNativeAuthInfo() { return nativeAuthInfo; }

    public void setNativeAuthInfo(List<AuthInfoResponse.AuthDetail> list) {
        nativeAuthInfo = list == null ? new ArrayList<>() : list;
    }

    public List<AuthInfoResponse.AuthDetail> getAuthInfo() { return authInfo; }

    public void setAuthInfo(List<AuthInfoResponse.AuthDetail> list) {
        authInfo = list == null ? new ArrayList<>() : list;
    }

    /** Stores what a successful login reply says about the user. */
    public void saveLoginInfo(BaseLoginSuccessResponse response, FragmentMessenger messenger) {
        if (response == null) {
            return;
        }
        setAndsaveToken(response.ticket);
        // A uid of 0 counts as missing, and setUid(null) then removes the stored uid.
        setUid(response.uid == 0 ? null : String.valueOf(response.uid));
        // The role is saved even when it is negative, while a negative user type below leaves the
        // previous value in place.
        setRole(response.role);
        if (response.usertype >= 0) {
            setUserType(response.usertype);
        }
        // The country id goes straight to the preferences. No field or getter here reads it.
        put(KEY_COUNTRY_ID, String.valueOf(response.countryId));
        // The reply's cell comes first, then the messenger's. If both are empty or missing, the
        // stored phone is saved as given, or removed when the value is null.
        String cell = !TextUtils.isEmpty(response.cell) ? response.cell : messenger == null ? null : messenger.getCell();
        saveCell(cell);
        // An empty email in the reply keeps the one already stored.
        if (!TextUtils.isEmpty(response.email)) {
            saveEmail(response.email);
        }
    }

    /** Forgets the signed-in user (logout). */
    public void loginOutClean() {
        // bizId, lawChecked, multiRole, verifySessionId, certificationTicket, titleName, cacheList
        // and the auth lists are not reset here.
        token = null;
        uid = null;
        phone = null;
        openId = null;
        email = null;
        role = -1;
        userType = -1;
        statusData = null;
        allBizStatus = null;
        userTicket = null;
        temporaryToken = null;
        temporaryOpenId = null;
        SharedPreferences p = prefs();
        if (p != null) {
            // clear() removes every key in the file, including the country id and the token time.
            p.edit().clear().apply();
        }
    }

    public void clearLoginInfo() {
        loginOutClean();
    }
}
