/*
 * Backs a saved-address screen: it loads the home, company and other favorite addresses through
 * the CollectionManager singleton and flattens them into one display list, which it pushes to the
 * view. The list always has the same shape: a title row, the home row, the company row, then
 * either the favorites or an "add address" row. The view and context are held weakly and re-read
 * before each request, and most network callbacks stop early once the view is gone or inactive.
 * Home and company changes go through AddressRepository batch calls, while favorites go through
 * CollectionManager. A successful change rebuilds the list, may post the manager's update event,
 * shows a toast and records tracking through AddressTrack.
 */
package com.didi.address.collection.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.address.R;
import com.didi.address.collection.CollectionManager;
import com.didi.address.collection.CollectionParams;
import com.didi.address.collection.view.ICollectionView;
import com.didi.address.fastframe.CollectionUtil;
import com.didi.address.util.AddressTrack;
import com.didi.address.util.NetUtil;
import com.didi.address.util.PoiSelectorCommonUtil;
import com.didi.sdk.util.Utils;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.homecompany.BatchAddressResult;
import com.sdk.poibase.homecompany.OnBatchAddressListener;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CollectionPresenter implements ICollectionPresenter {
    /**
     * Index of the company row in addressList. refreshAddressList always adds the title row at 0,
     * home at 1 and company at 2, so these positions only hold while that build order is kept.
     */
    public static final int POSITION_COMPANY = 2;
    /**
     * The srctag values in this group mark what each row is; both code and view logic compare
     * against these exact strings.
     */
    public static final String HOME = "home";
    public static final String COMPANY = "company";
    public static final String ADD_ADDRESS = "addAddress";
    public static final int POSITION_HOME = 1;
    public static final String ADD_TITLE = "addTitle";

    /**
     * Last known home address. When it is null, refreshAddressList adds a placeholder row instead.
     * It is loaded from CollectionManager after a fetch, replaced after a successful update and
     * set back to null after a successful delete.
     */
    public RpcPoi homePoi;

    public RpcPoi companyPoi;

    /**
     * Weak references keep the presenter from holding the screen alive; every entry point re-reads
     * them and returns quietly if either has been collected.
     */
    public final WeakReference<Context> contextRef;
    public WeakReference<ICollectionView> viewRef = null;

    /**
     * The flat list the view renders. It is cleared and rebuilt in place by refreshAddressList,
     * and the same instance is handed to the view.
     */
    public final ArrayList<RpcPoi> addressList;

    public AddressParam addressParam = null;

    /**
     * Lets the caller of updateHomeAndCompanyAddress learn the outcome, for example to close its
     * own UI. A null callback is allowed.
     */
    public interface OnUpdateHomeAndCompanyCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * addressParam must not be null, because its fields are read directly here. The presenter
     * configures the shared CollectionManager singleton, so it must be built before any request
     * method is called.
     */
    public CollectionPresenter(@NonNull ICollectionView view, Context context, AddressParam addressParam) {
        addressList = new ArrayList<>();
        contextRef = new WeakReference<>(context);
        this.viewRef = new WeakReference<>(view);
        this.addressParam = addressParam;
        // 初始化CollectionManager
        CollectionParams collectionParams = new CollectionParams(0, false,
                addressParam.productid,
                addressParam.accKey,
                addressParam.getUserInfoCallback,
                addressParam.managerCallback, new IHttpListener<List<RpcPoi>>() {
            @Override
            public void onSuccess(List<RpcPoi> result) {
            }

            @Override
            public void onFail(IOException e) {
            }
        });
        // Initialization is skipped when the context has already been collected, but the select
        // time below is still applied to the singleton.
        if (contextRef.get() != null) {
            CollectionManager.Companion.getInstance().init(contextRef.get(), collectionParams);
        }
        CollectionManager.Companion.getInstance().setSelectTime(addressParam.selectTime);
    }

    @Override
    public void requestCommonAddress() {
        Context context = null;
        if (contextRef != null && contextRef.get() != null) {
            context = contextRef.get();
        }

        ICollectionView view = null;
        if (viewRef != null && viewRef.get() != null) {
            view = viewRef.get();
        }

        // With no live view or context there is nothing to show results on, so the request is not
        // started.
        if (view == null || context == null) {
            return;
        }

        if (!Utils.isNetworkConnected(context)) {
            view.showCollectionErrorView(context.getResources().getString(R.string.address_search_error_net));
        } else {
            final ICollectionView finalView = view;
            final Context finalContext = context;
            // The success callback reads home and company back from the manager rather than from
            // the returned list; the list itself is only used for the count sent to tracking.
            CollectionManager.Companion.getInstance().getCollectionData(new IHttpListener<List<RpcPoi>>() {
                @Override
                public void onSuccess(List<RpcPoi> list) {
                    if (finalView == null) {
                        return;
                    }

                    // Results that arrive after the screen is no longer active are dropped, so
                    // views that are finishing are not touched.
                    if (!finalView.isActive()) {
                        return;
                    }
                    finalView.showContentView();

                    homePoi = CollectionManager.Companion.getInstance().getHomeAddressParams();
                    boolean isHomeSuccess = false;
                    // Home counts as present for tracking only when it has a non-empty poi_id.
                    // refreshAddressList is looser and shows homePoi whenever base_info is
                    // non-null.
                    if (homePoi != null && homePoi.base_info != null && !TextUtils.isEmpty(homePoi.base_info.poi_id)) {
                        isHomeSuccess = true;
                    }

                    companyPoi = CollectionManager.Companion.getInstance().getCompanyAddressParams();
                    boolean isCompanySuccess = false;
                    if (companyPoi != null && companyPoi.base_info != null && !TextUtils.isEmpty(companyPoi.base_info.poi_id)) {
                        isCompanySuccess = true;
                    }

                    AddressTrack.trackHomeAndCompanySW(addressParam, isHomeSuccess ? 1 : 0, isCompanySuccess ? 1 : 0);

                    // Called with this presenter because refreshAddressList is static and works on
                    // the presenter passed to it.
                    refreshAddressList(CollectionPresenter.this);

                    // Reports 0 for a null or empty list, otherwise the list size; for example, 3
                    // favorites report 3.
                    AddressTrack.trackSelfDrivingFavouriteListSW(addressParam, CollectionUtil.isEmpty(list) ? 0 : list.size());
                }

                @Override
                public void onFail(IOException exception) {
                    if (finalView != null && finalContext != null) {
                        if (!finalView.isActive()) {
                            return;
                        }

                        // Network exceptions get the network error text, and any other failure
                        // gets the "no result" text.
                        if (NetUtil.isNetException(exception)) {
                            finalView.showCollectionErrorView(finalContext.getString(R.string.address_search_error_net));

                        } else {
                            finalView.showCollectionErrorView(finalContext.getString(R.string.address_collection_no_result_text));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void addCommonAddress(RpcPoi addressPoi) {
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        final ICollectionView view = viewRef.get();
        CollectionManager.Companion.getInstance().addCollectionPoi(addressPoi, new IHttpListener<Integer>() {
            @Override
            public void onSuccess(Integer statusCode) {
                if (view == null) {
                    return;
                }
                if (!view.isActive()) {
                    return;
                }

                // Per the inline notes, 14 means the favorite limit was reached and 15 means the
                // address is already saved. Any other non-zero code is a generic failure, and 0 is
                // success.
                if (statusCode == 14) { // 超过收藏上限
                    view.showErrorToast(R.string.info_realtime_collect_limit_text);
                    AddressTrack.trackCollectionOpera(addressParam, 2, 0, 0);
                } else if (statusCode == 15) { // 地址已收藏
                    view.showErrorToast(R.string.infor_already_add_address);
                    AddressTrack.trackCollectionOpera(addressParam, 2, 0, 0);
                } else if (statusCode != 0) { // 失败
                    view.showErrorToast(R.string.address_add_common_address_failure);
                    AddressTrack.trackCollectionOpera(addressParam, 2, 0, 0);
                } else { // 成功
                    // On success the full list is reloaded from the manager rather than patched
                    // locally, so row order and positions stay consistent.
                    requestCommonAddress();

                    view.showCompleteToast(R.string.address_add_common_address_success);

                    AddressTrack.trackCollectionOpera(addressParam, 2, 0, 1);
                }

            }

            @Override
            public void onFail(IOException e) {
                if (view == null) {
                    return;
                }
                if (!view.isActive()) {
                    return;
                }
                view.showErrorToast(R.string.address_add_common_address_failure);
                AddressTrack.trackCollectionOpera(addressParam, 2, 0, 0);
            }
        });
    }

    /**
     * Turns the home or company row at the given index back into a placeholder that shows the "set
     * home and company" text, keeping its srctag. The position must be a valid index, and rows
     * whose srctag is neither home nor company are left alone. The homePoi and companyPoi fields
     * are not changed. Example: position 1 holding a real home row becomes a new RpcPoi with
     * srctag home.
     */
    public final void replaceHomeOrCompanyPlaceholder(int position, boolean needRefresh) {
        if (CollectionUtil.isEmpty(addressList)) {
            return;
        }
        RpcPoi addressPoi = addressList.get(position);
        if (addressPoi != null && addressPoi.base_info != null) {
            if (addressPoi.base_info.srctag.equals(HOME)) {
                addressList.remove(position);

                RpcPoi rpcPoi = new RpcPoi();
                RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
                // getString returns an empty string when the context is gone, so the placeholder
                // may end up with a blank label.
                baseInfo.displayname = getString(R.string.info_setting_home_and_company_text);
                baseInfo.srctag = HOME;
                rpcPoi.base_info = baseInfo;
                addressList.add(position, rpcPoi);
            } else if (addressPoi.base_info.srctag.equals(COMPANY)) {
                addressList.remove(position);

                RpcPoi rpcPoi = new RpcPoi();
                RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
                baseInfo.displayname = getString(R.string.info_setting_home_and_company_text);
                baseInfo.srctag = COMPANY;
                rpcPoi.base_info = baseInfo;
                addressList.add(position, rpcPoi);
            }

            // needRefresh is false when callers do several replacements in a row or refresh the
            // view afterwards by other means.
            if (viewRef != null && viewRef.get() != null && needRefresh) {
                viewRef.get().updateCommonAddress(addressList);
            }
        }
    }

    /**
     * Appends the "add address" row, which refreshAddressList uses only when the manager holds no
     * favorites.
     */
    public void updateOtherAddress() {
        RpcPoi rpcPoi = new RpcPoi();
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.srctag = ADD_ADDRESS;
        rpcPoi.base_info = baseInfo;
        addressList.add(rpcPoi);
    }

    /**
     * Appends a home placeholder with an empty display name. The local variable shadows the
     * homePoi field, so the field is not changed.
     */
    public void updateHome() {
        RpcPoi homePoi = new RpcPoi();
        RpcPoiBaseInfo homeBaseInfo = new RpcPoiBaseInfo();
        homeBaseInfo.displayname = "";
        homeBaseInfo.srctag = HOME;
        homePoi.base_info = homeBaseInfo;
        addressList.add(homePoi);
    }

    /**
     * Appends a company placeholder with an empty display name; the local variable shadows the
     * companyPoi field, which is left as it was.
     */
    public void updateCompany() {
        RpcPoi companyPoi = new RpcPoi();
        RpcPoiBaseInfo companyBaseInfo = new RpcPoiBaseInfo();
        companyBaseInfo.displayname = "";
        companyBaseInfo.srctag = COMPANY;
        companyPoi.base_info = companyBaseInfo;
        addressList.add(companyPoi);
    }

    /**
     * Appends the title row; refreshAddressList always adds it first, at index 0.
     */
    public void updateAddressTitle() {
        RpcPoi addTitlePoi = new RpcPoi();
        RpcPoiBaseInfo addTitlePoiBaseInfo = new RpcPoiBaseInfo();
        addTitlePoiBaseInfo.srctag = ADD_TITLE;
        addTitlePoi.base_info = addTitlePoiBaseInfo;
        addressList.add(addTitlePoi);
    }

    /**
     * Rebuilds addressList in a fixed order: title, home (real or placeholder), company (real or
     * placeholder), then favorites or the add row. Example: no home, a saved company and three
     * favorites give [title, home placeholder, company, f1, f2, f3], six rows. With nothing saved,
     * the result is [title, home placeholder, company placeholder, add row].
     */
    public static void refreshAddressList(CollectionPresenter presenter) {
        presenter.addressList.clear();

        presenter.updateAddressTitle();

        // Despite its name, this flag only records whether any real entry exists. It enables the
        // title bar's right button, which stays disabled when the list holds only placeholders.
        boolean removeAddTitle = false;
        if (presenter.homePoi != null && presenter.homePoi.base_info != null) {
            presenter.addressList.add(presenter.homePoi);
            removeAddTitle = true;
        } else {
            presenter.updateHome();
        }

        if (presenter.companyPoi != null && presenter.companyPoi.base_info != null) {
            presenter.addressList.add(presenter.companyPoi);
            removeAddTitle = true;
        } else {
            presenter.updateCompany();
        }


        if (CollectionUtil.isEmpty(CollectionManager.Companion.getInstance().getCollectionList())) {
            presenter.updateOtherAddress();
        } else {
            // The manager's list is copied into addressList, so later clears here do not empty the
            // manager's data.
            presenter.addressList.addAll(CollectionManager.Companion.getInstance().getCollectionList());
            removeAddTitle = true;
        }

        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            presenter.viewRef.get().setTitleBarRightBtnEnabled(removeAddTitle);
            // 云同步按钮
            presenter.viewRef.get().updateCloudSyncButton(CollectionManager.Companion.getInstance().getHomeCompanySwitch() == 1);
            presenter.viewRef.get().updateCommonAddress(presenter.addressList);
        }
    }

    @Override
    public void updateHomeAndCompanyAddress(final RpcPoi addressPoi, final int addressType, final OnUpdateHomeAndCompanyCallback callback, final boolean isNewAddress) {
        Context context = null;
        if (contextRef != null && contextRef.get() != null) {
            context = contextRef.get();
        }

        ICollectionView view = null;
        if (viewRef != null && viewRef.get() != null) {
            view = viewRef.get();
        }

        if (view == null || context == null) {
            return;
        }

        // 校验
        if (addressPoi == null || addressPoi.base_info == null) {
            if (callback != null) {
                callback.onFail();
            }
            AddressTrack.trackCollectionOpera(addressParam, addressType == 3 ? 0 : 1, isNewAddress ? 0 : 1, 0);
            return;
        }
        // addressType 3 为家，4 为公司
        final int pos;
        if (addressType == 3) {
            addressPoi.base_info.srctag = HOME;
            pos = POSITION_HOME;
        } else if (addressType == 4) {
            addressPoi.base_info.srctag = COMPANY;
            pos = POSITION_COMPANY;
        } else {
            pos = POSITION_HOME;
        }
        // Copies the caller's identity fields into a fresh request object before
        // PoiSelectorCommonUtil.getCommonParams fills in the shared parameters.
        PoiSelectParam poiSelectParam = new PoiSelectParam();
        if (addressParam != null) {
            poiSelectParam.getUserInfoCallback = addressParam.getUserInfoCallback;
            poiSelectParam.productid = addressParam.productid;
            poiSelectParam.accKey = addressParam.accKey;
            poiSelectParam.callerId = addressParam.callerId;
            poiSelectParam.managerCallback = addressParam.managerCallback;
        }
        poiSelectParam.addressType = addressType;
        PoiSelectorCommonUtil.getCommonParams(poiSelectParam);

        final ICollectionView finalView = view;
        AddressRepository.getDolphinInstance(context).batchUpdateHcInfoUpdate(poiSelectParam, addressPoi, new OnBatchAddressListener() {
            @Override
            public void onBatchAddressSuccess(BatchAddressResult result) {
                if (finalView == null) {
                    return;
                }
                // A non-zero code is handled before the activity check, so this failure toast can
                // be shown even when the view is inactive.
                if (result != null && result.code != 0) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    AddressTrack.trackCollectionOpera(addressParam, pos == POSITION_HOME ? 0 : 1, isNewAddress ? 0 : 1, 0);
                    finalView.showErrorToast(isNewAddress ? (R.string.info_transit_collect_add_failure) : R.string.info_transit_collect_update_failure);
                    return;
                }

                // An inactive view is reported as a failure even when the server succeeded, and
                // the callback, tracking and toast happen only if a callback was supplied.
                if (!finalView.isActive()) {
                    if (callback != null) {
                        callback.onFail();
                        AddressTrack.trackCollectionOpera(addressParam, pos == POSITION_HOME ? 0 : 1, isNewAddress ? 0 : 1, 0);
                        finalView.showErrorToast(isNewAddress ? (R.string.info_transit_collect_add_failure) : R.string.info_transit_collect_update_failure);
                    }
                    return;
                }

                finalView.dismissProgressDialog();

                // The field is replaced before the rebuild so that refreshAddressList picks up the
                // new address. A null result falls through to the failure branch.
                if (result != null && result.code == 0) {
                    if (pos == POSITION_HOME) {
                        homePoi = addressPoi;
                    } else if (pos == POSITION_COMPANY) {
                        companyPoi = addressPoi;
                    }

                    if (callback != null) {
                        callback.onSuccess();
                    }
                    refreshAddressList(CollectionPresenter.this);
                    // Posting true on the manager's update event lets observers outside this
                    // screen know that home or company changed.
                    CollectionManager.Companion.getInstance().getUpdateEvent().postValue(true);
                    // pos (1 or 2) matches the row index produced by the rebuild just above.
                    finalView.notifyItemChanged(pos);
                    finalView.showCompleteToast(isNewAddress ? R.string.info_transit_collect_add_success : R.string.info_transit_collect_update_success);
                    AddressTrack.trackCollectionOpera(addressParam, pos == POSITION_HOME ? 0 : 1, isNewAddress ? 0 : 1, 1);
                } else {
                    if (callback != null) {
                        callback.onFail();
                        AddressTrack.trackCollectionOpera(addressParam, pos == POSITION_HOME ? 0 : 1, isNewAddress ? 0 : 1, 0);
                        finalView.showErrorToast(isNewAddress ? (R.string.info_transit_collect_add_failure) : R.string.info_transit_collect_update_failure);
                    }
                }
            }

            @Override
            public void onBatchAddressFail(IOException exception) {
                if (finalView == null) {
                    return;
                }

                if (!finalView.isActive()) {
                    return;
                }
                // 失败
                if (callback != null) {
                    callback.onFail();
                }
                finalView.showErrorToast(isNewAddress ? R.string.info_transit_collect_add_failure : (R.string.info_transit_collect_update_failure));
                AddressTrack.trackCollectionOpera(addressParam, pos == POSITION_HOME ? 0 : 1, isNewAddress ? 0 : 1, 0);
            }
        });
    }

    @Override
    public void deleteBatchAddress(List<RpcPoi> addressPoiList) {
        Context context = null;
        if (contextRef != null && contextRef.get() != null) {
            context = contextRef.get();
        }

        ICollectionView view = null;
        if (viewRef != null && viewRef.get() != null) {
            view = viewRef.get();
        }

        if (view == null || context == null) {
            return;
        }

        // Uses a mobile-connectivity check, unlike the general network check in
        // requestCommonAddress; failing it ends the call with a failure toast.
        if (!NetUtil.isMobileConnected(context)) {
            view.showErrorToast(R.string.infor_delete_failure);
            return;
        }

        // An empty selection is reported as a successful delete without any request.
        if (CollectionUtil.isEmpty(addressPoiList)) {
            view.showCompleteToast(R.string.infor_delete_success);
            return;
        }

        String srctagStr = "";

        for (RpcPoi addressPoi : addressPoiList) {
            if (addressPoi == null) {
                continue;
            }

            if (addressPoi.base_info == null) {
                continue;
            }

            if (HOME.equals(addressPoi.base_info.srctag)) {
                if (TextUtils.isEmpty(srctagStr)) {
                    srctagStr = HOME;
                } else {
                    srctagStr += "," + HOME;
                }
            } else if (COMPANY.equals(addressPoi.base_info.srctag)) {
                if (TextUtils.isEmpty(srctagStr)) {
                    srctagStr = COMPANY;
                } else {
                    srctagStr += "," + COMPANY;
                }
            } else {
                // Favorites without extend_info are left out of the string but stay in the list
                // passed to batchDeleteCollectionPoi.
                if (addressPoi.extend_info == null) {
                    continue;
                }

                if (TextUtils.isEmpty(srctagStr)) {
                    srctagStr = addressPoi.extend_info.primaryId;
                } else {
                    srctagStr += "," + addressPoi.extend_info.primaryId;
                }
            }
        }

        // 只删除家和公司时才由家和公司的回调提示
        final Boolean showToast = HOME.equals(srctagStr) || COMPANY.equals(srctagStr) || "home,company".equals(srctagStr) || "company,home".equals(srctagStr);

        Context newContext = null;
        if (contextRef != null && contextRef.get() != null) {
            newContext = contextRef.get();
        }

        ICollectionView newView = null;
        if (viewRef != null && viewRef.get() != null) {
            newView = viewRef.get();
        }

        if (newView != null && newContext != null) {
            PoiSelectParam poiSelectParam = new PoiSelectParam();
            if (addressParam != null) {
                poiSelectParam.getUserInfoCallback = addressParam.getUserInfoCallback;
                poiSelectParam.productid = addressParam.productid;
                poiSelectParam.accKey = addressParam.accKey;
                poiSelectParam.callerId = addressParam.callerId;
                poiSelectParam.managerCallback = addressParam.managerCallback;
            }
            PoiSelectorCommonUtil.getCommonParams(poiSelectParam);

            // The update-all call takes the addresses to keep. Deleting only home passes null for
            // home and the current companyPoi, so the company survives; deleting both passes null
            // for each.
            if (srctagStr.contains(HOME) && srctagStr.contains(COMPANY)) {
                AddressRepository.getDolphinInstance(newContext).batchUpdateHcInfoUpdateAll(poiSelectParam, null, null, createBatchDeleteListener(showToast, srctagStr));
            } else if (srctagStr.contains(HOME)) {
                AddressRepository.getDolphinInstance(newContext).batchUpdateHcInfoUpdateAll(poiSelectParam, null, companyPoi, createBatchDeleteListener(showToast, srctagStr));
            } else if (srctagStr.contains(COMPANY)) {
                AddressRepository.getDolphinInstance(newContext).batchUpdateHcInfoUpdateAll(poiSelectParam, homePoi, null, createBatchDeleteListener(showToast, srctagStr));
            }
        }

        // 只删除家和公司时不再删除其他收藏
        if (showToast) {
            return;
        }

        final ICollectionView finalView = view;
        // Favorites are deleted using the same encoded string together with the original list.
        CollectionManager.Companion.getInstance().batchDeleteCollectionPoi(srctagStr, addressPoiList, new IHttpListener<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                if (finalView == null) {
                    return;
                }

                if (!finalView.isActive()) {
                    return;
                }

                if (result == null || result.intValue() != 0) {
                    // 失败
                    finalView.showErrorToast(R.string.infor_delete_failure);
                    AddressTrack.trackCollectionOpera(addressParam, 2, 2, 0);
                } else {
                    // 成功
                    boolean homeOrCompanyHasBeenDeleted = false;
                    // Rows for deleted home or company entries are swapped for placeholders
                    // without refreshing the view, since deleteItems and the reload follow.
                    for (RpcPoi rpcPoi : addressPoiList) {
                        if (rpcPoi == null || rpcPoi.base_info == null) {
                            continue;
                        }

                        if (TextUtils.equals(HOME, rpcPoi.base_info.srctag)) {
                            replaceHomeOrCompanyPlaceholder(POSITION_HOME, false);
                            homeOrCompanyHasBeenDeleted = true;
                        } else if (TextUtils.equals(COMPANY, rpcPoi.base_info.srctag)) {
                            replaceHomeOrCompanyPlaceholder(POSITION_COMPANY, false);
                            homeOrCompanyHasBeenDeleted = true;
                        }
                    }

                    // The update event is posted only when home or company was in the selection,
                    // because only those are shared outside this screen.
                    if (homeOrCompanyHasBeenDeleted) {
                        CollectionManager.Companion.getInstance().getUpdateEvent().postValue(true);
                    }

                    finalView.deleteItems();
                    requestCommonAddress();

                    finalView.showCompleteToast(R.string.infor_delete_success);
                    AddressTrack.trackCollectionOpera(addressParam, 2, 2, 1);
                }
            }

            @Override
            public void onFail(IOException exception) {
                if (finalView == null) {
                    return;
                }

                if (!finalView.isActive()) {
                    return;
                }

                finalView.showErrorToast(R.string.infor_delete_failure);
                AddressTrack.trackCollectionOpera(addressParam, 2, 2, 0);
            }
        });
    }

    /**
     * 构建删除家和公司的回调
     */
    public final OnBatchAddressListener createBatchDeleteListener(final Boolean showToast,final String srctagStr) {

        // The view is captured when the listener is built, not when it fires, so a view replaced
        // later will not receive the result.
        ICollectionView view = null;
        if (viewRef != null && viewRef.get() != null) {
            view = viewRef.get();
        }

        final ICollectionView finalView = view;
        return new OnBatchAddressListener() {
            @Override
            public void onBatchAddressSuccess(BatchAddressResult result) {
                if (finalView == null) {
                    return;
                }

                if (!finalView.isActive()) {
                    return;
                }

                // Failures are shown only when this listener owns the user feedback; otherwise the
                // favorite-delete path reports the outcome.
                if (result == null || result.code != 0) {
                    // 失败
                    if (showToast) {
                        finalView.showErrorToast(R.string.infor_delete_failure);
                        AddressTrack.trackCollectionOpera(addressParam, 2, 2, 0);
                    }
                } else {
                    // 成功

                    if (srctagStr.contains(HOME) && srctagStr.contains(COMPANY)) {
                        // Clears the cached addresses that matched the encoded selection, so the
                        // rebuild below shows placeholders for them.
                        homePoi = null;
                        companyPoi = null;
                    } else if (srctagStr.contains(HOME)) {
                        homePoi = null;
                    } else if (srctagStr.contains(COMPANY)) {
                        companyPoi = null;
                    }
                    refreshAddressList(CollectionPresenter.this);
                    CollectionManager.Companion.getInstance().getUpdateEvent().postValue(true);
                    if (showToast) {
                        finalView.showCompleteToast(R.string.infor_delete_success);
                        AddressTrack.trackCollectionOpera(addressParam, 2, 2, 1);
                    }
                }
            }

            @Override
            public void onBatchAddressFail(IOException exception) {
                if (finalView == null) {
                    return;
                }

                if (!finalView.isActive()) {
                    return;
                }

                if (showToast) {
                    finalView.showErrorToast(R.string.infor_delete_failure);
                    AddressTrack.trackCollectionOpera(addressParam, 2, 2, 0);
                }
            }
        };
    }

    /**
     * Replaces the home or company row with its placeholder and pushes the list to the view
     * immediately.
     */
    public void resetHomeAndCompany(int position) {
        replaceHomeOrCompanyPlaceholder(position, true);
    }

    @Override
    public void deleteCommonAddress(String primary_id) {
        Context context = null;
        if (contextRef != null && contextRef.get() != null) {
            context = contextRef.get();
        }

        ICollectionView view = null;
        if (viewRef != null && viewRef.get() != null) {
            view = viewRef.get();
        }

        if (view == null || context == null) {
            return;
        }

        if (!NetUtil.isMobileConnected(context)) {
            view.showErrorToast(R.string.infor_delete_failure);
            return;
        }

        final ICollectionView finalView = view;
        CollectionManager.Companion.getInstance().deleteCollectionPoiById(primary_id, new IHttpListener<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                if (finalView == null) {
                    return;
                }

                if (!finalView.isActive()) {
                    return;
                }

                // A null result counts as failure just like a non-zero code.
                if (result == null || result.intValue() != 0) {
                    // 失败
                    finalView.showErrorToast(R.string.infor_delete_failure);
                    AddressTrack.trackCollectionOpera(addressParam, 2, 2, 0);
                } else {
                    // 成功
                    finalView.deleteItem();
                    requestCommonAddress();

                    finalView.showCompleteToast(R.string.infor_delete_success);
                    AddressTrack.trackCollectionOpera(addressParam, 2, 2, 1);
                }
            }

            @Override
            public void onFail(IOException exception) {
                if (finalView == null) {
                    return;
                }

                if (!finalView.isActive()) {
                    return;
                }

                finalView.showErrorToast(R.string.infor_delete_failure);
                AddressTrack.trackCollectionOpera(addressParam, 2, 2, 0);
            }
        });
    }

    /**
     * Returns null for an index outside the list. Example: with four rows, position 4 or -1
     * returns null.
     */
    public RpcPoi getAddressByPosition(int position) {
        if (addressList == null) {
            return null;
        }

        if (position < 0 || position >= addressList.size()) {
            return null;
        }

        return addressList.get(position);
    }

    /**
     * Resolves a string resource while the context is alive; otherwise it returns an empty string
     * so that callers get a blank value instead of an exception.
     */
    public String getString(int resId) {
        if (contextRef != null && contextRef.get() != null) {
            return contextRef.get().getString(resId);
        }

        return "";
    }

    @Override
    public void deleteHomeAndCompanyAddress(final int addressType, final int position) {
        Context context = null;
        if (contextRef != null && contextRef.get() != null) {
            context = contextRef.get();
        }

        ICollectionView view = null;
        if (viewRef != null && viewRef.get() != null) {
            view = viewRef.get();
        }

        if (view == null || context == null) {
            return;
        }

        PoiSelectParam poiSelectParam = new PoiSelectParam();
        if (addressParam != null) {
            poiSelectParam.getUserInfoCallback = addressParam.getUserInfoCallback;
            poiSelectParam.accKey = addressParam.accKey;
            poiSelectParam.productid = addressParam.productid;
            poiSelectParam.callerId = addressParam.callerId;
            poiSelectParam.managerCallback = addressParam.managerCallback;
        }
        poiSelectParam.addressType = addressType;
        PoiSelectorCommonUtil.getCommonParams(poiSelectParam);
        final ICollectionView finalView = view;
        AddressRepository.getDolphinInstance(context).batchUpdateHcInfoDelete(poiSelectParam, new OnBatchAddressListener() {
            @Override
            public void onBatchAddressSuccess(BatchAddressResult result) {
                if (finalView == null) {
                    return;
                }

                if (!finalView.isActive()) {
                    return;
                }
                // The progress dialog is dismissed on both success and failure, but only after the
                // activity check has passed.
                finalView.dismissProgressDialog();

                if (result == null || result.code != 0) {
                    // 失败
                    AddressTrack.trackCollectionOpera(addressParam, position == POSITION_HOME ? 0 : 1, 2, 0);
                    finalView.showErrorToast(R.string.infor_delete_failure);
                } else {
                    // 成功
                    if (position == POSITION_HOME) {
                        homePoi = null;
                    } else if (position == POSITION_COMPANY) {
                        companyPoi = null;
                    }

                    refreshAddressList(CollectionPresenter.this);
                    CollectionManager.Companion.getInstance().getUpdateEvent().postValue(true);
                    finalView.showCompleteToast(R.string.infor_delete_success);
                    AddressTrack.trackCollectionOpera(addressParam, position == POSITION_HOME ? 0 : 1, 2, 1);
                }
            }

            @Override
            public void onBatchAddressFail(IOException exception) {
                if (finalView == null) {
                    return;
                }

                if (!finalView.isActive()) {
                    return;
                }
                // On failure the cached home and company stay as they were, so the displayed list
                // does not change.
                finalView.dismissProgressDialog();
                finalView.showErrorToast(R.string.infor_delete_failure);
                AddressTrack.trackCollectionOpera(addressParam, position == POSITION_HOME ? 0 : 1, 2, 0);
            }
        });

    }

}
