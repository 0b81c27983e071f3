/*
 * Serves as a process-wide entry point for reading, saving and deleting a user's home and company
 * addresses. Each write method checks the request and its user id, stamps an address type on the
 * caller's request object where needed, and hands the work to the static repository. Only when the
 * repository reports success does it tell the helper, which passes the change on to its listeners.
 * Reads go straight to the repository by user id. The repository and helper are set up once, in
 * the constructor reached through getInstance.
 */
package com.sdk.poibase.homecompany;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

public class AddressApiImpl implements IAddressApi {
    /**
     * Lazily created singleton; only the context passed to the first getInstance call is used, and
     * contexts passed later are ignored.
     */
    public static AddressApiImpl instance;
    /**
     * Static and assigned in the constructor, so every instance method reads the repository set up
     * by the latest construction.
     */
    public static AddressRepository addressRepository;
    public final HomeCompanyChargedHelper homeCompanyHelper;
    public final Context appContext;

    public AddressApiImpl(Context context) {
        // The application context is kept rather than the caller's, so holding the singleton does
        // not keep an Activity alive.
        this.appContext = context.getApplicationContext();
        this.homeCompanyHelper = new HomeCompanyChargedHelper();
        addressRepository = AddressRepository.getInstance(context);
    }

    public static IAddressApi getInstance(Context context) {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner one stops two threads that both passed the first check from building two
        // instances.
        if (instance == null) {
            synchronized (AddressApiImpl.class) {
                if (instance == null) {
                    instance = new AddressApiImpl(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void batchUpdateHcInfoSync(PoiSelectParam param, boolean switchOn, OnBatchAddressListener callback) {
        L.i("AddressApiImpl", "AddressApiImpl batchUpdateHcInfoSync param: " + param + " switchOn: " + switchOn);
        // No null or uid checks here; the param, switch and listener go to the repository as
        // given, and results arrive through the listener.
        addressRepository.batchUpdateHcInfoSync(param, switchOn, callback);
    }

    @Override
    public boolean updateHome(PoiSelectParam param, RpcPoi home) {
        // Invalid input returns false, the same result as a failed repository write, so callers
        // cannot tell the two apart.
        if (param == null || home == null) {
            return false;
        }
        AddressGetUserInfoCallback getUserInfoCallback = param.getUserInfoCallback;
        if (getUserInfoCallback == null || TextUtils.isEmpty(getUserInfoCallback.getUid())) {
            return false;
        }
        L.i("AddressApiImpl", "AddressApiImpl updateHome param: " + param + " home: " + home);
        // 更新家地址
        param.addressType = 3;
        if (addressRepository.batchUpdateHcInfoUpdate(param, home, null))  {
            // Listeners hear of the change only after the repository confirms it.
            homeCompanyHelper.notifyUpdateHome(home);
            return true;
        }
        return false;
    }

    @Override
    public boolean updateCompany(PoiSelectParam param, RpcPoi company) {
        if (param == null || company == null) {
            return false;
        }
        AddressGetUserInfoCallback getUserInfoCallback = param.getUserInfoCallback;
        if (getUserInfoCallback == null || TextUtils.isEmpty(getUserInfoCallback.getUid())) {
            return false;
        }
        L.i("AddressApiImpl", "AddressApiImpl updateCompany param: " + param + " company: " + company);
        // 更新公司地址
        param.addressType = 4;
        if (addressRepository.batchUpdateHcInfoUpdate(param, company, null)) {
            homeCompanyHelper.notifyUpdateCompany(company);
            return true;
        }
        return false;
    }

    @Override
    public boolean updateHomeAndCompany(PoiSelectParam param, RpcPoi home, RpcPoi company) {
        if (param == null || home == null || company == null) {
            return false;
        }
        AddressGetUserInfoCallback getUserInfoCallback = param.getUserInfoCallback;
        if (getUserInfoCallback == null || TextUtils.isEmpty(getUserInfoCallback.getUid())) {
            return false;
        }
        L.i("AddressApiImpl", "AddressApiImpl updateHomeAndCompany param: " + param + " home: " + home + " company: " + company);
        // 更新家和公司地址
        if (addressRepository.batchUpdateHcInfoUpdateAll(param, home, company, null)) {
            homeCompanyHelper.notifyUpdateHomeCompany(home, company);
            return true;
        }
        return false;
    }


    @Override
    public boolean deleteHome(PoiSelectParam param) {
        if (param == null) {
            return false;
        }
        AddressGetUserInfoCallback getUserInfoCallback = param.getUserInfoCallback;
        if (getUserInfoCallback == null || TextUtils.isEmpty(getUserInfoCallback.getUid())) {
            return false;
        }
        L.i("AddressApiImpl", "AddressApiImpl deleteHome param: " + param);
        // 删除家地址
        param.addressType = 3;
        if (addressRepository.batchUpdateHcInfoDelete(param, null)) {
            homeCompanyHelper.notifyDeleteHome();
            return true;
        }
        return false;
    }

    @Override
    public boolean deleteCompany(PoiSelectParam param) {
        if (param == null) {
            return false;
        }
        AddressGetUserInfoCallback getUserInfoCallback = param.getUserInfoCallback;
        if (getUserInfoCallback == null || TextUtils.isEmpty(getUserInfoCallback.getUid())) {
            return false;
        }
        L.i("AddressApiImpl", "AddressApiImpl deleteCompany param: " + param);
        // 删除公司地址
        param.addressType = 4;
        if (addressRepository.batchUpdateHcInfoDelete(param, null)) {
            homeCompanyHelper.notifyDeleteCompany();
            return true;
        }
        return false;
    }

    @Override
    public boolean deleteHomeAndCompany(PoiSelectParam param) {
        if (param == null) {
            return false;
        }
        AddressGetUserInfoCallback getUserInfoCallback = param.getUserInfoCallback;
        if (getUserInfoCallback == null || TextUtils.isEmpty(getUserInfoCallback.getUid())) {
            return false;
        }
        L.i("AddressApiImpl", "AddressApiImpl deleteHomeAndCompany param: " + param);
        // Both home and company are cleared by passing null for each through the combined update
        // call.
        if (addressRepository.batchUpdateHcInfoUpdateAll(param, null, null, null)) {
            homeCompanyHelper.notifyDeleteHomeAndCompany();
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public AddressModel getHomeAndCompany(String uid) {
        // Returns an empty model rather than null, keeping to the @NonNull contract.
        if (appContext == null) {
            return new AddressModel();
        }
        if (TextUtils.isEmpty(uid)) {
            return new AddressModel();
        }
        L.i("AddressApiImpl", "getHomeAndCompany userId: " + uid);
        return addressRepository.getHomeAndCompany(uid);
    }

    @NonNull
    @Override
    public HomeCompanyChargedHelper getHomeCompanyChargedHelper() {
        return homeCompanyHelper;
    }

}
