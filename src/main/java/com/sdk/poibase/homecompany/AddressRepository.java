/*
 * Keeps one user's home and company addresses in local storage through AddressStore, keyed by user
 * id, and keeps them in step with a server through batch update requests on the api. Reads build
 * an AddressModel or an RpcCommon from local data only. Server responses are merged by comparing
 * local and remote update times, and the newer side is written to the other. The static
 * homeCompanySwitch is shared by every instance, including both singletons; it decides whether
 * local edits are pushed to the server. Edit methods save locally first, then report success to
 * the listener, and only then send a batch update if the switch is open.
 */
package com.sdk.poibase.homecompany;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.R;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.data.storage.favorites.IFavoriteDBProxy;
import com.sdk.poibase.favorites.FavoritePoiUtil;
import com.sdk.poibase.favorites.FavoriteRepository;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.util.ParamUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Both singletons use this one class and differ only in which api they are given, so they read and
 * write the same AddressStore entries and the same static switch.
 */
public class  AddressRepository {

    /**
     * Tag for every L.i log line in this class.
     */
    public static final String TAG = "HomeCompanyRepository";

    /**
     * These two values are the only ones the code compares homeCompanySwitch against; any other
     * value counts as closed in the edit methods.
     */
    public static final int HOME_COMPANY_SWITCH_OPEN = 1;
    public static final int HOME_COMPANY_SWITCH_CLOSE = 0;

    public final Context context;

    /**
     * Only the two factory methods set this. An instance built with the public constructor needs
     * api assigned before any path reaches doBatchUpdateRequest.
     */
    public IAddressCommonApi api;

    // 0：关闭，1：开启
    public static int homeCompanySwitch;

    /**
     * Volatile so that double-checked locking publishes a repository whose api is already set.
     */
    public static volatile AddressRepository instance;

    /**
     * A second singleton that talks to the server through the dolphin api. It takes the same class
     * lock as instance.
     */
    public static volatile AddressRepository dolphinInstance;

    /**
     * Lazily creates the singleton using double-checked locking. Only the context from the first
     * call is used; later calls return the existing instance and ignore their argument.
     */
    public static AddressRepository getInstance(Context context) {
        if(instance == null) {
            synchronized (AddressRepository.class) {
                if(instance == null) {
                    AddressRepository repository = new AddressRepository(context);
                    repository.api = PoiBaseApiFactory.createDidiApi(context);
                    // Assigned last, so other threads never see this instance with a null api.
                    instance = repository;
                }
            }
        }
        return instance;
    }

    /**
     * Same pattern as getInstance, but api comes from createDidiDolphinApi.
     */
    public static AddressRepository getDolphinInstance(Context context) {
        if(dolphinInstance == null) {
            synchronized (AddressRepository.class) {
                if(dolphinInstance == null) {
                    AddressRepository repository = new AddressRepository(context);
                    repository.api = PoiBaseApiFactory.createDidiDolphinApi(context);
                    dolphinInstance = repository;
                }
            }
        }
        return dolphinInstance;
    }

    /**
     * Holds the application context so a long-lived singleton keeps no reference to the caller's
     * component.
     */
    public AddressRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Builds the model from stored addresses only, with no network call. The switch flag is true
     * only when the shared static value is exactly 1.
     */
    @NonNull
    public AddressModel getHomeAndCompany(String userId) {
        if (context == null) {
            return new AddressModel();
        }

        RpcPoi home = getLocalHome(userId);
        RpcPoi company = getLocalCompany(userId);
        return new AddressModel(home, company, homeCompanySwitch == 1);
    }

    /**
     * Lists home first and then company, leaving out any slot whose stored poi or base_info is
     * missing. For example, with only a company saved, the list holds one entry of type 4. The
     * codes 3 and 4 match the addressType values used by saveSelectedAddress.
     */
    public RpcCommon getRpcCommon(String userId) {
        RpcCommon rpcCommon = new RpcCommon();
        if (context == null) {
            return rpcCommon;
        }

        ArrayList<RpcCommonPoi> allAddress = new ArrayList<>();
        // home
        RpcCommonPoi home = toCommonPoi(getLocalHome(userId));
        if (home != null) {
            home.name = context.getString(R.string.poi_one_address_home);
            home.type = 3;
            allAddress.add(home);
        }
        // company
        RpcCommonPoi company = toCommonPoi(getLocalCompany(userId));
        if (company != null) {
            company.name = context.getString(R.string.poi_one_address_company);
            company.type = 4;
            allAddress.add(company);
        }

        rpcCommon.commonAddresses = allAddress;
        rpcCommon.homeCompanySwitch = homeCompanySwitch;
        return rpcCommon;
    }

    /**
     * Returns null when the poi or its base_info is null. All fields come from base_info except
     * searchId, which is read from the poi itself.
     */
    public static @Nullable RpcCommonPoi toCommonPoi(@Nullable RpcPoi rpcPoi) {
        if (rpcPoi == null || rpcPoi.base_info == null) {
            return null;
        }

        RpcCommonPoi commonPoi = new RpcCommonPoi();
        commonPoi.displayName = rpcPoi.base_info.displayname;
        commonPoi.address = rpcPoi.base_info.address;
        commonPoi.addressDetail = rpcPoi.base_info.addressAll;
        commonPoi.latitude = rpcPoi.base_info.lat;
        commonPoi.longitude = rpcPoi.base_info.lng;
        commonPoi.cityId = rpcPoi.base_info.city_id;
        commonPoi.cityName = rpcPoi.base_info.city_name;
        commonPoi.poi_id = rpcPoi.base_info.poi_id;
        commonPoi.countryID = rpcPoi.base_info.countryId;
        commonPoi.countryCode = rpcPoi.base_info.countryCode;
        commonPoi.searchId = rpcPoi.searchId;
        commonPoi.srcTag = rpcPoi.base_info.srctag;
        commonPoi.specialPoiTag = rpcPoi.base_info.specialPoiTag;
        return commonPoi;
    }

    public void insertHomeAndCompanyData(SceneDataInfo sceneDataInfo, BatchUpdateParam param) {
        if (context == null || sceneDataInfo == null || param == null) {
            return;
        }
        // A response with an error changes nothing, neither the switch nor the stored addresses.
        if (sceneDataInfo.errno != 0) {
            return;
        }
        // A batch param that targets a single home (3) or company (4) slot skips the whole merge.
        if (param.addressType == 3 || param.addressType == 4) {
            // 单独设置时忽略批量同步
            return;
        }
        L.i(TAG, "insertHomeAndCompanyData sceneDataInfo: " + sceneDataInfo + " batchUpdateParam: " + param);
        // The server's switch value replaces the shared static before any decision is made, so it
        // also affects the edit methods called afterwards.
        homeCompanySwitch = sceneDataInfo.homeCompanySwitch;
        if (homeCompanySwitch == 1) {
            int localTime = getLocalUpdateTime(param.userId);
            int remoteTime = sceneDataInfo.updateTime;
            L.i(TAG, "insertHomeAndCompanyData localTime: " + localTime + " remoteTime: " + remoteTime);
            // The newer side wins, and a tie goes to the server. For example, local 1700 against
            // remote 1600 rewrites the response with local data and uploads it; local 1600 against
            // remote 1600 stores the server's data.
            if (localTime > remoteTime) {
                // Read again from storage; this gives the same value as localTime.
                sceneDataInfo.updateTime = getLocalUpdateTime(param.userId);
                sceneDataInfo.setHomePoi(getLocalHome(param.userId));
                sceneDataInfo.setCompanyPoi(getLocalCompany(param.userId));
                L.i(TAG, "insertHomeAndCompanyData open local homePoi: " + sceneDataInfo.getHomePoi() + " companyPoi: " + sceneDataInfo.getCompanyPoi());
                BatchUpdateParam param1 = fillLocalAddresses(param);
                doBatchUpdateRequest(param1, null);
            } else {
                // The remote time and both pois are stored exactly as received, including a null
                // home or company.
                saveLocalUpdateTime(param.userId, sceneDataInfo.updateTime);
                RpcPoi homePoi = sceneDataInfo.getHomePoi();
                RpcPoi companyPoi = sceneDataInfo.getCompanyPoi();
                saveLocalHome(param.userId, homePoi);
                saveLocalCompany(param.userId, companyPoi);
                L.i(TAG, "insertHomeAndCompanyData open remote homePoi: " + sceneDataInfo.getHomePoi() + " companyPoi: " + sceneDataInfo.getCompanyPoi());
            }
        } else {
            // With the switch closed, the response is replaced by local data for the caller, and
            // nothing is saved or uploaded.
            sceneDataInfo.updateTime = getLocalUpdateTime(param.userId);
            sceneDataInfo.setHomePoi(getLocalHome(param.userId));
            sceneDataInfo.setCompanyPoi(getLocalCompany(param.userId));
            L.i(TAG, "insertHomeAndCompanyData close local homePoi: " + sceneDataInfo.getHomePoi() + " companyPoi: " + sceneDataInfo.getCompanyPoi());
        }
    }

    /**
     * Same merge as the SceneDataInfo overload. In addition, pois taken from storage are flagged
     * isLocal, and pois taken from the server are given the response's lang before they are saved.
     */
    public void insertHomeAndCompanyData(@Nullable RpcRecSug rpcRecSug, @Nullable BatchUpdateParam batchUpdateParam) {
        if (context == null || rpcRecSug == null || batchUpdateParam == null) {
            return;
        }
        if (rpcRecSug.errno != 0) {
            return;
        }
        if (batchUpdateParam.addressType == 3 || batchUpdateParam.addressType == 4) {
            // 单独设置时忽略批量同步
            return;
        }
        L.i(TAG, "CheckUpdateHomeCompanyData rpcRecSug: " + rpcRecSug + " batchUpdateParam: " + batchUpdateParam);
        homeCompanySwitch = rpcRecSug.homeCompanySwitch;
        if (homeCompanySwitch == 1) {
            int localTime = getLocalUpdateTime(batchUpdateParam.userId);
            int remoteTime = rpcRecSug.updateTime;
            L.i(TAG, "checkSaveHomeCompanyData localTime: " + localTime + " remoteTime: " + remoteTime);
            if (localTime > remoteTime) {
                rpcRecSug.updateTime = getLocalUpdateTime(batchUpdateParam.userId);
                rpcRecSug.home_poi = getLocalHome(batchUpdateParam.userId);
                rpcRecSug.company_poi = getLocalCompany(batchUpdateParam.userId);
                if (rpcRecSug.home_poi != null) {
                    // Lets consumers of the response tell that this poi came from local storage
                    // rather than from the server.
                    rpcRecSug.home_poi.isLocal = true;
                }
                if (rpcRecSug.company_poi != null) {
                    rpcRecSug.company_poi.isLocal = true;
                }
                L.i(TAG, "checkSaveHomeCompanyData open local homePoi: " + rpcRecSug.home_poi + " companyPoi: " + rpcRecSug.company_poi);
                BatchUpdateParam param = fillLocalAddresses(batchUpdateParam);
                doBatchUpdateRequest(param, null);
            } else {
                if (rpcRecSug.home_poi != null) {
                    // Copies the response-level language onto each poi so the stored copy keeps
                    // it.
                    rpcRecSug.home_poi.lang = rpcRecSug.lang;
                }
                if (rpcRecSug.company_poi != null) {
                    rpcRecSug.company_poi.lang = rpcRecSug.lang;
                }
                saveLocalUpdateTime(batchUpdateParam.userId, rpcRecSug.updateTime);
                saveLocalHome(batchUpdateParam.userId, rpcRecSug.home_poi);
                saveLocalCompany(batchUpdateParam.userId, rpcRecSug.company_poi);
                L.i(TAG, "checkSaveHomeCompanyData open remote homePoi: " + rpcRecSug.home_poi + " companyPoi: " + rpcRecSug.company_poi);
            }
        } else {
            rpcRecSug.updateTime = getLocalUpdateTime(batchUpdateParam.userId);
            rpcRecSug.home_poi = getLocalHome(batchUpdateParam.userId);
            rpcRecSug.company_poi = getLocalCompany(batchUpdateParam.userId);
            if (rpcRecSug.home_poi != null) {
                rpcRecSug.home_poi.isLocal = true;
            }
            if (rpcRecSug.company_poi != null) {
                rpcRecSug.company_poi.isLocal = true;
            }
            L.i(TAG, "checkSaveHomeCompanyData close local homePoi: " + rpcRecSug.home_poi + " companyPoi: " + rpcRecSug.company_poi);
        }
    }

    /**
     * Overwrites the param's addresses, update time, scene and switch with local storage and the
     * shared static switch. It returns the same object it was given. A null param, or a null
     * context, is returned untouched.
     */
    public final BatchUpdateParam fillLocalAddresses(BatchUpdateParam param) {
        if (context != null && param != null) {
            param.homeInfo = getLocalHome(param.userId);
            param.companyInfo = getLocalCompany(param.userId);
            param.updateTime = getLocalUpdateTime(param.userId);
            param.requestScene = "home_company";
            param.switchStatus = homeCompanySwitch;
        }
        return param;
    }

    /**
     * Sends a switch change to the server. The shared switch is not changed until the response
     * arrives. A success with errno 0 sets the switch to the requested state; a non-zero errno or
     * an IO failure sets it to the opposite state. A null result changes nothing and does not
     * notify the listener.
     */
    public void batchUpdateHcInfoSync(PoiSelectParam param, boolean switchOn, OnBatchAddressListener listener) {
        if (param == null) {
            return;
        }

        L.i(TAG, "batchUpdateHcInfoSync param: " + param + " switchOn: " + switchOn);

        BatchUpdateParam batchUpdateParam = ParamUtil.getBatchUpdateParamFromPoiSelectParam(param);
        // Epoch seconds truncated to int, the same unit as the stored and remote update times.
        int updateTime = (int)(System.currentTimeMillis() / 1000);
        if (switchOn) {
            batchUpdateParam = fillLocalAddresses(batchUpdateParam);
            // These replace the scene, switch and time that fillLocalAddresses copied from
            // storage, so the request carries the new switch state and the current time.
            batchUpdateParam.requestScene = "home_company";
            batchUpdateParam.switchStatus = HOME_COMPANY_SWITCH_OPEN;
            batchUpdateParam.updateTime = updateTime;

            // Favorites are attached only when turning the switch on; the favorite DB may be
            // absent, in which case no list is sent.
            if (param.isSupportFavorite) {
                IFavoriteDBProxy dbProxy = PoiBaseLibDataManger.getInstance().getFavoritesDBProxy();
                if(dbProxy != null) {
                    batchUpdateParam.commonAddressInfo = FavoritePoiUtil.parseToCommAddrInfoList(dbProxy.getAllPoiEntitySync(batchUpdateParam.userId));
                }
                batchUpdateParam.updateTimeFavorite = FavoriteRepository.getInstance().getUpdateTime(batchUpdateParam.userId);
            }
        } else {
            // Turning the switch off sends no addresses; local storage is left as it is.
            batchUpdateParam.homeInfo = null;
            batchUpdateParam.companyInfo = null;
            batchUpdateParam.requestScene = "home_company";
            batchUpdateParam.switchStatus =  HOME_COMPANY_SWITCH_CLOSE;
            batchUpdateParam.updateTime = updateTime;
        }
        // These type markers are set whether the switch is being turned on or off.
        if (param.isSupportFavorite) {
            batchUpdateParam.commonPoiType = "1";
            batchUpdateParam.hacUpdateType = "2";
        }
        doBatchUpdateRequest(batchUpdateParam, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                if (result != null) {
                    L.i(TAG, "batchUpdateHcInfoSync onSuccess result: " + result);
                    if (result.errno == 0) {
                        if (switchOn) {
                            homeCompanySwitch = 1;
                        } else {
                            homeCompanySwitch = 0;
                        }
                    } else {
                        // The server rejected the change, so the switch is set to the state
                        // opposite the request.
                        if (switchOn) {
                            homeCompanySwitch = 0;
                        } else {
                            homeCompanySwitch = 1;
                        }
                    }
                    if (listener != null) {
                        listener.onBatchAddressSuccess(new BatchAddressResult(result.errno, result.errmsg));
                    }
                }
            }

            @Override
            public void onFail(IOException e) {
                L.i(TAG, "batchUpdateHcInfoSync onFail exception: " + (e != null ? e.getMessage() : ""));
                // On a network failure the switch is likewise set to the opposite of the requested
                // state.
                if (switchOn) {
                    homeCompanySwitch = 0;
                } else {
                    homeCompanySwitch = 1;
                }
                if (listener != null) {
                    listener.onBatchAddressFail(e);
                }
            }
        });
    }

    /**
     * Deletes the selected slot by saving a null poi for the type in param.addressType. The
     * listener is told it succeeded before any network call. The server is updated only when the
     * switch is open, and with no listener, so a server failure is never reported to the caller.
     */
    public boolean batchUpdateHcInfoDelete(PoiSelectParam param, OnBatchAddressListener listener) {
        if (param == null) {
            return false;
        }

        L.i(TAG, "batchUpdateHcInfoDelete param: " + param);

        // 立即保存到本地
        saveSelectedAddress(param, null);
        // 然后才是批量回调
        if (listener != null) {
            listener.onBatchAddressSuccess(new BatchAddressResult());
        }

        // 开关打开时批量提交网络请求，将本地地址和开关状态提交到服务端，后台进行同步
        if (homeCompanySwitch == HOME_COMPANY_SWITCH_OPEN) {
            BatchUpdateParam batchUpdateParam = ParamUtil.getBatchUpdateParamFromPoiSelectParam(param);
            batchUpdateParam = fillLocalAddresses(batchUpdateParam);
            doBatchUpdateRequest(batchUpdateParam, null);
        }
        return true;
    }

    /**
     * Works like the delete method but saves the given address. It returns false without doing
     * anything when the param or the address is null.
     */
    public boolean batchUpdateHcInfoUpdate(PoiSelectParam param, RpcPoi address, OnBatchAddressListener listener) {
        if (param == null || address == null) {
            return false;
        }
        L.i(TAG, "batchUpdateHcInfoUpdate param: " + param + " address: " + address);
        // 立即保存到本地
        saveSelectedAddress(param, address);
        // 然后才是批量回调
        if (listener != null) {
            listener.onBatchAddressSuccess(new BatchAddressResult());
        }

        // 开关打开时批量提交网络请求，将本地地址和开关状态提交到服务端，后台进行同步
        if (homeCompanySwitch == HOME_COMPANY_SWITCH_OPEN) {
            L.i(TAG, "batchUpdateHcInfoUpdate open doBatchUpdateRequest...");
            BatchUpdateParam batchUpdateParam = ParamUtil.getBatchUpdateParamFromPoiSelectParam(param);
            batchUpdateParam = fillLocalAddresses(batchUpdateParam);
            doBatchUpdateRequest(batchUpdateParam, null);
        }
        return true;
    }


    /**
     * Saves home and company together, under the callback's uid or, if that is empty, under
     * param.userId. Both pois and the stored update time get the same timestamp. When the callback
     * is null, nothing is saved, yet the listener still gets success and the upload still runs if
     * the switch is open.
     */
    public boolean batchUpdateHcInfoUpdateAll(PoiSelectParam param, @Nullable RpcPoi home, @Nullable RpcPoi company,
                                              OnBatchAddressListener listener) {
        if (param == null) {
            return false;
        }
        L.i(TAG, "batchUpdateHcInfoUpdate param: " + param + " home: " + home + " company: " + company);

        if (context != null && param.getUserInfoCallback != null) {
            String uid = param.getUserInfoCallback.getUid();
            if(TextUtils.isEmpty(uid)) {
                uid = param.userId;
            }
            int updateTime = (int)(System.currentTimeMillis() / 1000);
            if(home != null) {
                // The same seconds value is stamped on both pois and on the stored update time, so
                // the later merge compares one consistent time.
                home.curTimeMills = updateTime;
            }
            if(company != null) {
                company.curTimeMills = updateTime;
            }
            saveLocalHome(uid, home);
            saveLocalCompany(uid, company);
            saveLocalUpdateTime(uid, updateTime);
        }

        // 然后才是批量回调
        if (listener != null) {
            listener.onBatchAddressSuccess(new BatchAddressResult());
        }

        // 开关打开时批量提交网络请求，将本地地址和开关状态提交到服务端，后台进行同步
        if (homeCompanySwitch == HOME_COMPANY_SWITCH_OPEN) {
            BatchUpdateParam batchUpdateParam = ParamUtil.getBatchUpdateParamFromPoiSelectParam(param);
            batchUpdateParam = fillLocalAddresses(batchUpdateParam);
            doBatchUpdateRequest(batchUpdateParam, null);
        }
        return true;
    }

    /**
     * Fetches the user's addresses once. After a successful load for a non-empty userId, a stored
     * flag stops further calls. A failure or an error leaves the flag unset, so the next call
     * tries again. It writes fixed request fields into the caller's param and always uses a fresh
     * Didi api, even when called on the dolphin instance.
     */
    public void getHomeAndCompanyRequest(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        if (getIsLoadedData(param.userId)) {
            L.i(TAG, "getHomeAndCompanyRequest not firstLoad...");
            return;
        }
        // These overwrite any values the caller had set on the param.
        param.requestScene = "first_upload_safe_check";
        param.mapType = "dmap";
        param.coordinateType = "gcj02";
        param.requesterType = "1";
        param.callerId = "map_default";
        param.addressType = 1;

        PoiBaseApiFactory.createDidiApi(context).getCommonAddressNetwork(param, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug result) {
                L.i(TAG, "getHomeAndCompany onSuccess result: " + result);
                if (result != null && result.errno == 0) {
                    if (!TextUtils.isEmpty(param.userId)) {
                        homeCompanySwitch = result.homeCompanySwitch;
                        saveIsLoadedData(param.userId, true);
                        // A poi is saved only when it has a non-empty poi_id, so an empty
                        // placeholder from the server leaves the local entry as it was.
                        if (result.home_poi != null && result.home_poi.base_info != null
                                && !TextUtils.isEmpty(result.home_poi.base_info.poi_id)) {
                            result.home_poi.lang = result.lang;
                            saveLocalHome(param.userId, result.home_poi);
                        }
                        if (result.company_poi != null && result.company_poi.base_info != null
                                && !TextUtils.isEmpty(result.company_poi.base_info.poi_id)) {
                            result.company_poi.lang = result.lang;
                            saveLocalCompany(param.userId, result.company_poi);
                        }
                        // The remote update time is stored even when neither poi was saved.
                        saveLocalUpdateTime(param.userId, result.updateTime);
                    }
                }
            }

            @Override
            public void onFail(IOException e) {
                L.i(TAG, "getHomeAndCompany onFail e: " + (e != null ? e.getMessage() : ""));
            }
        });
    }

    /**
     * Stores one address under the callback's uid, with no fallback to param.userId. Type 3 writes
     * home, type 4 writes company, and any other type saves nothing. A null rpcPoi is passed to
     * the store as is, which is how the delete method clears a slot.
     */
    public final void saveSelectedAddress(PoiSelectParam param, RpcPoi rpcPoi) {
        if(context != null && param != null && param.getUserInfoCallback != null) {
            String uid = param.getUserInfoCallback.getUid();
            int updateTime = (int)(System.currentTimeMillis() / 1000);
            if(rpcPoi != null) {
                rpcPoi.curTimeMills = updateTime;
            }
            // 3: home, 4: company
            if(param.addressType == 3) {
                saveLocalUpdateTime(uid, updateTime);
                saveLocalHome(uid, rpcPoi);
            } else if(param.addressType == 4) {
                saveLocalUpdateTime(uid, updateTime);
                saveLocalCompany(uid, rpcPoi);
            }
        }

    }

    /**
     * Thin forward to the api; the listener may be null, and the merge and edit paths pass null.
     */
    public final void doBatchUpdateRequest(BatchUpdateParam batchUpdateParam, IHttpListener<HttpResultBase> listener) {
        api.batchUpdateHcInfo(batchUpdateParam, listener);
    }

    /**
     * These three methods key stored pois by display name rather than by user id.
     */
    public boolean removeRpcPoi(String displayname) {
        return AddressStore.removeRpcPoi(context, displayname);
    }

    public String saveRpcPoi(RpcPoi rpcPoi) {
        return AddressStore.saveRpcPoi(context, rpcPoi);
    }

    public RpcPoi getRpcPoi(String displayname) {
        return AddressStore.getRpcPoi(context, displayname);
    }

    public void saveLocalUpdateTime(String userId, int updateTime) {
        AddressStore.saveUpdateTime(context, userId, updateTime);
    }

    /**
     * Returns seconds since the epoch, compared directly with the server's updateTime in both
     * merge methods.
     */
    public int getLocalUpdateTime(String userId) {
        return AddressStore.getUpdateTime(context, userId);
    }

    public void saveLocalHome(String userId, RpcPoi home) {
        AddressStore.saveHome(context, userId, home);
    }

    public @Nullable RpcPoi getLocalHome(String userId) {
        return AddressStore.getHome(context, userId);
    }

    public void saveLocalCompany(String userId, RpcPoi company) {
        AddressStore.saveCompany(context, userId, company);
    }

    public @Nullable RpcPoi getLocalCompany(String userId) {
        return AddressStore.getCompany(context, userId);
    }

    /**
     * The first-load flag read by getHomeAndCompanyRequest.
     */
    public void saveIsLoadedData(String userId, boolean isLoadedData) {
        AddressStore.saveIsLoadedData(context, userId, isLoadedData);
    }

    public boolean getIsLoadedData(String userId) {
        return AddressStore.getIsLoadedData(context, userId);
    }

    /**
     * Clears every per-user entry and each named poi, so a later getHomeAndCompanyRequest for this
     * uid fetches again. allName must not be null. The shared static switch is left unchanged.
     */
    public void release(String uid, List<String> allName) {
        AddressStore.removeHome(context, uid);
        AddressStore.removeCompany(context, uid);
        AddressStore.removeIsLoadedData(context, uid);
        AddressStore.removeUpdateTime(context, uid);
        for (String name : allName) {
            AddressStore.removeRpcPoi(context, name);
        }
    }
}
