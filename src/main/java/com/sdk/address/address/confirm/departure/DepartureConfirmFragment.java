/*
 * Hosts the departure-confirmation search screen: a header with a city/address input pair, a city
 * picker list and a bottom list of address results, and it switches between the two lists.
 * onViewCreated wires everything once the view exists: it reads the PoiSelectParam from the
 * arguments, builds the presenter, configures the header, creates the CityFragment and initialises
 * the bottom container, so the public show/search methods assume it has already run. Header
 * callbacks drive the flow: address queries go to the bottom container with the current
 * text-search session id, city text filters the city fragment, and picking a city returns to
 * address editing. The hosting activity is reached through activityListener for cancel, back and a
 * delayed follow-up step. A local broadcast receiver is registered in onViewCreated and
 * unregistered in onDestroyView.
 */
package com.sdk.address.address.confirm.departure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.omega.sdk.Omega;
import com.lorretro.djcar.business.common.map.helper.ParamMapHelper;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.address.bottom.BottomAddressRvContainer;
import com.sdk.address.address.bottom.OnAddressSelectedListener;
import com.sdk.address.address.bottom.type.PoiSelectType;
import com.sdk.address.address.presenter.DepartureAddressPresenter;
import com.sdk.address.city.view.CityFragment;
import com.sdk.address.fastframe.ProgressDialogFragmentV2;
import com.sdk.address.report.SugReportPoiWrapper;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.util.VioceAssistantController;
import com.sdk.address.widget.DepartureConfirmCityAndAddressItem;
import com.sdk.address.widget.empty.EmptyView;
import com.sdk.poibase.IdGenerator;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class DepartureConfirmFragment extends Fragment implements IDepartureConfirmAddressView {
    /**
     * Most recent city-filter text typed in the header. onQueryCity sets it, and it is reported
     * with the chosen city name when a city is picked.
     */
    public String lastQuery;

    public interface OnDepartureConfirmFragmentListener {
    }

    public ViewGroup cityListContainer;
    public DepartureConfirmFragmentHeaderView headerView;
    public DepartureConfirmCityAndAddressItem startPoiSearchItem;

    /**
     * Session id stamped onto every address query. It stays empty until onHideCityAndShowAddress
     * generates a fresh one, so each switch from the city list to address search starts a new
     * session.
     */
    public String textSearchSessionId = "";

    /**
     * Overwritten from poiSelectParam.isUseStationCardInConfirmPage in onViewCreated. Together
     * with departureAddress and pickAirportMode, it decides whether tapping the address opens the
     * station dialog instead of edit mode.
     */
    public boolean useStationCard = true;
    /**
     * Set in onViewCreated only when the incoming start POI has srctag "android_default".
     * Otherwise it stays null, and the station dialog is not offered.
     */
    public DepartureAddress departureAddress = null;//默认出发点
    /**
     * True when callerId is "pick_airport". In that mode the city and address fields are locked
     * and the station dialog is suppressed.
     */
    public boolean pickAirportMode = false;

    public BottomAddressRvContainer bottomAddressContainer;
    /**
     * Not assigned in this class. onViewCreated passes the reference it holds at that moment to
     * the bottom container, so a value assigned later never reaches the container.
     */
    public OnAddressSelectedListener addressSelectedListener;
    public CityFragment cityFragment = null;
    public PoiSelectParam poiSelectParam = null;
    /**
     * Link back to the hosting activity through its this$0 field. While it is null, cancel, back
     * and the delayed start-point step do nothing.
     */
    public DepartureConfirmActivity$3 activityListener;

    public DepartureAddressPresenter addressPresenter = null;
    public VioceAssistantController voiceAssistant;
    /**
     * Handles the empty-results view. A report-new-address request opens the report flow only
     * while the fragment is added, passing the container's entrance parameters, and item clicks
     * are ignored.
     */
    public final EmptyView.OnEmptyAddressListener emptyAddressListener = new EmptyView.OnEmptyAddressListener() {
        @Override
        public final void onReportNewAddress() {
            DepartureConfirmFragment departureConfirmFragment = DepartureConfirmFragment.this;
            if (departureConfirmFragment.isAdded()) {
                SugReportPoiWrapper.startReport(departureConfirmFragment.getActivity(), departureConfirmFragment.poiSelectParam, ReportEntry.DetailPageType.TYPE_ADD_NEW, null, departureConfirmFragment.bottomAddressContainer.getEmptyViewReportNewEntranceParam());
            }
        }

        @Override
        public final void onEmptyItemClick(Object obj) {
        }
    };

    /**
     * Forwards non-empty header text to the caller-supplied searchTextCallback together with the
     * param's address type. Empty text, or a missing param, callback or activity, is dropped
     * without any call.
     */
    public final DepartureConfirmFragmentHeaderView.OnDepartureConfirmTextChangeListener headerTextChangeListener = new DepartureConfirmFragmentHeaderView.OnDepartureConfirmTextChangeListener() {
        @Override
        public final void onTextChanged(String str) {
            if (!TextUtils.isEmpty(str)) {
                DepartureConfirmFragment departureConfirmFragment = DepartureConfirmFragment.this;
                PoiSelectParam l = departureConfirmFragment.poiSelectParam;
                if (!(l == null || l.searchTextCallback == null || departureConfirmFragment.getActivity() == null)) {
                    departureConfirmFragment.poiSelectParam.searchTextCallback.onSearchTextCallBack(str, departureConfirmFragment.getActivity(), departureConfirmFragment.poiSelectParam.addressType);
                }
            }
        }
    };
    /**
     * Always leaves map-display mode first. With true it enters address editing: it enables the
     * address field, turns on its text watcher, focuses it and shows the bottom list. With false
     * it switches the item back to city mode and shows the city list instead.
     */
    public final void setEditMode(boolean z) {
        DepartureConfirmFragmentHeaderView headerView;
        headerView = this.headerView;
        headerView.setMapDisplayMode(false);
        if (!z) {
            this.startPoiSearchItem.switchToCityMode();
            showCityList();
            return;
        }
        this.startPoiSearchItem.setAddressEditViewEnableEdit(true);
        this.startPoiSearchItem.setSearchAddressTextWatcher(true);
        this.startPoiSearchItem.addressEditView.requestFocus();
        // 8 and 0 are View.GONE and View.VISIBLE: the city list is hidden while the address
        // results are shown.
        this.cityListContainer.setVisibility(8);
        this.bottomAddressContainer.setVisibility(0);

    }



    /**
     * This and the following helpers delegate to bottomAddressContainer, which is only assigned in
     * onViewCreated, so they must not be called before the view is created.
     */
    public final void clearBottomList() {
        bottomAddressContainer.clearList();
    }

    public final void searchBottomList(String str) {
        bottomAddressContainer.updateQuery(str);
    }

    public final void showBottomList() {
        bottomAddressContainer.showDefaultList();
    }

    public final void showTipsBar(TipsBarInfo tipsBarInfo, String str) {
        bottomAddressContainer.addressListView.showTipsBar(tipsBarInfo, str);
    }

    /**
     * Routes the header's input events: address text goes to the bottom container, city text goes
     * to the city fragment, and focus and mode changes toggle which list is visible.
     */
    public final IHeaderItemListener headerItemListener = new IHeaderItemListener() {
        @Override
        public final void onQueryAddress(int i, PoiSelectParam poiSelectParam, String str) {
            DepartureConfirmFragment departureConfirmFragment = DepartureConfirmFragment.this;
            if (departureConfirmFragment.voiceAssistant != null) {
                if (TextUtils.isEmpty(str)) {
                    departureConfirmFragment.voiceAssistant.getClass();
                } else {
                    departureConfirmFragment.voiceAssistant.getClass();
                }
            }
            // The session id is written onto the param passed in by the header before searching.
            // The query string is then saved on the fragment's own param, which is a separate
            // object from the header's clone.
            poiSelectParam.textSearchSessionID = departureConfirmFragment.textSearchSessionId;
            departureConfirmFragment.bottomAddressContainer.searchAddress(i, poiSelectParam, str);
            departureConfirmFragment.poiSelectParam.query = str;
        }

        @Override
        public final void onQueryCity(int i, String str) {
            DepartureConfirmFragment departureConfirmFragment = DepartureConfirmFragment.this;
            // Stored before the tracking step so that a later city pick can report the text that
            // led to it.
            departureConfirmFragment.lastQuery = str;
            PoiSelectParam l = departureConfirmFragment.poiSelectParam;
            if (l != null) {
                // The tracking event is recorded only when poiSelectParam exists; the city filter
                // below runs either way.
                HashMap hashMap = ParamMapHelper.of("page_id", "indvpickup", "query", str);
                hashMap.put("entrance_page_id", l.entrancePageId);
                hashMap.put("caller_id", l.callerId);
                Omega.trackEvent("didisix_indvpickup_fromqrycity_ck", hashMap);
            }
            Fragment fragment = departureConfirmFragment.cityFragment;
            // Filtering applies only once showCityList has attached cityFragment. Text typed
            // before that is not passed to the list.
            if (fragment != null && fragment.isAdded()) {
                departureConfirmFragment.cityFragment.filterView(str);
            }
        }

        @Override
        public final void onHideCityAndShowAddress() {
            DepartureConfirmFragment departureConfirmFragment = DepartureConfirmFragment.this;
            // A new id is generated on every switch to address search, so queries made after
            // reopening the city list belong to a separate session.
            departureConfirmFragment.textSearchSessionId = IdGenerator.generate();
            departureConfirmFragment.cityListContainer.setVisibility(8);
            departureConfirmFragment.bottomAddressContainer.setVisibility(0);
            DepartureConfirmFragmentHeaderView headerView = departureConfirmFragment.headerView;
            if (headerView != null && headerView.getCurrentFocusCityAddressItem() != null && headerView.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable() != null) {
                TextUtils.isEmpty(headerView.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable().getText());
            }
        }

        @Override
        public final void onCityEditGetFocus(boolean z, EditText editText) {
            DepartureConfirmFragment departureConfirmFragment = DepartureConfirmFragment.this;
            // The keyboard is shown only when the city field gains focus while the fragment is
            // added; losing focus triggers nothing here.
            if (z && departureConfirmFragment.isAdded()) {
                PoiSelectUtils.showInputMethod(DepartureConfirmFragment.this.getActivity(), editText);
            }
        }

        @Override
        public final void onShowCityAndHideAddress() {
            DepartureConfirmFragment.this.showCityList();
        }
    };

    /**
     * Shows the city list over the address results and configures the city fragment by address
     * type. Types 3 and 4 get product id -1, hot-city grouping and a null city list. Other types
     * use the param's product id and its own city list. The fragment is then placed into the
     * departure_confirm_city_list container again on every call.
     */
    public final void showCityList() {
        this.bottomAddressContainer.setVisibility(8);
        this.cityListContainer.setVisibility(0);
        PoiSelectParam poiSelectParam2 = this.poiSelectParam;
        if (poiSelectParam2 == null || (poiSelectParam2.addressType != 3 && this.poiSelectParam.addressType != 4)) {
            this.cityFragment.setProductId(this.poiSelectParam.productid);
            this.cityFragment.setGatherHotCity(false);
            ArrayList cities = this.poiSelectParam.getCities();
            // An empty list leaves the fragment's previously set cities in place rather than
            // clearing them.
            if (!CollectionUtil.isEmpty(cities)) {
                this.cityFragment.setCities(cities);
            }
        } else {
            this.cityFragment.setProductId(-1);
            this.cityFragment.setGatherHotCity(true);
            this.cityFragment.setCities((ArrayList<RpcCity>) null);
        }
        if (isAdded()) {
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            // The transaction is skipped once the activity's fragment manager is destroyed.
            // commitAllowingStateLoss lets it go through even after state has been saved.
            if (!supportFragmentManager.isDestroyed()) {
                CityFragment v = this.cityFragment;
                if (this.cityFragment != null) {
                    supportFragmentManager.beginTransaction().replace(R.id.departure_confirm_city_list, v).commitAllowingStateLoss();
                }
            }
        }
    }

    public final void showRecSug(boolean z, RpcRecSug rpcRecSug) {
        bottomAddressContainer.setRecSug(z, rpcRecSug);
    }

    public final void setAddressText(@Nullable String str, boolean z) {
        bottomAddressContainer.setAddressText(str, z);
    }

    /**
     * Created in onCreateView if absent and reused across calls. progressDialogShowing blocks a
     * second show and is reset on dismiss or on a failed show.
     */
    public ProgressDialogFragmentV2 progressDialog = null;
    public boolean progressDialogShowing = false;

    /**
     * The flag is cleared before dismissing, so it is reset even if dismiss throws; any exception
     * is swallowed.
     */
    public final void dismissProgressDialogV2() {
        try {
            progressDialogShowing = false;
            progressDialog.dismiss();
        } catch (Exception ignored) {
            
        }
    }

    /**
     * Returns true when any of these hold: the fragment is detached or being removed, it has no
     * view or activity, or the activity is finishing or destroyed.
     */
    public final boolean isFragmentDetached() {
        if (isDetached() || isRemoving() || getView() == null || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return true;
        }
        return false;
    }

    public final void addCommonPoi(RpcCommonPoi rpcCommonPoi) {
        bottomAddressContainer.addCommonPoi(rpcCommonPoi);
    }

    public final void removeCommonPoi(RpcCommonPoi rpcCommonPoi) {
        bottomAddressContainer.removeCommonPoi(rpcCommonPoi);
    }

    public final void setCommonAddressShow(boolean z) {
        bottomAddressContainer.addressListView.setCommonAddressViewShow(z);
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Only the first call creates the dialog, so one instance survives view recreation within
        // the same fragment.
        if (progressDialog == null) {
            progressDialog = new ProgressDialogFragmentV2();
        }
        // The container's context is used for inflation, so a non-null container is required.
        // Passing a null parent with attachToRoot false leaves attaching to the fragment
        // machinery.
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.departure_confirm_list_fragment, null, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VioceAssistantController o = voiceAssistant;
        if (o != null) {
            o.getClass();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver from the same application-context manager that onViewCreated
        // used. The step is skipped when no context is available.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).unregisterReceiver(recLeftDragReceiver);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        VioceAssistantController o = voiceAssistant;
        if (o != null) {
            o.getClass();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        VioceAssistantController o = voiceAssistant;
        if (o != null) {
            o.getClass();
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The arguments must carry a PoiSelectParam under "mPoiSelectParam", and everything below
        // dereferences it. requestPageNum is set to 2 before the header clones the param, so the
        // clone also carries 2.
        this.poiSelectParam = (PoiSelectParam) getArguments().getSerializable("mPoiSelectParam");
        this.poiSelectParam.requestPageNum = 2;
        this.useStationCard = this.poiSelectParam.isUseStationCardInConfirmPage;
        PoiSelectPointPair startPoiAddressPair = this.poiSelectParam.startPoiAddressPair;
        // departureAddress is built only if the start pair, its POI and its base info all exist
        // and srctag equals "android_default". The base info's displayname is passed in as the
        // address text.
        if (!(startPoiAddressPair == null || startPoiAddressPair.rpcPoi == null || !startPoiAddressPair.rpcPoi.isBaseInforNotEmpty() || startPoiAddressPair.rpcPoi.base_info == null || !"android_default".equals(startPoiAddressPair.rpcPoi.base_info.srctag))) {
            this.departureAddress = new DepartureAddress(this.poiSelectParam.startPoiAddressPair.rpcPoi, false, startPoiAddressPair.rpcPoi.base_info.displayname);
        }
        this.addressPresenter = new DepartureAddressPresenter(getContext(), this, poiSelectParam.isGlobalRequest);
        getActivity().hashCode();
        DepartureConfirmFragmentHeaderView header = (DepartureConfirmFragmentHeaderView) getView().findViewById(R.id.departure_header_view);
        this.headerView = header;

        // Initialise the header view with a copy of the selection parameters
        PoiSelectParam param = this.poiSelectParam;
        // The header works on its own clone, so setting addressType to 1 below affects only the
        // header. The fragment's param, used for the city list and the bottom container, keeps its
        // original type.
        header.poiSelectParam = param.clone();
        DepartureConfirmCityAndAddressItem item = header.startPoiSearchItem;
        // The start item gets the header's listener and text watcher; the watcher is both stored
        // on the item and added to its input, so typing reaches the header.
        item.cityAddressItemListener = header.cityAddressItemListener;
        TextWatcher watcher = item.addressTextWatcher = header.addressTextWatcher;
        item.addressInput.addTextChangedListener(watcher);
        PoiSelectParam headerParam = header.poiSelectParam;
        headerParam.addressType = 1;
        header.startPoiSearchItem.initParam(headerParam);
        PoiSelectParam headerParam1 = header.poiSelectParam;
        // City switching is wired only when the param both shows city selection and allows it.
        if (headerParam1.showSelectCity && headerParam1.canSelectCity) {
            header.startPoiSearchItem.setChangeModeListener(header.changeModeListener);
        }
        header.startPoiSearchItem.getSearchAddressEditTextErasable().setOnFocusChangeListener(new DepartureConfirmFragmentHeaderView$4(header));
        header.startPoiSearchItem.getSearchCityEditTextErasable().setOnFocusChangeListener(new DepartureConfirmFragmentHeaderView$5(header));
        // With a preset start point, the address field becomes read-only and click-handled. The
        // header's city comes from the POI base info, falling back to the pair's rpcCity when that
        // lookup returns null.
        if (param.isStartPoiAddressPairNotEmpty()) {
            header.startPoiSearchItem.setAddressEditViewEnableEdit(false);
            header.startPoiSearchItem.getSearchAddressEditTextErasable().setOnClickListener(new DepartureConfirmFragmentHeaderView$2(header));
            header.currentCity = PoiSelectUtils.getCityFromPoiInfo(param.startPoiAddressPair.rpcPoi.base_info);
            if (header.currentCity == null) {
                header.currentCity = param.startPoiAddressPair.rpcCity;
            }
            header.startPoiSearchItem.setPoiSelectPointPairValue(param.startPoiAddressPair);
        }
        header.startPoiSearchItem.getSearchAddressEditTextErasable().setClearListener(new DepartureConfirmFragmentHeaderView$3(header));
        RpcCity currentCity = header.currentCity;
        // updateCity runs only when a city is set on the header; otherwise the item's city is left
        // untouched.
        if (currentCity != null) {
            header.startPoiSearchItem.updateCity(currentCity);
        }

        // A tap offers the station dialog when a default departure exists, station cards are
        // enabled and airport mode is off; otherwise it enters edit mode directly. If the dialog's
        // getInstance returns null in that first case, the tap does nothing.
        headerView.setOnStartOnlyHeaderViewListener(new DepartureConfirmFragmentHeaderView.OnStartOnlyHeaderViewListener() {
            @Override
            public final void OnChangeSearchAddressMode() {
                DepartureConfirmFragment departureConfirmFragment = DepartureConfirmFragment.this;
                if (departureConfirmFragment.departureAddress != null && departureConfirmFragment.useStationCard && !departureConfirmFragment.pickAirportMode) {
                    if (DepartureStationDialog.getInstance() != null) {
                        DepartureStationDialog.getInstance().showDialog();
                    }
                } else {
                    departureConfirmFragment.setEditMode(true);
                }
            }
        });
        // Assigned after the tap listener above is registered, but that listener reads the field
        // at tap time, so it sees this value.
        this.pickAirportMode = "pick_airport".equals(this.poiSelectParam.callerId);
        if (this.pickAirportMode) {
            headerView.setAddressCityEditViewEnableEditAndClick(false);
            headerView.setPickAirportHeader(this.poiSelectParam.flightNo);
        }
        // Cancel records a tracking event only when a param exists, then has the host activity
        // dismiss the page and play a fade-out exit animation with no enter animation.
        headerView.findViewById(R.id.departure_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepartureConfirmFragment departureConfirmFragment = DepartureConfirmFragment.this;
                PoiSelectParam l = departureConfirmFragment.poiSelectParam;
                if (l != null) {
                    HashMap hashMap = androidx.core.content.a_2.x("page_id", "indvpickup");
                    hashMap.put("caller_id", l.callerId);
                    hashMap.put("entrance_page_id", l.entrancePageId);
                    Omega.trackEvent("didisix_indvpickup_fromcancel_ck", hashMap);
                }
                DepartureConfirmActivity$3 listener = departureConfirmFragment.activityListener;
                if (listener != null) {
                    DepartureConfirmActivity activity = listener.this$0;
                    DeparturePin departurePin = activity.departurePin;
                    DepartureConfirmActivity.dismissPage(activity);
                    activity.overridePendingTransition(0, R.anim.poi_one_address_alpha_out);
                }
            }
        });
        // Back records its own tracking event and then leaves the actual back handling to the host
        // activity's onBackClicked.
        headerView.findViewById(R.id.departure_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepartureConfirmFragment departureConfirmFragment = DepartureConfirmFragment.this;
                PoiSelectParam l = departureConfirmFragment.poiSelectParam;
                if (l != null) {
                    HashMap hashMap = androidx.core.content.a_2.x("page_id", "indvpickup");
                    hashMap.put("entrance_page_id", l.entrancePageId);
                    hashMap.put("caller_id", l.callerId);
                    Omega.trackEvent("map_indvpickup_back_ck", hashMap);
                }
                DepartureConfirmActivity$3 listener = departureConfirmFragment.activityListener;
                if (listener != null) {
                    listener.this$0.onBackClicked();
                }
            }
        });
        // Assigned here, after the header setup, and read later by setEditMode and the
        // city-selection callback.
        startPoiSearchItem = headerView.getStartPoiSearchItem();
        this.cityListContainer = (ViewGroup) getView().findViewById(R.id.departure_confirm_city_list);
        // A fresh CityFragment is configured here but not attached; showCityList attaches it when
        // the list is first shown.
        cityFragment = new CityFragment();
        cityFragment.setProductId(this.poiSelectParam.productid);
        cityFragment.setFirstClassCity(this.poiSelectParam.showAllCity);
        cityFragment.setGatherHotCity(false);
        cityFragment.setShowCityIndexControlView(true);
        // On a city pick, the choice is tracked with the last filter text. Then, if the city is
        // non-null and the fragment is added, the screen switches to address editing in that city.
        // The same-city check runs before setCitySelected updates the header, so it compares the
        // new city against the previous one.
        cityFragment.setCitySelectedListener(new CityFragment.OnCitySelectedListener() {
            @Override
            public final void onCitySelected(RpcCity city) {
                DepartureConfirmFragment departureConfirmFragment = DepartureConfirmFragment.this;
                PoiSelectParam l = departureConfirmFragment.poiSelectParam;
                // A null city is tracked with an empty display name and then causes no view
                // change.
                String cityName = city == null ? "" : city.name;
                String query = departureConfirmFragment.lastQuery;
                if (l != null) {
                    HashMap hashMap = ParamMapHelper.of("page_id", "indvpickup", "display_name", cityName);
                    hashMap.put("query", query);
                    hashMap.put("entrance_page_id", l.entrancePageId);
                    hashMap.put("caller_id", l.callerId);
                    Omega.trackEvent("didisix_indvpickup_fromlistcity_ck", hashMap);
                }
                if (city != null && departureConfirmFragment.isAdded()) {
                    DidiAddressCustomInjector injector = DidiAddressCustomInjector.getInstance();
                    departureConfirmFragment.getActivity().hashCode();
                    injector.getClass();
                    boolean sameCity = PoiSelectUtils.isSameCity(city, departureConfirmFragment.startPoiSearchItem.getCurrentRpcCity());
                    departureConfirmFragment.headerView.setCitySelected(city);
                    departureConfirmFragment.cityListContainer.setVisibility(8);
                    departureConfirmFragment.bottomAddressContainer.setVisibility(0);
                    departureConfirmFragment.bottomAddressContainer.showDefaultList();
                    departureConfirmFragment.startPoiSearchItem.setAddressEditViewEnableEdit(true);
                    departureConfirmFragment.startPoiSearchItem.setSearchAddressTextWatcher(true);
                    departureConfirmFragment.headerView.startPoiSearchItem.addressEditView.requestFocus();
                    // A different city invalidates the previously entered address
                    if (!sameCity) {
                        departureConfirmFragment.startPoiSearchItem.setPoiAddress(null);
                    }
                }
            }
        });
        RpcPoiBaseInfo currentAddress = this.poiSelectParam.currentAddress;
        // Pre-selects the city of the current address in the city list when one is known.
        if (currentAddress != null) {
            cityFragment.setCity(currentAddress.getCity());
        }
        // init receives the activity's hash code, the fragment's own param (not the header clone)
        // and null as the third argument. The presenter and listeners are attached only after
        // init.
        this.bottomAddressContainer = (BottomAddressRvContainer) getView().findViewById(R.id.departure_bottom_address_list_view);
        this.bottomAddressContainer.setPoiSelectType(PoiSelectType.DEPARTURE_CONFIRM);
        BottomAddressRvContainer container = this.bottomAddressContainer;
        int activityHashCode = getActivity().hashCode();
        PoiSelectParam containerParam = this.poiSelectParam;
        FragmentActivity activity = getActivity();
        getFragmentManager();
        container.init(activityHashCode, containerParam, null, activity);
        this.bottomAddressContainer.addressListView.setHostActivity(getActivity());
        this.bottomAddressContainer.setAddressPresenter(addressPresenter);
        this.bottomAddressContainer.setAddressSelectedListener(addressSelectedListener);
        this.bottomAddressContainer.setOnEmptyAddressListener(emptyAddressListener);
        DepartureConfirmActivity$3 listener = this.activityListener;
        if (listener != null) {
            DepartureConfirmActivity hostActivity = listener.this$0;
            PoiSelectParam hostParam = hostActivity.poiSelectParam;
            PoiSelectPointPair hostStartPair;
            // The host schedules a follow-up step 50 ms later on its root view when its param has
            // no positive city id or no usable start POI. For example, city_id 0 schedules it,
            // while city_id 5 with a non-empty start POI does not.
            if (hostParam.city_id < 1 || (hostStartPair = hostParam.startPoiAddressPair) == null || !hostStartPair.isRpcPoiNotempty()) {
                hostActivity.rootView.postDelayed(new DepartureConfirmActivity$19(hostActivity), 50L);
            }
        }
        getActivity();
        voiceAssistant = new VioceAssistantController();
        // Header callbacks are connected last, after the bottom container and city fragment exist,
        // because onQueryAddress, onQueryCity and the list switching use them.
        headerView.setPoiSelectHeaderViewListener(headerItemListener);
        headerView.setOnDepartureConfirmTextChangeListener(headerTextChangeListener);
        if (getContext() != null) {
            // The receiver listens on the application-context local broadcast manager for
            // "sdk_address_rec_left_drag_action". onDestroyView removes it, so it lives as long as
            // the view.
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(recLeftDragReceiver, new IntentFilter("sdk_address_rec_left_drag_action"));
        }
    }

    /**
     * Updates the dialog text on every call, but shows the dialog only when it is not flagged as
     * showing, not already added and an activity exists. The cancel listener routes back to
     * dismissProgressDialogV2 so that the flag is reset.
     */
    public final void showProgressDialogV2(String str, boolean z) {
        try {
            progressDialog.setContent(str, true);
            if (progressDialogShowing) {
                return;
            }
            if (!progressDialog.isAdded() && getActivity() != null) {
                progressDialogShowing = true;
                progressDialog.show(getActivity().getSupportFragmentManager(), "ProgressDialogFragment");
                progressDialog.cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialogInterface) {
                        DepartureConfirmFragment.this.dismissProgressDialogV2();
                    }
                };
            }
        } catch (Exception e) {
            // If showing throws, one retry follows the reflective step, this time using the
            // dialog's simple class name as the tag. A second failure resets the flag.
            try {
                // Clear the saved-state flag so the dialog can still be shown
                Field declaredField = Class.forName("androidx.fragment.app.FragmentManagerImpl").getDeclaredField("mStateSaved");
                declaredField.setAccessible(true);
                declaredField.set(getActivity().getSupportFragmentManager(), Boolean.FALSE);
                progressDialog.setContent(str, true);
                progressDialog.show(getActivity().getSupportFragmentManager(), progressDialog.getClass().getSimpleName());
            } catch (Exception ignored) {
                progressDialogShowing = false;

            }
        }
    }


    /**
     * Messages longer than 20 characters get a long toast and shorter ones a short toast: 21
     * characters is long, exactly 20 is short. Null text or a missing context shows nothing.
     */
    public final void showToastError(String str) {
        if (str != null) {
            boolean z = true;
            if (str.length() <= 20) {
                z = false;
            }
            if (getContext() != null) {
                if (z) {
                    ToastHelper.showLongInfo(getContext(), str);
                } else {
                    ToastHelper.showShortInfo(getContext(), str);
                }
            }
        }
    }

    /**
     * Unlike showToastError, this passes the text and context straight to a short toast, whatever
     * the length.
     */
    public final void showToastErrorV2(String str) {
        ToastHelper.showShortInfo(getContext(), str);
    }

    /**
     * Acts only on the rec-left-drag action. Exceptions raised while handling it are logged under
     * the PoiSelectActivity tag instead of propagating.
     */
    public final BroadcastReceiver recLeftDragReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null && "sdk_address_rec_left_drag_action".equals(intent.getAction())) {
                try {
                    VioceAssistantController o = voiceAssistant;
                    if (o != null) {
                        o.getClass();
                    }
                } catch (Exception e) {
                    StringBuilder sb = new StringBuilder("recLeftDragBroadcastReceiver e ");
                    sb.append(e != null ? e.getMessage() : "");
                    PoiBaseLog.log("PoiSelectActivity", sb.toString());
                }
            }
        }
    };
}
