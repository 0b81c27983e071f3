/*
 * Drives the address selection screen: it asks the model for nearby, recommended, suggested and
 * saved addresses and pushes each outcome to the view. A failed or empty nearby search falls back
 * to recommendations. A failed or empty recommendation falls back to the per-city recommendation
 * cache, or to an error text passed to setCity. After a list is shown, saved home and company
 * entries are bound from the model's cache, except for addressTypes 3 and 4. Each callback
 * captures the final param, so the fallbacks reuse the same request.
 */
package com.didi.sdk.address.address.presenter;

import android.content.Context;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.CommonAddress;
import com.didi.sdk.address.address.model.ISelectAddressModel;
import com.didi.sdk.address.address.model.SelectAddressModel;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.address.address.net.entity.RpcCommonAddress;
import com.didi.sdk.address.address.net.entity.RpcRecommendAddress;
import com.didi.sdk.address.address.track.AddressTrack;
import com.didi.sdk.address.address.view.IAddressView;
import com.didi.sdk.address.util.NetUtil;
import com.didi.sdk.address.util.TraceUtil;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.zenvinia.rider.R;

import java.io.IOException;
import java.util.ArrayList;

public class AddressPresenter extends BasePresenter implements
        IAddressPresenter {

    /**
     * Created through BasePresenter.createModel as a SelectAddressModel; it holds both the network
     * calls and the address caches this presenter reads.
     */
    private ISelectAddressModel model;
    private IAddressView view;

    public AddressPresenter(Context context, IAddressView view) {
        super(context, view);

        model = (ISelectAddressModel) createModel(context, SelectAddressModel.class);
        this.view = view;
    }

    @Override
    public final void searchAddress(final AddressParam param) {

        // Clears the previous list before the request, so a stale list isn't shown while the
        // callback is pending.
        this.view.clearSearchAddress();

        this.model.getPoiList(param, new ResultCallback() {
            @Override
            public void handleResult(Object result) {
                handlePoiResult((RpcAddress) result);
            }

            @Override
            public void handleFailure(IOException e) {
                // A failed nearby lookup is not shown as an error; the recommendation path shows
                // its own errors.
                loadRecommendAddress(param);

                // e may be null, in which case an empty message is traced.
                String errorMsg = e == null ? "" : e.toString();
                TraceUtil.trackRegoListFail(param.currentAddress,
                        param.targetAddress, param.phoneNumber, errorMsg);
            }

            private void handlePoiResult(RpcAddress rpcAddress) {
                // A non-zero errno counts as failure and leads to the same fallback as a network
                // error.
                if (rpcAddress == null || rpcAddress.errno != 0) {
                    loadRecommendAddress(param);
                    return;
                }

                // Inserting the extra entries into this new list leaves the reply's own result
                // list unchanged.
                ArrayList<Address> addresses = new ArrayList<>();
                if (!CollectionUtil.isEmpty(rpcAddress.getResult())) {
                    addresses.addAll(rpcAddress.getResult());
                }

                // 有结果时，把路口和子点标记为推荐出发地并置顶
                if (!CollectionUtil.isEmpty(addresses)) {
                    if (!CollectionUtil.isEmpty(rpcAddress.getCrossList())) {
                        for (Address crossAddress : rpcAddress.getCrossList()) {
                            crossAddress.setSuggestDeparture(true);
                        }
                        addresses.addAll(0, rpcAddress.getCrossList());
                    }
                    if (!CollectionUtil.isEmpty(rpcAddress.getSubPoiList())) {
                        for (Address subAddress : rpcAddress.getSubPoiList()) {
                            subAddress.setSuggestDeparture(true);
                        }
                        // Each insert at index 0 goes in front of everything already there, so sub
                        // POIs end up ahead of crossings. For example, results [A, B], crosses [C]
                        // and subs [D] give [D, C, A, B].
                        addresses.addAll(0, rpcAddress.getSubPoiList());
                    }
                }

                // The list is empty here whenever the main results were empty, even if the reply
                // had crosses or sub POIs, because those are only added to a non-empty list.
                if (CollectionUtil.isEmpty(addresses)) {
                    loadRecommendAddress(param);
                } else {
                    view.showContentView();
                    view.showAddressList(addresses);

                    // Saved home and company entries come from the cache only, not the network.
                    // They are skipped for addressTypes 3 and 4, for which loadCommonAddress also
                    // returns early.
                    if (param.addressType != 3 && param.addressType != 4) {
                        RpcCommonAddress rpcCommonAddress =
                                model.getCommonAddressCache(param.uid);
                        bindCommonAddresses(rpcCommonAddress);
                    }
                }
            }
        });
    }

    @Override
    public final void loadRecommendAddress(final AddressParam param) {

        this.view.clearSearchAddress();

        this.model.getRecommendPoiList(param,
                new ResultCallback() {
                    @Override
                    public void handleResult(Object result) {
                        handleRecommendResult((RpcRecommendAddress) result);
                    }

                    @Override
                    public void handleFailure(IOException e) {
                        // NetUtil decides whether e counts as a network error; that picks the
                        // message the fallback shows when no cached list exists.
                        if (NetUtil.isNetworkError(e)) {
                            showRecommendFallback(
                                    view.getString(R.string.poi_one_address_error_net));
                        } else {
                            showRecommendFallback(view.getString(R.string.poi_one_address_error_message));
                        }

                        String errorMsg = e == null ? "" : e.toString();
                        TraceUtil.trackRecFail(param.currentAddress,
                                param.phoneNumber, errorMsg);
                    }

                    private void handleRecommendResult(
                            RpcRecommendAddress rpcRecommendAddress) {
                        // A null reply is handled like an empty list.
                        ArrayList<Address> addresses = null;
                        if (rpcRecommendAddress != null) {
                            addresses = rpcRecommendAddress
                                    .getResult();
                        }
                        if (CollectionUtil.isEmpty(addresses)) {
                            showRecommendFallback(
                                    view.getString(R.string.poi_one_address_error_search));
                            return;
                        }

                        view.showContentView();

                        view.showAddressList(addresses);

                        // 按城市缓存推荐列表
                        Address address = addresses.get(0);
                        // The cache key is the first address's cityId together with addressType.
                        // showRecommendFallback reads the cache with the target address's cityId,
                        // so an entry is found only when those cities match.
                        if (address != null) {
                            model.setRecommendPoiCache(address.cityId, param.addressType,
                                    addresses);
                        }

                        if (param.addressType != 3 && param.addressType != 4) {
                            // 显示缓存的常用地址
                            RpcCommonAddress rpcCommonAddress =
                                    model.getCommonAddressCache(param.uid);
                            bindCommonAddresses(rpcCommonAddress);
                        }

                    }

                    private void showRecommendFallback(String errorMsg) {
                        // show errorMsg and cached addresses if there is.
                        ArrayList<Address> addresses = null;
                        // Without a target address there is no city to key the cache, so addresses
                        // stays null and only the error text is shown.
                        if (param.targetAddress != null) {
                            addresses = model
                                    .getRecommendPoisCache(param.targetAddress.cityId,
                                            param.addressType);
                        }
                        if (param == null || CollectionUtil.isEmpty(addresses)) {
                            // The error text goes to setCity rather than to a separate error view.
                            view.setCity(errorMsg);
                        } else {
                            view.showContentView();
                            view.showAddressList(addresses);
                            if (param.addressType != 3 && param.addressType != 4) {
                                // 显示缓存的常用地址
                                RpcCommonAddress rpcCommonAddress =
                                        model.getCommonAddressCache(param.uid);
                                bindCommonAddresses(rpcCommonAddress);
                            }
                        }
                    }
                });
    }

    @Override
    public final void searchSuggestion(final AddressParam param,
                                       final String query, boolean useCache) {

        this.view.clearSearchAddress();
        // City selection is turned off for this search, and none of its callback paths turn it
        // back on; in this class only bindCommonAddresses and loadCommonAddress's failure path
        // enable it.
        this.view.setSelectCityEnabled(false);
        // The start time is taken before the request, so costTime covers the whole model call,
        // whatever the model does with useCache.
        final long startTime = System.currentTimeMillis();
        this.model.getSuggestPoiList(param, query, useCache,
                new ResultCallback() {
                    @Override
                    public void handleResult(Object result) {
                        handleSuggestResult((RpcAddress) result);
                    }

                    @Override
                    public void handleFailure(IOException e) {
                        if (NetUtil.isNetworkError(e)) {
                            showSelectedFallback(
                                    view.getString(R.string.poi_one_address_error_net));
                        } else {
                            showSelectedFallback(view.getString(R.string.poi_one_address_error_message));
                        }

                        String errorMsg = e == null ? "" : e.toString();
                        TraceUtil.trackSugFail(param.currentAddress, param.phoneNumber, errorMsg);
                    }

                    private void handleSuggestResult(RpcAddress rpcAddress) {
                        // For example, a start at 1000 ms and a callback at 1250 ms report "250"
                        // to AddressTrack. Null replies are traced too.
                        long endTime = System.currentTimeMillis();
                        long costTime = endTime - startTime;
                        AddressTrack.trackQueryInput(param, rpcAddress, query,
                                String.valueOf(costTime));

                        // A null or empty reply leaves the already cleared list in place and only
                        // hides the keyboard.
                        if (rpcAddress == null || CollectionUtil.isEmpty(rpcAddress.getResult())) {
                            view.hideKeyboard();
                        } else {
                            view.showContentView();
                            view.showAddressList(rpcAddress.getResult());
                        }
                    }

                    private void showSelectedFallback(String errorMsg) {
                        // Falls back to addresses picked earlier, which selectAddress stores, not
                        // to recommendations.
                        ArrayList<Address> addresses = model.getSelectedAddressesCache();
                        if (param == null || CollectionUtil.isEmpty(addresses)) {
                            view.setCity(errorMsg);
                        } else {
                            // addressType 1 shows the fallback through showSuggestList; every
                            // other type uses showSearchResults.
                            if (param.addressType == 1) {
                                view.showSuggestList(addresses);
                            } else {
                                view.showSearchResults(addresses);
                            }
                        }
                    }
                });
    }

    @Override
    public final void selectAddress(AddressParam param, Address address) {

        // 缓存选中地址
        if (address != null) {
            // The address is stored for every addressType, so the suggestion fallback in
            // searchSuggestion can show it later.
            model.putSelectedAddressCache(address);
        }

        // Only addressType 2 reports the choice to the server. Both callback paths ignore the
        // outcome, so an upload failure is never shown.
        if (param.addressType == 2) {
            model.uploadPoi(param, address, new ResultCallback() {

                @Override
                public void handleResult(Object result) {
                    handleUploadResult((String) result);
                }

                @Override
                public void handleFailure(IOException e) {
                    // no-op
                }

                private void handleUploadResult(String rpcAddress) {
                    // no-op
                }
            });
        }
    }

    @Override
    public final void loadCommonAddress(final AddressParam param) {

        // 家和公司地址页，不请求常用地址
        if (param.addressType == 3 || param.addressType == 4) {
            view.setSelectCityEnabled(false);
            return;
        }

        // 如果有常用地址先显视
        RpcCommonAddress rpcCommonAddressCache =
                model.getCommonAddressCache(param.uid);
        // Cached entries are bound first so home and company appear at once; a successful network
        // reply then binds them again.
        bindCommonAddresses(rpcCommonAddressCache);

        model.getCommonAddress(param, new ResultCallback() {
            @Override
            public void handleResult(Object result) {
                handleCommonResult((RpcCommonAddress) result);
            }

            @Override
            public void handleFailure(IOException e) {
                // On failure the cached binding stays in place, and city selection is enabled here
                // because bindCommonAddresses does not run.
                view.setSelectCityEnabled(true);
            }

            private void handleCommonResult(
                    RpcCommonAddress rpcCommonAddress) {

                bindCommonAddresses(rpcCommonAddress);

            }
        });

    }

    /**
     * Resets both slots to null before binding, so an invalid or empty reply clears home and
     * company instead of leaving old values. Entries are matched by name against the home and
     * company string resources, and other names are ignored. If two entries share a name, each is
     * passed in turn, so the view receives the later one last.
     */
    private void bindCommonAddresses(RpcCommonAddress commonAddress) {
        view.setSelectCityEnabled(true);
        view.showCommonAddress(null);
        view.updateCommonAddress(null);
        if (commonAddress == null
                || commonAddress.errno != 0
                || CollectionUtil.isEmpty(commonAddress.commonAddresses)) {
            return;
        }

        for (CommonAddress address : commonAddress.commonAddresses) {
            if (address != null && view.getString(R.string.poi_one_address_home_param).equals(
                    address.name)) {
                view.showCommonAddress(address);
            } else if (address != null && view.getString(R.string.poi_one_address_company_param).equals(
                    address.name)) {
                view.updateCommonAddress(address);
            }
        }
    }

    @Override
    public final void saveCommonAddress(AddressParam param, final Address address) {
        // Only addressTypes 3 and 4 save anything; for any other type the call does nothing.
        if (param.addressType == 3 || param.addressType == 4) {
            // The progress dialog is dismissed on both callback paths, so it does not outlive the
            // request.
            view.showProgressDialog(view.getString(R.string.poi_one_address_waiting), true);
            model.setCommonAddress(param, address, new ResultCallback() {
                @Override
                public void handleResult(Object result) {
                    handleSaveResult((RpcCommonAddress) result);
                }

                @Override
                public void handleFailure(IOException e) {
                    view.dismissProgressDialog();
                    if (NetUtil.isNetworkError(e)) {
                        view.showToastError(view.getString(R.string.poi_one_address_error_net));
                    } else {
                        view.showToastError(view.getString(R.string.poi_one_address_error_message));
                    }
                }

                private void handleSaveResult(RpcCommonAddress rpcCommonAddress) {
                    view.dismissProgressDialog();
                    // The row is updated with the address that was sent, not with data from the
                    // reply.
                    view.updateAddressItem(1, address);
                }
            });
        }
    }
}
