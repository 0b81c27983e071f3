/*
 * Runs the address search-and-select screen. It reads a PoiSelectParam from the launching intent,
 * builds the header search view, the city fragment, the bottom result list and an optional voice
 * assistant, and joins them through the listener fields. Header events send queries either to the
 * bottom list or to the city fragment, and switch which container is visible. A picked address
 * goes through onAddressSelected, which either opens a confirm page for result or calls
 * setResultBack to deliver it by callback, activity result or local broadcast. Confirm-page
 * results return through onActivityResult, keyed by request code; the receivers registered in
 * onCreate are unregistered in onDestroy.
 */
package com.sdk.address.address.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.app.scene.Scene;
import com.didi.sdk.app.scene.SceneManager;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.util.SPUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.AddressCitySelecter;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.IHeaderViewListener;
import com.sdk.address.R;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.sdk.address.address.widget.SweepView;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.AiSearchTrackUtil;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.bottom.BottomAddressRvContainer;
import com.sdk.address.address.bottom.OnAddressSelectedListener;
import com.sdk.address.address.bottom.type.PoiSelectType;
import com.sdk.address.address.presenter.PoiSelectorAddressPresenter;
import com.sdk.address.address.transnational.TransnationalCheckDialog;
import com.sdk.address.address.transnational.TransnationalUtil;
import com.sdk.address.address.viewstack.util.DidiAddressApi;
import com.sdk.address.address.widget.PoiSelectScenePromptView;
import com.sdk.address.address.widget.RecommendBackupServerLayout;
import com.sdk.address.city.view.CityFragment;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.report.SugReportPoiWrapper;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.LocationUtil;
import com.sdk.address.util.PoiPageId;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.address.util.VioceAssistantController;
import com.sdk.address.widget.PoiSelectHeaderView;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLibApolloUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.sdk.poibase.util.AiSearchHelper;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;
import com.sdk.poibase.util.RecSugTrack;

import java.util.ArrayList;
import java.util.Arrays;

public class PoiSelectActivity extends BaseActivity implements IAddressView, IAddressCallback {

    /**
     * Intent extra key for a prefetched RpcRecSug; when onCreate finds one, the list is filled
     * from it instead of being loaded.
     */
    public static final String REC_SUG_RESULT = "rec_sug_result";

    public Scene scene;
    public DidiAddressTheme theme = null;
    protected PoiSelectorAddressPresenter mAddressPresenter = null;
    public PoiSelectParam param = null;
    /**
     * Read from the launching intent's "request_code" extra, -1 when absent. It is passed to
     * addressResultCallback, and the values 10 and 11 turn on the cross-border block in
     * onAddressSelected.
     */
    public int requestCode = -1;
    /**
     * Set in onAddressSelected before setResultBack, then copied into request_source_type,
     * AddressResult.isRec and the "rec" broadcast extra.
     */
    public boolean recSelected;
    /**
     * The last address passed to setResultBack, reported as the exit result in onDestroy; it stays
     * null when the user leaves without choosing.
     */
    public RpcPoi resultPoi;
    public ViewGroup cityContainer = null;
    public CityFragment cityFragment = null;
    public IPoiBaseApi poiBaseApi = null;

    /**
     * Latest text typed in the city search box; onCitySelected sends it with the city-click
     * tracking.
     */
    public String cityName;
    public PoiSelectHeaderView headerView = null;
    public View cancelButton = null;
    public BottomAddressRvContainer bottomContainer = null;
    public VioceAssistantController assistantController;
    public RecommendBackupServerLayout backupServerLayout;

    /**
     * Together with originAddress, filled only from confirm-page results in onActivityResult and
     * forwarded in the selection broadcast of setResultBack; both are null until such a result
     * arrives.
     */
    public String operation;
    public RpcPoi originAddress;
    /**
     * Null means not computed yet; setSearchRecordView fills it on its first call, so the
     * preference is read once per activity.
     */
    public Boolean searchRecordEnabled = null;
    /**
     * True when the launching param carried a query. loadContentView keeps param.query while this
     * is set and resets the flag on every call.
     */
    public boolean hasPendingQuery = false;
    /**
     * Handles header events. It decides whether the city list or the address list is shown, and
     * whether the voice assistant is visible.
     */
    public final IHeaderViewListener headerViewListener = new IHeaderViewListener() {
        @Override
        public void onQueryCity(int state, String query) {
            cityName = query;
            PoiSelectorAddressTrack.trackRecSugCityQuery(param, query);
            // showCityContent attaches the fragment only when the city list is first shown, so
            // filtering is skipped until then.
            if (cityFragment != null && cityFragment.isAdded()) {
                cityFragment.filterView(query);
            }
        }

        @Override
        public void onHideCityAndShowAddress() {
            hideCityContent();
            if (assistantController != null) {
                // The assistant comes back only when the focused address box exists and is empty,
                // so returning to the list with typed text keeps it hidden.
                if (headerView != null && headerView.getCurrentFocusCityAddressItem() != null
                        && headerView.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable() != null &&
                TextUtils.isEmpty(headerView.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable().getText())) {
                    assistantController.showAssistant();
                }
            }
        }

        @Override
        public void onQueryAddress(int state, PoiSelectParam param, String query) {
            if (assistantController != null) {
                // An empty query shows the assistant; any text hides it and records the first
                // input time for tracking.
                if (TextUtils.isEmpty(query)) {
                    assistantController.showAssistant();
                } else {
                    assistantController.hideAssistant();
                    // Here param is the callback argument, which hides the field; the field is
                    // reached below through PoiSelectActivity.this.
                    if (param.recSugTrack != null) {
                        param.recSugTrack.recordFirstInputTime();
                    }
                }
            }
            if (PoiSelectActivity.this.param.searchTextCallback != null) {
                // A null query is handed to the search-text callback as an empty string.
                PoiSelectActivity.this.param.searchTextCallback.onSearchTextCallBack(query == null ? "" : query.toString(), PoiSelectActivity.this, PoiSelectActivity.this.param.addressType);
            }
            // The search itself runs in the bottom list, which onCreate must already have set.
            bottomContainer.queryAddress(state, param, query);
        }

        @Override
        public void onShowCityAndHideAddress() {
            showCityContent();
            if (assistantController != null) {
                assistantController.hideAssistant();
            }
        }

        @Override
        public void onCityEditGetFocus(boolean hasFocus, EditText cityEditText) {

        }
    };

    /**
     * Handles a tapped address. Checks run in order: minibus callers go to a minibus confirm page,
     * then extend_info may open a destination or departure confirm page, then a cross-border check
     * applies for request codes 10 and 11. The address is returned through setResultBack with type
     * 1 only when none of these returns first.
     */
    public final OnAddressSelectedListener addressSelectedListener = new OnAddressSelectedListener() {
        @Override
        public void onAddressSelected(RpcPoi addrItem, boolean isRec) {
            if (addrItem == null) {
                return;
            }

            // Minibus callers never get the address back directly. A clone with local broadcast
            // turned off goes to a confirm page, and its result comes back in onActivityResult
            // under 11137 or 11138.
            if (Arrays.asList("minibus", "intelligent_minibus").contains(param.callerId)) {
                // This local hides the operation field, which stays unchanged.
                String operation = isRec ? "rec_map_choose_t" : "sug_map_choose_t";
                PoiSelectParam clone = param.clone();
                clone.isSendLocalBroadcast = false;
                // Type 1 fills the clone's start pair and type 2 its end pair, matching the
                // departure and destination log lines.
                if (1 == param.addressType) {
                    PoiBaseBamaiLog.i("PoiSelectActivity", "enter minibus departure confirm page, callerId:" + param.callerId);
                    clone.startPoiAddressPair = new PoiSelectPointPair(addrItem);

                    // The dialog-style page is used only for intelligent_minibus with the
                    // new-style flag on, so the last argument is always 1 in this branch; the
                    // other branch gives 0 for minibus.
                    if (TextUtils.equals(param.callerId, "intelligent_minibus")
                            && PoiSelectApollo.getMiniBusMapConfirmPageIsNewStyleExp()) {
                        DidiAddressApiFactory.createApi(getApplicationContext()).selectMiniBusDepartureConfirmDialog(PoiSelectActivity.this,
                                clone,
                                11137,
                                operation,
                                false,
                                TextUtils.equals("minibus", param.callerId) ? 0 : 1);
                    } else {
                        DidiAddressApiFactory.createApi(getApplicationContext()).selectMiniBusDepartureConfirm(PoiSelectActivity.this,
                                clone,
                                11137,
                                operation,
                                false,
                                TextUtils.equals("minibus", param.callerId) ? 0 : 1);
                    }
                } else if (2 == param.addressType) {
                    PoiBaseBamaiLog.i("PoiSelectActivity", "enter minibus destination confirm page, callerId:" + param.callerId);
                    clone.endPoiAddressPair = new PoiSelectPointPair(addrItem);

                    if (TextUtils.equals(param.callerId, "intelligent_minibus")
                            && PoiSelectApollo.getMiniBusMapConfirmPageIsNewStyleExp()) {
                        DidiAddressApiFactory.createApi(getApplicationContext()).selectMiniBusDestinationConfirmDialog(PoiSelectActivity.this,
                                clone,
                                11138,
                                operation,
                                false,
                                TextUtils.equals("minibus", param.callerId) ? 0 : 1);
                    } else {
                        DidiAddressApiFactory.createApi(getApplicationContext()).selectMiniBusDestinationConfirm(PoiSelectActivity.this,
                                clone,
                                11138,
                                operation,
                                false,
                                TextUtils.equals("minibus", param.callerId) ? 0 : 1);
                    }
                }
                // Reached for every address type, so a minibus caller with a type other than 1 or
                // 2 gets nothing from this tap.
                return;
            }

            if (addrItem.extend_info != null) {
                RpcPoiExtendInfo extendInfo = addrItem.extend_info;
                // When tags are not hidden, enableEnterConfirmDropOffPage 1 takes priority and
                // opens the destination confirm page under request code 11135.
                if (!param.hidePoiTag && extendInfo.enableEnterConfirmDropOffPage == 1) {
                    String operation = isRec ? "rec_map_choose_t" : "sug_map_choose_t";
                    enterPoiConfirmPage(addrItem, operation);
                    return;
                } else {
                    PoiBaseBamaiLog.i("PoiSelectActivity", "onAddressSelected() enableConfirmPickup== " + extendInfo.enableConfirmPickup);
                    // enableConfirmPickup 1 opens the departure confirm page instead. The entrance
                    // type is 5 for recommended items and 1 for suggested ones.
                    if (extendInfo.enableConfirmPickup == 1) {
                        String operation = isRec ? "rec_map_choose_t" : "sug_map_choose_t";
                        PoiSelectParam clone = param.clone();
                        clone.startPoiAddressPair = new PoiSelectPointPair(addrItem);
                        clone.entranceDepartureConfirmPageType = isRec ? 5 : 1;
                        enterDepartureConfirmPage(PoiSelectActivity.this, clone, operation);
                        return;
                    }
                }
            }
            recSelected = isRec;
            // Cross-border addresses are blocked only when the page is not in transnational mode
            // and was opened with code 10 or 11; the dialog shows and nothing is returned.
            if (!param.is_transnational) {
                if (requestCode == 10 || requestCode == 11) {
                    if (TransnationalUtil.isPoiTransnational(addrItem)) {
                        TransnationalCheckDialog.blockSetHomeAndCompany("PoiSelectActivity-poi", PoiSelectActivity.this);
                        return;
                    }
                }
            }

            // poiFromType 1 marks the address as picked from the list before it is returned.
            addrItem.poiFromType = 1;
            setResultBack(1, addrItem);
        }

        @Override
        public void onMapSelectEntranceClick(String operation) {
            // The map page works on a clone, so this page's param stays unchanged; the clone
            // carries no search-text callback.
            PoiSelectParam clone = param.clone();
            clone.searchTextCallback = null;
            // For home and company (types 3 and 4), the map page hides common addresses, tips and
            // both map entrances, and uses the home or company hint.
            if (param.isAddressTypeHomeOrCompany()) {
                clone.hideHomeCompany = true;
                clone.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                clone.hideAllTips = true;
                clone.isDispalyDestinationMapEntranceV6 = false;
                clone.isDisplayDepartureMapEntranceV8 = false;
                if (param.addressType == 3) {
                    clone.mapSelectHint = getResources().getString(R.string.base_one_address_input_home);
                } else {
                    clone.mapSelectHint = getResources().getString(R.string.base_one_address_input_company);
                }
            }
            // If the focused header item's city differs from the start pair's city, the clone's
            // start point moves to that city's base info. Otherwise, if there is an end pair and a
            // focused POI, the end point takes that POI and city. getCurrentFocusCityAddressItem
            // is assumed non-null.
            RpcCity city = headerView.getCurrentFocusCityAddressItem().rpcCity;
            if (city != null && param.isStartPoiAddressPairNotEmpty()
                    && !PoiSelectUtils.isSameCity(city, param.startPoiAddressPair.rpcCity)) {
                RpcPoi poi = new RpcPoi(PoiSelectUtils.getBaseInfoFromCity(city, PoiSelectActivity.this));
                clone.startPoiAddressPair.rpcPoi = poi;
                clone.startPoiAddressPair.rpcCity = city;
            } else if (city != null && param.isEndPoiAddressPairNotEmpty()
                    && headerView.getCurrentFocusCityAddressItem().rpcPoi != null) {
                clone.endPoiAddressPair.rpcPoi = headerView.getCurrentFocusCityAddressItem().rpcPoi;
                clone.endPoiAddressPair.rpcCity = city;
            }
            // The clone's addressType picks the page and request code: 3 gives 11141, 4 gives
            // 11142, 2 gives 11135, and 1 opens the departure page with 11136. Any other type
            // opens nothing.
            if (clone.addressType == 3) {
                // The intercept check and the result callback are cleared for types 3, 4 and 2,
                // but kept for the departure page.
                clone.needCheckIntercept = false;
                clone.addressResultCallback = null;
                enterPoiConfirmPage(PoiSelectActivity.this, clone, operation, 11141);
            } else if (clone.addressType == 4) {
                clone.needCheckIntercept = false;
                clone.addressResultCallback = null;
                enterPoiConfirmPage(PoiSelectActivity.this, clone, operation, 11142);
            } else if (clone.addressType == 2) {
                clone.needCheckIntercept = false;
                clone.addressResultCallback = null;
                enterPoiConfirmPage(PoiSelectActivity.this, clone, operation, 11135);
            } else if (clone.addressType == 1) {
                enterDepartureConfirmPage(PoiSelectActivity.this, clone, operation);
            }
        }

        @Override
        public void onAddCommonAddress() {
            // Both guards matter because this can be called before onCreate sets param and the
            // presenter.
            if (mAddressPresenter != null && param != null) {
                mAddressPresenter.requestCommonAddress(param);
            }
        }

        @Override
        public void onAddMyLocation(RpcPoi item) {
            // Home and company pages store the current location through the presenter; other pages
            // return it at once with result type 60.
            if (PoiSelectActivity.this.param.isAddressTypeHomeOrCompany()) {
                mAddressPresenter.setMyLocationToHomeAndCompany(PoiSelectActivity.this.param);
            } else {
                PoiSelectActivity.this.setResultBack(60, item);
            }
        }

        @Override
        public void onTipViewClick(@Nullable PoiSelectParam param) {

        }

        @Override
        public void onAiSearchClick(@Nullable PoiSelectParam param) {
            // The AI search button reuses the map-entrance path with its own operation tag.
            onMapSelectEntranceClick("sug_list_button_ai_t");
        }
    };

    /**
     * Prompt-view callbacks; only the map and add-address taps act, while retry and AI-search do
     * nothing here.
     */
    public final PoiSelectScenePromptView.IScenePromptClickCallback scenePromptClickCallback = new PoiSelectScenePromptView.IScenePromptClickCallback() {
        @Override
        public void onClickSelectFromMap() {
            addressSelectedListener.onMapSelectEntranceClick("top_tab_map_choose_t");
        }

        @Override
        public void onClickAddAddress() {
            // Opens the report page for adding a new place, passing the entrance parameters from
            // the bottom list's empty view.
            SugReportPoiWrapper.startReport(PoiSelectActivity.this, param, ReportEntry.DetailPageType.TYPE_ADD_NEW, null, bottomContainer.getEmptyViewReportNewEntranceParam());
        }

        @Override
        public void onClickRetry() {

        }

        @Override
        public void onClickAiSearch() {

        }
    };

    /**
     * 更新家和公司地址的广播接收者
     */
    public final BroadcastReceiver companyAddressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null) {
                    String action = intent.getAction();
                    if ("sdk_address_update_company_address".equals(action)) {
                        // Type 1 updates home and type 2 company; other values, including the -1
                        // default for a missing extra, are ignored. Any exception, such as a
                        // failed cast of the extra, is caught and dropped.
                        RpcCommonPoi address = (RpcCommonPoi) intent.getSerializableExtra("address");
                        int type = intent.getIntExtra("type", -1);
                        if (type == 1) {
                            updateHomeAddress(address);
                        } else if (type == 2) {
                            updateCompanyAddress(address);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    public final BroadcastReceiver recLeftDragReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null) {
                    String action = intent.getAction();
                    // A left drag on the recommendation list closes the assistant view, if one was
                    // created.
                    if ("sdk_address_rec_left_drag_action".equals(action)) {
                        if (assistantController != null) {
                            assistantController.quitAssistantView();
                        }
                    }
                }
            } catch (Exception e) {
                PoiBaseLog.i("PoiSelectActivity", "recLeftDragBroadcastReceiver e " + (e != null?e.getMessage():""));
            }
        }
    };

    public final BroadcastReceiver finishSugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null) {
                    String action = intent.getAction();
                    // Closing through super.finish skips the overridden finish(), so no exit
                    // animation runs.
                    if ("sdk_address_finish_sug_activity".equals(action)) {
                        PoiSelectActivity.super.finish();
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Builds the page in a fixed order: read param and extras, stop if param is missing, create
     * the presenter, inflate the layout, set up the city fragment, bottom list, assistant and
     * header, choose between loading results and city-search mode, then register the three local
     * receivers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The flag gives dark status-bar icons, which suit the white status-bar background set
        // next.
        int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flag);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, Color.WHITE);

        scene = new Scene("map", "poi_selector");
        // The scene entered here is exited in onDestroy.
        SceneManager.enterServiceScene(scene);

        Intent intent = getIntent();
        RpcRecSug recSUg = null;
        PoiPageId.init(102);
        if (intent != null) {
            param = (PoiSelectParam) intent.getSerializableExtra("ExtraAddressParam");
            if (param != null) {
                // The tracking object is created before anything else uses param; onDestroy
                // reports it and clears it.
                param.recSugTrack = RecSugTrack.createAndRecordPageCreateTime(DidiAddressApi.INSTANCE.isViewStack(param));
                if (!TextUtils.isEmpty(param.query)) {
                    hasPendingQuery = true;
                }
                PoiBaseLog.i("PoiSelectActivity","PoiSelectActivity onCreate mPoiSelectorParam: " + param);
                // Without an explicit search target, the target is a clone of the start point's
                // base info.
                if (param.searchTargetAddress == null && param.isStartPoiAddressPairNotEmpty()) {
                    param.searchTargetAddress = param.startPoiAddressPair.rpcPoi.base_info.clone();
                }
                float fontScale = param.fontScale;
                // A fontScale of 0 means unset. Any other value replaces the resource
                // configuration with defaults plus that scale; for example, 1.3 enlarges text
                // while every other setting goes back to its default.
                if (fontScale != 0) {
                    Resources res = super.getResources();
                    Configuration config = new Configuration();
                    config.setToDefaults();
                    config.fontScale = fontScale;
                    res.updateConfiguration(config, res.getDisplayMetrics());
                }
                PoiSelectorAddressTrack.trackRecSugPageEnter(param);
                // Paging starts again at page 1 each time the page opens.
                param.requestPageNum = 1;
                // Favorites need both the caller's flag and the remote switch, and the entrance
                // also needs favorites support; for example, a true caller flag with the switch
                // off makes both false.
                param.isSupportFavorite = param.isSupportFavorite && PoiBaseLibApolloUtil.isSupportFavorites();
                param.isShowFavoritesEntrance = param.isSupportFavorite && param.isShowFavoritesEntrance;
                // The AI helper started here is stopped in onDestroy under the same isShowAi
                // check.
                if (param.isShowAi) {
                    AiSearchHelper.getInstance().start();
                    AiSearchTrackUtil.INSTANCE.registryRecord(this);
                }
            }
            theme = (DidiAddressTheme) intent.getSerializableExtra("extraTheme");
            recSUg = (RpcRecSug) intent.getSerializableExtra(REC_SUG_RESULT);
            requestCode = intent.getIntExtra("request_code", -1);
            PoiBaseLog.i("PoiSelectActivity", "onCreate requestCode:" + requestCode);
        }

        // Nothing can be built without param, so the page closes through super.finish, without the
        // exit animation.
        if (param == null) {
            super.finish();
            return;
        }

        // Home (3) and company (4) pages show a toolbar with a start-aligned title; all others
        // hide the toolbar.
        if (param != null && param.isAddressTypeHomeOrCompany()) {
            String title = param.addressType == 3 ? getString(R.string.base_one_address_input_home) : getString(R.string.base_one_address_input_company);
            setTitle(title);
            setToolbarVisibility(View.VISIBLE);
            setTitleLayoutGravity(Gravity.START);
        } else {
            setToolbarVisibility(View.GONE);
        }

        poiBaseApi = PoiBaseApiFactory.createDidiApi(this);
        mAddressPresenter = new PoiSelectorAddressPresenter(param.isGlobalRequest, getApplicationContext(), this);
        // The activity's hash code ties the presenter, injector and bottom list to this instance;
        // onDestroy releases the injector claim with the same key.
        mAddressPresenter.setHashCode(this.hashCode());
        if (param.isShowCommonAddress) {
            mAddressPresenter.requestCommonAddress(param);
        }

        DidiAddressCustomInjector.getInstance().claim(this.hashCode());

        setContentView(R.layout.activity_poi_select);

        // A theme's background color wins over the default resource color.
        if (this.theme != null) {
            getContentLayout().setBackgroundColor(this.theme.defaultBackgroundColor);
        } else {
            getContentLayout().setBackgroundColor(getResources().getColor(R.color.poi_select_content_view_bg_color));
        }

        headerView = findViewById(R.id.poi_select_header_view);
        cancelButton = findViewById(R.id.poi_select_cancel_button);
        backupServerLayout = findViewById(R.id.top_backup_server);
        cityContainer = findViewById(R.id.poi_select_city_list);
        cityFragment = new CityFragment();
        cityFragment.setNeedEnableClickCityTopTab(param.isNeedEnableClickCityTopTab);
        cityFragment.setProductId(param.productid);
        cityFragment.setFirstClassCity(param.showAllCity);
        cityFragment.setGatherHotCity(false);
        cityFragment.setShowCityIndexControlView(param.isShowCityIndexControlView);

        // Choosing a city updates any injected city selector and the focused header item, turns
        // address editing back on, and runs the query again with the current address text, or with
        // an empty string when the box is empty.
        cityFragment.setCitySelectedListener(new CityFragment.OnCitySelectedListener() {
            @Override
            public void onCitySelected(RpcCity rpcCity) {
                String cityNameTmp = "";
                // A null city is tracked under an empty name, and then only editing and the query
                // are restored.
                PoiSelectorAddressTrack.trackCityListClick(param, rpcCity == null ? "" : rpcCity.name, cityName);
                if (rpcCity != null) {
                    AddressCitySelecter cityService = DidiAddressCustomInjector.getInstance().getCitySelecter(PoiSelectActivity.this.hashCode());
                    if (cityService != null) {
                        cityService.setSelectCity(rpcCity);
                    }
                    headerView.getCurrentFocusCityAddressItem().setRpcCity(rpcCity, true);
                }
                headerView.setAddressEditIsEditable(true);
                headerView.getCurrentFocusCityAddressItem().setAddressEditFocus();
                //搜索城市内地址列表
                Editable text = headerView.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable().getText();
                headerView.switchToQueryAddress(param.addressType, param, !TextUtils.isEmpty(text) ? text.toString() : cityNameTmp);
            }
        });

        RpcPoiBaseInfo currentAddress = param.currentAddress;
        // The city list starts at the current address's city when the caller gave one.
        if (currentAddress != null ) {
            cityFragment.setCity(currentAddress.getCity());
        }

        bottomContainer = (BottomAddressRvContainer) findViewById(R.id.poi_select_bottom_address_list_view);
        bottomContainer.setPoiSelectType(PoiSelectType.POI_SELECT);
        // init runs before the header-layout setters below and receives this activity as the
        // callback along with the prefetched recSug.
        bottomContainer.init(this.hashCode(), param, recSUg, this, getSupportFragmentManager(), null);
        bottomContainer.rvHeaderLayout.initTopHeaderThirdEntrance();
        bottomContainer.rvHeaderLayout.setLocationViewShow(param.isShowLocation);
        bottomContainer.rvHeaderLayout.showHomeAndCompanyMore();
        bottomContainer.rvHeaderLayout.onlyShowMyLocationAndDragMapView(param.isAddressTypeHomeOrCompany());
        bottomContainer.rvHeaderLayout.setHostActivity(this);
        bottomContainer.rvHeaderLayout.setFavoritesShow(param.isShowFavoritesEntrance);
        bottomContainer.setFavoriteEnable(param.isSupportFavorite);
        bottomContainer.setAddressPresenter(mAddressPresenter);
        bottomContainer.setAddressSelectedListener(addressSelectedListener);
        bottomContainer.setScenePromptClickCallback(scenePromptClickCallback);
        bottomContainer.rvHeaderLayout.setTipsLayoutViewShow(false);
        bottomContainer.setHidePoiTag(param.hidePoiTag);
        bottomContainer.setReportWrongAddressEnable(param.itemReportWrongAddress);

        // The assistant is created only for non-transnational pages that ask for it; every other
        // use of assistantController checks it for null.
        if (param.isVoiceAssistant && !param.is_transnational) {
            assistantController = new VioceAssistantController(this, "PoiSelectActivity");
            assistantController.assistantCreate(bottomContainer);
            // Spoken text goes into the header as an address query, with the flag set to true.
            assistantController.setOnUserSpeaked(text -> headerView.textToQueryAddress(text, true));

            assistantController.setOnAssistantStatusChanged(new VioceAssistantController.OnAssistantStatusChanged() {
                @Override
                public void onWakeUp() {
                    SweepView.closeByObject(getApplicationContext(), new int[]{-1});
                }
            });
        }

        headerView.setPoiSelectHeaderViewListener(headerViewListener);
        headerView.init(this.param);
        headerView.setLeftMarkIconVisible(param.isShowSearchLeftMarkIcon);
        boolean isAddressTypeHomeOrCompany = param.isAddressTypeHomeOrCompany();
        // Home and company pages hide the back button and show the backup-server row; other pages
        // hide the row.
        headerView.setBackButtonVisible(!isAddressTypeHomeOrCompany);
        backupServerLayout.setVisibility(isAddressTypeHomeOrCompany ? View.VISIBLE : View.GONE);
        backupServerLayout.setHaveVerticalMarginToDescLayout(!isAddressTypeHomeOrCompany);
        // Cancel closes through super.finish with a fade-out, skipping the overridden finish()
        // animation.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiSelectorAddressTrack.trackRecSugCancelClick(param);
                PoiSelectActivity.this.setResult(Activity.RESULT_CANCELED);
                PoiSelectActivity.super.finish();
                overridePendingTransition(0, R.anim.poi_one_address_alpha_out);
            }
        });
        // Back goes through the overridden finish(), so the theme's animation or the right-slide
        // exit plays.
        findViewById(R.id.poi_select_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiSelectorAddressTrack.trackRecSugBackClick(param);
                PoiSelectActivity.this.setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        // Used only when there is no start pair, as a fallback origin.
        ReverseGeoResult addressResult = DIDILocationManager.getInstance(this).getLastKnownAddress();

        // Results load only when a usable origin exists and city-search mode is off: either a
        // start pair with valid coordinates, or no start pair and a last known address. For
        // example, a start pair with invalid coordinates forces city-search mode even when a last
        // known address exists.
        if ((param.isStartPoiAddressPairNotEmpty() || addressResult != null)
                && !param.isSearchCityMode
                && (!param.isStartPoiAddressPairNotEmpty() ||
                !LocationUtil.isLatLngInvalid(param.startPoiAddressPair.rpcPoi.base_info.lat, param.startPoiAddressPair.rpcPoi.base_info.lng))) {
            // A prefetched recSug fills the list at once; otherwise loadContentView asks the
            // bottom list to load.
            if (recSUg != null) {
                updateContentView(true, recSUg, recSUg.lang);
            } else {
                loadContentView(savedInstanceState);
            }
        } else {
            // In city-search mode the address box stays locked until a city is picked in
            // onCitySelected.
            headerView.setSearchCityMode();
            headerView.setAddressEditIsEditable(false);
        }

        // Registered on the application context's LocalBroadcastManager, which is the same
        // instance onDestroy unregisters from.
        LocalBroadcastManager.getInstance(getApplicationContext()).
                registerReceiver(companyAddressReceiver, new IntentFilter("sdk_address_update_company_address"));
        LocalBroadcastManager.getInstance(getApplicationContext()).
                registerReceiver(finishSugReceiver, new IntentFilter("sdk_address_finish_sug_activity"));
        LocalBroadcastManager.getInstance(getApplicationContext()).
                registerReceiver(recLeftDragReceiver, new IntentFilter("sdk_address_rec_left_drag_action"));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        SceneManager.exitServiceScene(scene);
        // Tracking runs only when param exists, because onCreate can finish early without one.
        if (param != null) {
            // The start address is reported as null when the start pair is empty.
            RpcPoi startAddress = param.isStartPoiAddressPairNotEmpty() ? param.startPoiAddressPair.rpcPoi : null;
            PoiSelectorAddressTrack.trackRecSugPageExit(param, startAddress, resultPoi);
            if (param.recSugTrack != null) {
                param.recSugTrack.report(param.entrancePageId, param.addressType);
                // Clearing recSugTrack after the report means it is sent once.
                param.recSugTrack = null;
            }
        }

        if (param != null && param.isShowAi) {
            AiSearchHelper.getInstance().stop();
            AiSearchTrackUtil.INSTANCE.unRegistryRecord(this);
        }

        // Releases the claim made in onCreate under the same hash-code key.
        DidiAddressCustomInjector.getInstance().release(this.hashCode());
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(companyAddressReceiver);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(finishSugReceiver);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(recLeftDragReceiver);
        if (assistantController != null) {
            assistantController.assistantDestory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (assistantController != null) {
            assistantController.assistantPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (assistantController != null) {
            assistantController.assistantResume();
        }

        // bottomContainer is null if onCreate returned early for a missing param.
        if (bottomContainer != null) {
            bottomContainer.onResume();
        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        PoiSelectorAddressTrack.trackRecSugBackClick(param);
        PoiSelectActivity.this.setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onBackPressed() {
        // The cancel result is set before super.onBackPressed so it is in place when the page
        // finishes.
        PoiSelectActivity.this.setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * savedInstanceState == null tells loadData this is a fresh start. The current param.query is
     * sent first and then cleared unless a launch query is pending; with a launch query, the first
     * call keeps it, so the next call sends it again before clearing it.
     */
    @Override
    public void loadContentView(final Bundle savedInstanceState) {
        //搜索地址列表界面
        bottomContainer.loadData(savedInstanceState == null, param.query, false);
        if (!hasPendingQuery) {
            param.query = null;
        }
        hasPendingQuery = false;
    }

    @Override
    public void updateContentView(boolean clear, RpcRecSug.TrackParameterForChild trackParameterForChild, ArrayList<RpcPoi> orangeChildren, String highlightText) {

    }

    @Override
    public void updateContentView(boolean clear, RpcRecSug recSug, String highlightText) {
        // The highlight text is passed on so the list can mark the matched part.
        bottomContainer.updateAddressContentView(clear, recSug, highlightText);
    }

    /**
     * The progress, no-result and content states all hide the city list first; the error view and
     * the common-address error leave it as it is.
     */
    @Override
    public void showProgressView() {
        hideCityContent();
        bottomContainer.showAddressProgressView();
    }

    @Override
    public void showNoSearchView(@Nullable String query) {
        hideCityContent();
        bottomContainer.showNoSearchAddressView(query);
    }

    @Override
    public void showErrorView(boolean isNoNetwork, String content) {
        bottomContainer.showAddressErrorView(isNoNetwork, content);
    }

    @Override
    public void showHasCommonAddressButError() {
        bottomContainer.showHasCommonAddressButError();
    }

    @Override
    public void showContentView() {
        hideCityContent();
        bottomContainer.showAddressContentView();
    }

    /**
     * Home and company pages get an unfiltered hot-city list (productId -1, cities null). Other
     * pages use the caller's product and city list, and keep the fragment's current list when
     * param has none.
     */
    @Override
    public void showCityContent() {
        bottomContainer.setVisible(false);
        cityContainer.setVisibility(View.VISIBLE);
        if (param != null && (param.addressType == 3 || param.addressType == 4)) {
            cityFragment.setProductId(-1);
            cityFragment.setGatherHotCity(true);
            cityFragment.setCities(null);
        } else {
            cityFragment.setProductId(param.productid);
            cityFragment.setGatherHotCity(false);
            ArrayList<RpcCity> cities = this.param.getCities();
            if (!CollectionUtil.isEmpty(cities)) {
                cityFragment.setCities(cities);
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The transaction is skipped once the fragment manager is destroyed, and
        // commitAllowingStateLoss lets it run even after state has been saved.
        if (fragmentManager.isDestroyed()) {
            return;
        }
        if (cityFragment == null) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.poi_select_city_list, cityFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void hideCityContent() {
        cityContainer.setVisibility(View.GONE);
        bottomContainer.setVisible(true);
    }

    @Override
    public void clearSearchAddressEditText() {
        headerView.getCurrentFocusCityAddressItem().setAddressViewEditText("", false);
    }

    @Override
    public void updateHomeAddress(RpcCommonPoi item) {
        bottomContainer.updateHomeAddress(item);
    }

    @Override
    public void updateCompanyAddress(RpcCommonPoi item) {
        bottomContainer.updateCompanyAddress(item);
    }

    @Override
    public void updateCommonAddress(ArrayList<RpcPoi> commonPois) {
        bottomContainer.updateCommonAddress(commonPois);
    }

    @Override
    public void poiDelete(RpcPoi item) {
        bottomContainer.poiDelete(item);
    }

    @Override
    public void setCommonAddressViewShow(boolean remoAddress) {
        // Home and company pages always hide the home and company entries; the common-address list
        // follows the argument for every type.
        if (param.addressType == 4
                || param.addressType == 3) {
            bottomContainer.rvHeaderLayout.setHomeAndCompanyViewShow(false);
        }
        bottomContainer.rvHeaderLayout.setCommonAddressViewShow(remoAddress);
    }

    @Override
    public void addMapSelectEntrance(boolean addressEmpty) {
        bottomContainer.addMapSelectEntrance(addressEmpty);
    }

    @Override
    public void addWrongReportView(boolean hasRecSugList,  @Nullable String query) {
        bottomContainer.addWrongReportView(hasRecSugList, query);
    }

    @Override
    public void setSearchRecordView(Boolean success) {
        // Only for address types other than 1, 3 and 4. The first call reads the per-user
        // timestamp (0 when missing) and enables the record view unless that timestamp is today or
        // history sending is supported; the answer is cached. For example, a timestamp from today
        // gives false for the rest of the activity's life.
        if (param != null && param.addressType != 1
                && param.addressType != 3
                && param.addressType != 4) {
            if (searchRecordEnabled == null) {
                long timestamp = (long) SPUtils.get(this, "SEARCH_RECORD_SWITCH" + param.getUserInfoCallback.getUid(), 0L);
                searchRecordEnabled = !DateUtils.isToday(timestamp) && !PoiBaseLibCommonUtil.isSupportSendHistory(this);
            }
            bottomContainer.rvHeaderLayout.setSearchRecordView(success && searchRecordEnabled);
        }
    }

    @Override
    public boolean isFragmentDetached() {
        return isDestroy(this);
    }

    @Override
    public boolean isSwitchOn() {
        // Both this and setBackupAddressSwitch need the layout from onCreate.
        return backupServerLayout.isSwitchOn();
    }

    @Override
    public void setBackupAddressSwitch(boolean on) {
        backupServerLayout.setBackupServerSwitch(on);
    }

    @Override
    public void setTipsLayoutViewShow(boolean show) {
        bottomContainer.rvHeaderLayout.setTipsLayoutViewShow(show);
    }

    @Override
    public void notifyUpdateHomeOrCompanyAddress() {
        // The broadcast carries code -1, the value of Activity.RESULT_OK.
        Intent intent = new Intent();
        intent.setAction("sdk_address_home_and_company_selected_action");
        intent.putExtra("code", -1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        PoiBaseBamaiLog.i("PoiSelectActivity", "setResultBack sendBroadcast homeAndCompany");
    }

    @Override
    public void setSugTipsBar(TipsBarInfo activityTipsV2, String highlightText) {
        // With all tips hidden, the caller's tips object loses its right button before it is
        // shown.
        if (param.hideAllTips && activityTipsV2 != null) {
            activityTipsV2.right_button = null;
        }
        bottomContainer.setSugTipsBar(activityTipsV2, highlightText);

    }

    @Override
    public void setSugTips(TipsInfo tips) {
        bottomContainer.rvHeaderLayout.setAddressSugTips(tips);
    }

    @Override
    public void setCurrentCity(RpcCity city) {

    }

    /**
     * Delivers a chosen address. It tags the source, keeps the address for exit tracking, uploads
     * it through the presenter, and saves history for departure and destination types. It then
     * hands an AddressResult to the caller's callback, or sets the activity result and may
     * broadcast it, and finishes the page.
     */
    @Override
    public void setResultBack(int type, RpcPoi addr) {
        PoiBaseLog.i("PoiSelectActivity", "setResultBack requestCode:" + requestCode);
        PoiBaseLog.i("PoiSelectActivity", "setResultBack type=" + type + " address=" + addr);
        if (addr != null) {
            // request_source_type is "rec_poi" or "sug_poi", following recSelected.
            addr.request_source_type = recSelected ? "rec_poi" : "sug_poi";
        }
        resultPoi = addr;
        mAddressPresenter.uploadPoi(param, addr);
        Intent data = new Intent();
        AddressResult result = new AddressResult();
        result.type = type;
        result.address = addr;
        result.isRec = recSelected;
        // History is saved only for departure (1) and destination (2).
        if (param.addressType == 1 || param.addressType == 2) {
            poiBaseApi.sendHistory(param, addr, null);
        }
        data.putExtra("ExtraAddressResult", result);
        // A caller callback is used only for types other than 3 and 4; home and company results
        // always go through setResult.
        if (param != null && param.addressResultCallback != null
                && (param.addressType != 3 && param.addressType != 4)) {
            param.addressResultCallback.onResult(requestCode, -1, data);
        } else {
            // -1 is Activity.RESULT_OK.
            PoiSelectActivity.this.setResult(-1, data);
            // The broadcast needs both isSendLocalBroadcast and a managerCallback, and is never
            // sent for home or company types.
            if (param != null && param.isSendLocalBroadcast && param.managerCallback != null
                    && param.addressType != 3 && param.addressType != 4) {
                Intent intent = new Intent();
                intent.setAction("sdk_address_address_selected_action");
                intent.putExtra("code", -1);
                intent.putExtra("addressType", type);
                intent.putExtra("addr", addr);
                intent.putExtra("originAddress", originAddress);
                intent.putExtra("operation", operation);
                intent.putExtra("rec",recSelected);

                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                PoiBaseBamaiLog.i("PoiSelectActivity", "setResultBack sendBroadcast");
            }
        }
        // With needCheckIntercept on, a type other than 3 or 4 leaves the page open after
        // delivery, so whatever runs the check can close it.
        if (param.needCheckIntercept && param.addressType != 3 && param.addressType != 4) {
            return;
        }
        finish();
    }

    @Override
    public void setSearchOperationStatus(int status) {

    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Each request code below is handled on its own; the 11135, 11136 and minibus branches
        // close the page.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && -1 == resultCode) {
            AddressResult address = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
            // Codes 11 and 10 return company and home picks. The address is converted to a common
            // POI and named with the matching label before the list is updated; the result extra
            // is assumed present.
            if (11 == requestCode) {
                RpcCommonPoi commonPoi = AddressConvertUtil.toCommonPoi(address.address);
                if (commonPoi != null) {
                    commonPoi.name = getString(R.string.poi_one_address_company);
                }
                updateCompanyAddress(commonPoi);
            } else if (10 == requestCode) {
                RpcCommonPoi commonPoi = AddressConvertUtil.toCommonPoi(address.address);
                if (commonPoi != null) {
                    commonPoi.name = getString(R.string.poi_one_address_home);
                }
                updateHomeAddress(commonPoi);
            }
        }

        // A confirmed destination is delivered as type 1, with the confirm page's origin and
        // operation saved for the broadcast, and the page closes with the map-select exit
        // animation.
        if (data != null && 11135 == requestCode) {
            if (data.getSerializableExtra("poi_destination_confirm_map_select_address") instanceof RpcPoi) {
                RpcPoi chooseAddress =
                        (RpcPoi) data.getSerializableExtra("poi_destination_confirm_map_select_address");
                this.originAddress = (RpcPoi) data.getSerializableExtra("ExtraUniverseAddress");
                this.operation = data.getStringExtra("ExtraOperation");
                setResultBack(1, chooseAddress);
                super.finish();
                overridePendingTransition(0, R.anim.poi_one_address_bottom_out_for_map_select);
                return;
            }
        }

        if (data != null && 11136 ==  requestCode) {
            if (data.getSerializableExtra("poi_departure_confirm_map_select_address") instanceof RpcPoi) {
                int entranceType = data.getIntExtra("ExtraEntranceType", 0);
                // Entrance types 5 and 1, the values onAddressSelected sets for list picks, close
                // without delivering; any other value, including the 0 default, delivers the
                // confirmed departure first.
                if (entranceType != 5 && entranceType != 1) {
                    RpcPoi chooseAddress =
                            (RpcPoi) data.getSerializableExtra("poi_departure_confirm_map_select_address");
                    this.originAddress = (RpcPoi) data.getSerializableExtra("ExtraUniverseAddress");
                    this.operation = data.getStringExtra("ExtraOperation");
                    setResultBack(1, chooseAddress);
                }
                super.finish();
                overridePendingTransition(0, R.anim.poi_one_address_bottom_out_for_map_select);
                return;
            }
        }
        // Codes 11141 and 11142 save the map pick as a common address through the presenter, and
        // the page stays open.
        if (data != null && 11141 == requestCode) {
            if (data.getSerializableExtra("poi_destination_confirm_map_select_address") instanceof RpcPoi) {
                RpcPoi chooseAddress =
                        (RpcPoi) data.getSerializableExtra("poi_destination_confirm_map_select_address");
                this.originAddress = (RpcPoi) data.getSerializableExtra("ExtraUniverseAddress");
                this.operation = data.getStringExtra("ExtraOperation");
                if(chooseAddress != null){
                    mAddressPresenter.setCommonAddress(param, chooseAddress);
                }
            }
        }
        if (data != null && 11142 == requestCode) {
            if (data.getSerializableExtra("poi_destination_confirm_map_select_address") instanceof RpcPoi) {
                RpcPoi chooseAddress =
                        (RpcPoi) data.getSerializableExtra("poi_destination_confirm_map_select_address");
                this.originAddress = (RpcPoi) data.getSerializableExtra("ExtraUniverseAddress");
                this.operation = data.getStringExtra("ExtraOperation");
                if(chooseAddress != null){
                    mAddressPresenter.setCommonAddress(param, chooseAddress);
                }
            }
        }

        // For minibus callers, only the address, card and station info are copied into a new
        // AddressResult for setResult, while the broadcast, when enabled, carries the full result.
        if (data != null && (11137 == requestCode
                || 11138 == requestCode)) {
            if (Arrays.asList("minibus", "intelligent_minibus").contains(param.callerId)
                    && -1 == resultCode) {
                AddressResult result = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
                if (result != null) {
                    Intent intent = new Intent();
                    AddressResult addressResult = new AddressResult();
                    addressResult.address = result.address;
                    addressResult.cardInfo = result.cardInfo;
                    addressResult.stationInfo = result.stationInfo;
                    intent.putExtra("ExtraAddressResult", addressResult);
                    setResult(-1, intent);
                    if (param != null && param.isSendLocalBroadcast && param.managerCallback != null) {
                        Intent broadIntent = new Intent();
                        broadIntent.setAction("sdk_address_minibus_selected_action");
                        broadIntent.putExtra("minibus_status", -1);
                        broadIntent.putExtra("minibus_address", result);

                        LocalBroadcastManager.getInstance(this).sendBroadcast(broadIntent);
                        PoiBaseBamaiLog.i("PoiSelectActivity", "setMiniBusResult sendBroadcast");
                    }
                    finish();
                }
                super.finish();
                overridePendingTransition(0, R.anim.poi_one_address_bottom_out_for_map_select);
            }
        }

    }

    @Override
    public void toLogin() {

    }

    /**
     * Every finish through this override plays the theme's exit animation or the right-slide
     * default; paths that call super.finish directly skip it.
     */
    @Override
    public void finish() {
        super.finish();
        if (theme != null) {
            overridePendingTransition(0, theme.exitPageAnim);
        } else {
            overridePendingTransition(0, R.anim.poi_one_address_right_out);
        }
    }

    /**
     * Shows or hides the row, and sets the switch state only when the row is shown.
     */
    @Override
    public void showBackupServerLayout(boolean show, boolean switchOn) {
        if (show) {
            backupServerLayout.setVisibility(View.VISIBLE);
            backupServerLayout.setBackupServerSwitch(switchOn);
        } else {
            backupServerLayout.setVisibility(View.GONE);
        }

        // The click listener is set again on every call, whether or not the row is visible.
        backupServerLayout.setBackupServiceClickListener(v -> {
            if (backupServerLayout.isSwitchOn()) {
                // The dialog is not cancelable, so the switch goes off only through its confirm button.
                new AlertDialogFragment.Builder(this)
                        .setTitle(getString(R.string.sync_dialog_title_msg))
                        .setMessage(getString(R.string.sync_dialog_content_msg))
                        .setNegativeButton(getString(R.string.sync_dialog_cancel_msg), new AlertDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(AlertDialogFragment dialog, View view) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.sync_dialog_ok_msg, new AlertDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(AlertDialogFragment dialog, View view) {
                                dialog.dismiss();
                                backupServerLayout.setBackupServerSwitch(false);
                                mAddressPresenter.syncCommonAddress(param, false);
                            }
                        })
                        .setCancelable(false)
                        .create().show(getSupportFragmentManager(), "sync_dialog_close_tag");
            } else {
                // Turning the switch on needs no confirmation: the switch flips first, then the
                // presenter syncs with true.
                backupServerLayout.setBackupServerSwitch(true);
                mAddressPresenter.syncCommonAddress(param, true);
            }
        });
    }

    /**
     * Opens the destination confirm page for a list item with code 11135. It works on a clone
     * whose end point is the item, with the search target, intercept check and both callbacks
     * cleared, so the result comes back through onActivityResult.
     */
    private void enterPoiConfirmPage(RpcPoi poi, String operation) {
        PoiBaseBamaiLog.i("PoiSelectActivity", "enterPoiConfirmPage ==" + (poi.isBaseInforNotEmpty() ? poi : "null"));
        PoiSelectParam clone = param.clone();
        clone.searchTextCallback = null;
        clone.endPoiAddressPair = new PoiSelectPointPair(poi);
        clone.searchTargetAddress = null;
        clone.needCheckIntercept = false;
        clone.addressResultCallback = null;
        DidiAddressApiFactory.createApi(getApplicationContext())
                .selectDestinationPoi(this, clone, 11135, operation, "n");
    }

    /**
     * Uses the given param as it is, with the caller choosing the request code; the map entrance
     * calls it with 11135, 11141 and 11142.
     */
    public static void enterPoiConfirmPage(PoiSelectActivity activity, PoiSelectParam param, String operation, int requestCode) {
        PoiBaseBamaiLog.i("PoiSelectActivity", "enterPoiConfirmPage--- operation==" + operation);
        DidiAddressApiFactory.createApi(activity.getApplicationContext())
                .selectDestinationPoi(activity, param, requestCode, operation, "o");
    }

    /**
     * Changes the param it is given, turning on local broadcast and firstIntoNotReverse, before
     * opening the departure page with code 11136; both callers pass clones.
     */
    public static void enterDepartureConfirmPage(PoiSelectActivity activity, PoiSelectParam param, String operation) {

        PoiBaseBamaiLog.i("PoiSelectActivity", "enterDepartureConfirmPage--- operation==" + operation);
        param.isSendLocalBroadcast = true;
        param.firstIntoNotReverse = true;
        DidiAddressApiFactory.createApi(activity.getApplicationContext()).selectDepartureConfirm(activity,
                param,
                11136);
    }
}
