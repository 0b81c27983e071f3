/*
 * Keeps the logged-in driver's account details in a key-value storage named "driverInfo", with a
 * volatile in-memory copy of each value in front of it. saveLogin wipes everything and then writes
 * the values from a login response through private setters. Most string values are written
 * RSA-encrypted with the public key and read back by decrypting with the private key. Getters fill
 * their cached field from storage on first use with a check, lock, recheck pattern. Every setter
 * and lazy load synchronizes on DriverInfoStorage.class, which is also the monitor the static
 * synchronized getInstance uses.
 */
package com.didi.sdk.foundation.passport;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.sdk.business.api.KVStorageServiceProvider;
import com.didi.sdk.foundation.passport.model.LoginResponse;
import com.didi.sdk.foundation.passport.sdk.action.PassportAction;
import com.didi.sdk.tools.utils.EncryptUtil;
import com.didi.sdk.util.TextUtil;

/**
 * 存储司机账户信息类.
 * 键值存储持久化，提供临时内存缓存.
 */
public final class DriverInfoStorage {
    public interface ClearCacheCallback {
    }

    // 键值存储实例
    private final KVStorageServiceProvider.Storage storage;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DriverInfoStorage instance;
    /**
     * null, 0 and -1 are the "not loaded" values; the getters below reload from storage while a
     * field still holds one of them.
     */
    private volatile String driverName = null;
    private volatile String driverPhone = null;
    private volatile String driverTicket = null;
    private volatile String driverToken = null;
    private volatile long userId = 0;
    private volatile int businessId = 0;
    private volatile int driverRole = -1;
    private volatile String carType = null;
    private volatile String coopMode = null;
    private volatile String licenseNumber = null;
    private volatile String company = null;
    private volatile String cityName = null;
    private volatile String minSys = null;
    /**
     * Unlike the other fields, this one is read from storage once, in the constructor, rather than
     * lazily.
     */
    private volatile boolean accessState;

    public static synchronized DriverInfoStorage getInstance() {
        if (instance == null) {
            instance = new DriverInfoStorage();
        }

        return instance;
    }

    private DriverInfoStorage() {
        // Every key in this class lives in this one named storage, so clear() removes them all
        // together.
        storage = PassportSpiDeps.Companion.kvStorageLazy().getStorage("driverInfo");
        
        accessState = storage.getBoolean("accessState", false);
    }

    /**
     * Because clear() runs first, minSys and accessState are also reset by a new login, and keys
     * are written one by one after the wipe.
     */
    public final void saveLogin(String uid, String ticket, String phone, LoginResponse loginResponse) {
        // 重设数据
        this.clear();

        // 持久化信息
        this.setDriverName(loginResponse.mDriveInfo.mName);
        this.setCityName(loginResponse.mDriveInfo.mCityName);
        this.setCompany(loginResponse.mDriveInfo.mCompany);
        this.setLicenseNumber(loginResponse.mDriveInfo.mLicenseNumber);
        this.setCarType(loginResponse.mDriveInfo.mCarType);
        this.setCoopMode(loginResponse.mDriveInfo.mCoopMode);
        this.setBusinessId(loginResponse.mDriveInfo.mBusinessId);
        // The role comes from PassportAction's current login state, not from the login response.
        this.setDriverRole(PassportAction.getLoginState());
        try {
            // If uid does not parse, for example "abc", userId stays 0 from clear(), so isLoggedIn
            // reports false even though the ticket and token are saved.
            this.setUserId(Long.parseLong(uid));
        } catch (Exception e) {
            PassportSpiDeps.Companion.logServiceLazy().logInfo("uid parse exception, driverId is:" + uid);
        }
        this.setDriverTicket(ticket);
        this.setDriverToken(loginResponse.mDriveInfo.mToken);
        this.setDriverPhone(phone);
    }

    private void setDriverName(String name) {
        synchronized (DriverInfoStorage.class) {
            driverName = name;
            // Stored encrypted with the public key; the matching private key is used by the
            // getters that decrypt.
            storage.putString("driver_name", EncryptUtil.RSA.encryptByPublicKey(name));
        }
    }

    @Nullable
    public final String getDriverPhone() {
        // The first check reads the volatile field without locking; the second, inside the lock,
        // stops two threads from both loading and decrypting.
        if (TextUtils.isEmpty(driverPhone)) {
            synchronized (DriverInfoStorage.class) {
                if(TextUtil.isEmpty(driverPhone)) {
                    String phone = storage.getString("driver_phone", "");
                    if(!TextUtil.isEmpty(phone)) {
                        // An empty decryption result means the stored value is taken as plain
                        // text: it is cached as is and rewritten through setDriverPhone, which
                        // encrypts it, so the next load decrypts normally.
                        String decryptPhone = EncryptUtil.RSA.decryptByPrivateKey(phone);
                        if(!TextUtil.isEmpty(decryptPhone)){
                            driverPhone = decryptPhone;
                        }else {
                            driverPhone = phone;
                            setDriverPhone(phone);
                        }
                    }else {
                        // With nothing stored the cache holds "", so the method returns "" rather
                        // than null, and the next call checks storage again because "" still
                        // counts as not loaded.
                        driverPhone = phone;
                    }
                }
            }
        }

        return driverPhone;
    }


    private void setDriverPhone(String newPhone) {
        synchronized (DriverInfoStorage.class) {
            driverPhone = newPhone;
            storage.putString("driver_phone", EncryptUtil.RSA.encryptByPublicKey(driverPhone));
        }
    }
    private void setDriverRole(int role) {
        synchronized (DriverInfoStorage.class) {
            driverRole = role;
            storage.putInt("driver_role", driverRole);
        }
    }

    public final int getBusinessId() {
        // A missing key or a stored 0 leaves businessId at 0, so every such call reads storage
        // again.
        if (businessId == 0) {
            synchronized (DriverInfoStorage.class) {
                if (businessId == 0) {
                    businessId = storage.getInt("driver_business_id", 0);
                }
            }
        }
        return businessId;
    }

    /**
     * Package-private so the refresh callback in PassportCenter$3 can update it.
     */
    final void setBusinessId(int id) {
        synchronized (DriverInfoStorage.class) {
            businessId = id;
            storage.putInt("driver_business_id", businessId);
        }
    }

    private void setCarType(String type) {
        synchronized (DriverInfoStorage.class) {
            carType = type;
            storage.putString("car_type", EncryptUtil.RSA.encryptByPublicKey(carType));
        }
    }

    private void setLicenseNumber(String license) {
        synchronized (DriverInfoStorage.class) {
            licenseNumber = license;
            storage.putString("license", EncryptUtil.RSA.encryptByPublicKey(licenseNumber));
        }
    }

    private void setCompany(String company) {
        synchronized (DriverInfoStorage.class) {
            this.company = company;
            storage.putString("company", EncryptUtil.RSA.encryptByPublicKey(this.company));
        }
    }

    private void setCityName(String city) {
        synchronized (DriverInfoStorage.class) {
            cityName = city;
            storage.putString("driver_city_name", EncryptUtil.RSA.encryptByPublicKey(cityName));
        }
    }

    private void setCoopMode(String coopMode) {
        synchronized (DriverInfoStorage.class) {
            this.coopMode = coopMode;
            storage.putString("coop_mode", EncryptUtil.RSA.encryptByPublicKey(this.coopMode));
        }
    }

    /**
     * @return 司机票据ticket
     */
    public final String getDriverTicket() {
        if (TextUtils.isEmpty(driverTicket)) {
            synchronized (DriverInfoStorage.class) {
                if (TextUtils.isEmpty(driverTicket)) {
                    // The null default together with the emptiness check means a missing key, or
                    // the "" written for an empty ticket, leaves the cache null.
                    String cry = storage.getString("driver_ticket", null);
                    if (!TextUtils.isEmpty(cry)) {
                        driverTicket = EncryptUtil.RSA.decryptByPrivateKey(cry);
                    }
                }
            }
        }

        return driverTicket;
    }

    public final void setDriverTicket(String newTicket) {
        synchronized (DriverInfoStorage.class) {
            driverTicket = newTicket;
            storage.putString(
                    "driver_ticket",
                    TextUtils.isEmpty(driverTicket) ? "" : EncryptUtil.RSA.encryptByPublicKey(driverTicket));
        }
    }

    public final String getDriverToken() {
        if (TextUtils.isEmpty(driverToken)) {
            synchronized (DriverInfoStorage.class) {
                if (TextUtils.isEmpty(driverToken)) {
                    // Same path as getDriverTicket: an absent or "" value keeps the cache null and
                    // is retried on the next call.
                    String cry = storage.getString("driver_token", null);
                    if (!TextUtils.isEmpty(cry)) {
                        driverToken = EncryptUtil.RSA.decryptByPrivateKey(cry);
                    }
                }
            }
        }

        return driverToken;
    }

    private void setDriverToken(String token) {
        synchronized (DriverInfoStorage.class) {
            driverToken = token;
            storage.putString(
                    "driver_token",
                    TextUtils.isEmpty(driverToken) ? "" : EncryptUtil.RSA.encryptByPublicKey(driverToken));
        }
    }

    public final long getUserId() {
        if (userId == 0) {
            synchronized (DriverInfoStorage.class) {
                if (userId == 0) {
                    String driverId = storage.getString("user_id", "");
                    if (!TextUtils.isEmpty(driverId)) {
                        try {
                            // The id is stored as an encrypted decimal string; a decryption or
                            // parse failure is only logged and leaves userId at 0, so the load is
                            // tried again on the next call.
                            userId = Long.parseLong(EncryptUtil.RSA.decryptByPrivateKey(driverId));
                        } catch (Exception exception) {
                            PassportSpiDeps.Companion.logServiceLazy().logDebug("DriverInfoStorage -> Failed to parse uid");
                        }
                    }
                }
            }
        }
        return userId;
    }

    public final String getUserIdString() {
        // Returns "0" when no id is stored or it cannot be read.
        return String.valueOf(getUserId());
    }

    public final void setUserId(long id) {
        synchronized (DriverInfoStorage.class) {
            userId = id;
            storage.putString(
                    "user_id",
                    EncryptUtil.RSA.encryptByPublicKey(String.valueOf(userId)));
        }
    }

    public final String getCurrentUid() {
        // Comes from the driver info service, not from this storage.
        return PassportSpiDeps.Companion.driverInfoLazy().getDriverId();
    }

    public final String getMinSys() {
        if (TextUtils.isEmpty(minSys)) {
            synchronized (DriverInfoStorage.class) {
                if (TextUtils.isEmpty(minSys)) {
                    // minSys is kept as plain text, without the RSA step.
                    minSys = storage.getString("min_sys", null);
                }
            }
        }
        return minSys;
    }

    public final void setMinSys(String inSys) {
        synchronized (DriverInfoStorage.class) {
            minSys = inSys;
            storage.putString("min_sys", minSys);
        }
    }

    public final boolean isAccessState() {
        // Read without the lock; the field is volatile, so the latest setAccessState value is
        // seen.
        return accessState;
    }

    /**
     * 保存访问状态
     */
    public final void setAccessState(boolean state) {
        synchronized (DriverInfoStorage.class) {
            accessState = state;
            storage.putBoolean("accessState", accessState);
        }
    }

    /**
     * Each field goes back to the value its getter treats as not loaded, and then the backing
     * storage is cleared, so later getters find nothing to reload.
     */
    public final void clear() {
        driverName = null;
        driverPhone = null;
        driverTicket = null;
        driverToken = null;
        userId = 0;
        businessId = 0;
        driverRole = -1;
        carType = null;
        coopMode = null;
        licenseNumber = null;
        company = null;
        cityName = null;
        minSys = null;
        accessState = false;
        storage.clear();
    }
}
