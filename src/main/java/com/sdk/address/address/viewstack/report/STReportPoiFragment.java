/*
 * Hosts a search page where the user picks an existing place to report as wrong, or starts a
 * report for a new place from the empty-result prompt. onViewCreated reads the arguments,
 * overrides a cloned PoiSelectParam to drop home/company, favorites, location and common-address
 * features, then wires the header search view and the BottomAddressRvContainer list. It either
 * runs a normal load or shows a preset POI list passed in the arguments. A
 * PoiSelectorAddressPresenter given this fragment as its IAddressView sends progress, error, empty
 * and content states back through the container. Picking a result or the add-address prompt hands
 * off to SugReportPoiWrapper.startReport, and a broadcast receiver waits for the report flow's
 * finish action until first delivery or onDestroyView.
 */
package com.sdk.address.address.viewstack.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.ReportEntry;
import com.sdk.address.IHeaderViewListener;
import com.sdk.address.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.bottom.BottomAddressRvContainer;
import com.sdk.address.address.bottom.OnAddressSelectedListener;
import com.sdk.address.address.bottom.type.PoiSelectType;
import com.sdk.address.address.presenter.PoiSelectorAddressPresenter;
import com.sdk.address.address.view.IAddressView;
import com.sdk.address.address.viewstack.STBaseFragment;
import com.sdk.address.address.viewstack.util.STUtils;
import com.sdk.address.address.widget.PoiSelectScenePromptView;
import com.sdk.address.report.SugReportPoiWrapper;
import com.sdk.address.util.UiUtils;
import com.sdk.address.widget.PoiSelectCityAndAddressContainer;
import com.sdk.address.widget.PoiSelectHeaderView;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class STReportPoiFragment extends STBaseFragment implements IAddressView {

    public static final String TAG = "STReportPoiFragment";
    /**
     * newInstance stores this key in the argument bundle with the fixed value
     * "STReportPoiFragment".
     */
    public static final String BUNDLE_KEY_FRAGMENT_NAME = "BUNDLE_KEY_FRAGMENT_NAME";

    /**
     * Assigned in onViewCreated from the cloned argument param after the report-page overrides. It
     * stays null when the arguments carry none, and most uses check for that.
     */
    public PoiSelectParam<?, ?> selectParam;
    /**
     * Argument keys read in onViewCreated: the select param, an optional preset POI list, the
     * location type and the source page.
     */
    public static final String EXTRA_KEY_POI_SELECT_PARAM = "poi_select_param ";
    public static final String EXTRA_KEY_RPC_POI_LIST = "rpc_poi_list";
    public static final String EXTRA_KEY_LOCATION_TYPE = "location_type";
    public static final String EXTRA_KEY_FROM_PAGE = "from_page";

    /**
     * Possible fromPage values. FROM_REC maps to entrance_type "0" and FROM_SUG to "1"; FROM_SUG
     * also picks location_type "0" when no location type was passed.
     */
    public static final String FROM_SUG = "from_sug";
    public static final String FROM_REC = "from_rec";
    /**
     * Read only when the select param has no searchTargetAddress of its own.
     */
    public static final String EXTRA_KEY_SEARCH_TARGET_ADDRESS = "search_target_address";

    /**
     * Both are read from the arguments in onViewCreated and may be null; they only feed the
     * tracking map built in onAddressSelected.
     */
    public String fromPage;
    public String locationType;
    /**
     * Assigned in onViewCreated, so it is null before the view exists; every IAddressView
     * forwarder checks it.
     */
    public BottomAddressRvContainer bottomContainer;

    /**
     * Called from finishReceiver when the finish action arrives; the body only writes a log line.
     */
    public void finishSelf() {
        PoiBaseBamaiLog.i(TAG, "finishSelf()");
    }

    /**
     * Writes the fragment name into the caller's bundle itself, so the bundle must be non-null,
     * and that same bundle becomes the fragment's arguments.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new STReportPoiFragment();
        bundle.putString(BUNDLE_KEY_FRAGMENT_NAME, "STReportPoiFragment");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_report_layout;
    }

    @Override
    public boolean isFragmentDetached() {
        // True once the fragment, its view or its host activity is going away. The delayed
        // preset-list task checks it so it never touches a dead view after its 100 ms wait.
        return isDetached() || isRemoving() || getView() == null
                    || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed();
    }

    @Override
    public void loadContentView(@org.jetbrains.annotations.Nullable Bundle bundle) {
        // The first argument is true only on a first creation without saved state. A missing param
        // loads with an empty query.
        if (bottomContainer != null) {
            bottomContainer.loadData(null == bundle, selectParam == null ? "" : selectParam.query, false);
        }
        if (selectParam != null) {
            // Clearing the query after handing it over means a later load starts from "" instead
            // of repeating the initial search.
            selectParam.query = null;
        }
    }

    /**
     * Of these header callbacks only onQueryAddress acts: it passes each typed query to the list
     * container. The city callbacks are empty because city selection is turned off in
     * onViewCreated.
     */
    public final IHeaderViewListener headerViewListener = new IHeaderViewListener() {

        @Override
        public void onQueryCity(int actionType, String query) {

        }

        @Override
        public void onQueryAddress(int actionType, PoiSelectParam selectParam, String query) {

            if (bottomContainer != null) {
                bottomContainer.queryAddress(actionType, selectParam, query);
            }
        }

        @Override
        public void onCityEditGetFocus(boolean hasFoucs, EditText address) {

        }

        @Override
        public void onShowCityAndHideAddress() {

        }

        @Override
        public void onHideCityAndShowAddress() {

        }
    };

    public final OnAddressSelectedListener addressSelectedListener = new OnAddressSelectedListener() {

        @Override
        public void onTipViewClick(@Nullable PoiSelectParam<?, ?> selectParam) {

        }

        @Override
        public void onAddressSelected(RpcPoi rpcPoi, boolean isHistorySug) {

            // Results without base_info are ignored; the poi_id is tracked only when present, but
            // the report still starts without it.
            if (rpcPoi != null && rpcPoi.base_info != null) {

                if (!TextUtils.isEmpty(rpcPoi.base_info.poi_id)) {
                    AddressTrack.trackReportChooseReportPoi(rpcPoi.base_info.poi_id);
                }

                HashMap<String, String> param = new HashMap<>();
                String userId = "";
                if (selectParam != null && selectParam.getUserInfoCallback != null) {
                    userId = selectParam.getUserInfoCallback.getUid();
                }
                String value = "";
                // entrance_type stays "" when fromPage is neither source value.
                if (FROM_REC.equals(fromPage)) {
                    value = "0";
                } else if (FROM_SUG.equals(fromPage)) {
                    value = "1";
                }
                // An explicit locationType wins. Otherwise, for example, fromPage "from_rec" with
                // no locationType gives location_type "7" and entrance_type "0", while "from_sug"
                // gives "0" and "1".
                if (locationType != null) {
                    param.put("location_type", locationType);
                } else {
                    param.put("location_type", FROM_SUG.equals(fromPage) ? "0" : "7");
                }
                param.put("entrance_type", value);
                param.put("userid", userId);

                // The report screen needs the activity, so nothing happens once the fragment is
                // detached.
                if (getActivity() != null) {
                    SugReportPoiWrapper.startReport(getActivity(), selectParam, ReportEntry.DetailPageType.TYPE_REPORT_ERROR, rpcPoi, param);
                }
            }
        }

        @Override
        public void onAddCommonAddress() {

        }

        @Override
        public void onAddMyLocation(RpcPoi rpcPoi) {

        }

        @Override
        public void onAiSearchClick(@Nullable PoiSelectParam<?, ?> selectParam) {

        }

        @Override
        public void onMapSelectEntranceClick(String query) {

        }
    };

    public final PoiSelectScenePromptView.IScenePromptClickCallback scenePromptClickCallback = new PoiSelectScenePromptView.IScenePromptClickCallback() {
        @Override
        public void onClickRetry() {

        }

        // Starts an add-new report with no POI, using the parameters the container supplies for
        // its empty-result view.
        @Override
        public void onClickAddAddress() {

            if (getActivity() != null) {
                SugReportPoiWrapper.startReport(getActivity(), selectParam, ReportEntry.DetailPageType.TYPE_ADD_NEW, null, bottomContainer.getEmptyViewReportNewEntranceParam());
            }
        }

        @Override
        public void onClickAiSearch() {

        }

        @Override
        public void onClickSelectFromMap() {

            // Forwards to the address listener's map-entrance handler with no query.
            addressSelectedListener.onMapSelectEntranceClick(null);
        }
    };

    /**
     * Listens only for the report flow's finish action. It is registered at the end of
     * onViewCreated and unregistered on first delivery or in onDestroyView, whichever comes first.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Unregistering before the action check makes this a one-shot receiver.
            unregisterFinishReceiver();
            if (action.equals(Constant.POPUP_MORE_INFO_FINISH_BROADCAST)) {
                finishSelf();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ties the receiver's lifetime to the view. unregisterFinishReceiver tolerates being
        // called a second time.
        unregisterFinishReceiver();
    }

    public final void unregisterFinishReceiver() {
        // Nulling the field after the first pass turns later calls into no-ops. The caught
        // IllegalArgumentException is what Context.unregisterReceiver throws for a receiver that
        // is not registered.
        if (finishReceiver != null) {
            try {
                if (getContext() != null) {
                    getContext().unregisterReceiver(finishReceiver);
                }
            } catch (IllegalArgumentException e) {
            }
            finishReceiver = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View v = view.findViewById(R.id.st_report_fragment_status_blank);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Sizes the blank view to the status bar height, so the title row starts below the status
        // bar.
        lp.height = STUtils.INSTANCE.getStatusBarHeight(getContext());
        v.setLayoutParams(lp);

        TextView titleView = view.findViewById(R.id.st_report_fragment_title_view);
        titleView.setText(getString(R.string.poi_one_address_address_wrong));

        // The back view leaves this page (body written from the view id; the decompiled listener
        // class was lost).
        view.findViewById(R.id.st_report_fragment_back_view).setOnClickListener(v1 -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
        // The header's own back and cancel controls are hidden because this page has its own back
        // view above.
        view.findViewById(R.id.poi_select_back_view).setVisibility(View.GONE);
        view.findViewById(R.id.poi_select_cancel_button).setVisibility(View.GONE);

        final PoiSelectHeaderView poiSelectHeaderView = view.findViewById(R.id.poi_select_header_view);
        bottomContainer = view.findViewById(R.id.poi_select_bottom_address_list_view);

        ViewGroup.LayoutParams headerLp = poiSelectHeaderView.getLayoutParams();
        headerLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int dp10 = UiUtils.dip2px(getContext(), 10);
        // 10 dp on the left, right and bottom of the search box, none on top.
        poiSelectHeaderView.setSearchViewMargin(dp10, 0, dp10, dp10);
        poiSelectHeaderView.setPoiSelectHeaderViewListener(headerViewListener);

        Bundle bundle = getArguments();
        PoiSelectParam selectParam = (PoiSelectParam) bundle.getSerializable(EXTRA_KEY_POI_SELECT_PARAM);
        // The overrides below act on this.selectParam, which holds what clone() returns.
        this.selectParam = selectParam == null ? null : selectParam.clone();

        fromPage = (String) bundle.getSerializable(EXTRA_KEY_FROM_PAGE);
        locationType = (String) bundle.getSerializable(EXTRA_KEY_LOCATION_TYPE);

        if (this.selectParam != null) {
            // Turns off the home/company, common-address, location, favorites, sharing and
            // map-entrance features so the list shows only searchable places to report.
            this.selectParam.requestScene = "";
            this.selectParam.searchTextCallback = null;
            this.selectParam.hideHomeCompany = true;
            this.selectParam.isShowCommonAddress = false;
            this.selectParam.isDispalyDestinationMapEntranceV6 = false;
            this.selectParam.isShowLocation = false;
            this.selectParam.searchHint = getResources().getString(R.string.poi_one_address_enter_address_to_search);
            this.selectParam.sharePoiCallback = null;
            this.selectParam.isSupportFavorite = false;
            this.selectParam.isShowFavoritesEntrance = false;
            // Address types 3 and 4 are both treated as type 2 on this page; other values pass
            // through unchanged.
            if (this.selectParam.addressType == 3 || this.selectParam.addressType == 4) {
                this.selectParam.addressType = 2;
            }
            if (this.selectParam.searchTargetAddress == null) {
                this.selectParam.searchTargetAddress = bundle.getParcelable(EXTRA_KEY_SEARCH_TARGET_ADDRESS);
            }

            // The header must be initialised with the adjusted param before the initial query text
            // is pushed into it.
            poiSelectHeaderView.init(this.selectParam);
            poiSelectHeaderView.textToQueryAddress(this.selectParam.query, false);
        }

        // 禁用城市选择，只展示地址
        PoiSelectCityAndAddressContainer addressContainer = poiSelectHeaderView.getCurrentFocusCityAddressItem();
        View editText = null;
        ViewGroup.LayoutParams editTextParams = null;
        if (addressContainer != null) {
            addressContainer.setCitySelectEnable(false);
            editText = addressContainer.getSearchAddressEditTextErasable();
        }

        // The right padding becomes 14.5 dp converted to pixels; the other sides keep their
        // values.
        if (editText != null) {
            editText.setPadding(
                    editText.getPaddingLeft(),
                    editText.getPaddingTop(),
                    UiUtils.dip2px(getContext(), 14.5f),
                    editText.getPaddingBottom()
            );
            editTextParams = editText.getLayoutParams();
        }
        // The 10 dp left margin applies only when the edit text's layout params support margins.
        if (editTextParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) editTextParams).setMargins(
                    dp10,
                    ((ViewGroup.MarginLayoutParams) editTextParams).topMargin,
                    ((ViewGroup.MarginLayoutParams) editTextParams).rightMargin,
                    ((ViewGroup.MarginLayoutParams) editTextParams).bottomMargin
            );
        }

        boolean isGlobalRequest = this.selectParam != null && this.selectParam.isGlobalRequest;
        // Passing this as the view routes the presenter's results back through the show and update
        // methods below.
        PoiSelectorAddressPresenter presenter = new PoiSelectorAddressPresenter(isGlobalRequest, getContext(), this);
        // The same hashCode is given to the container in init, so the presenter and the list share
        // one tag.
        presenter.setHashCode(this.hashCode());

        ArrayList<RpcPoi> rpcPoiList = (ArrayList<RpcPoi>) bundle.getSerializable(EXTRA_KEY_RPC_POI_LIST);
        RpcRecSug rpcRecSug = null;
        // Only a non-empty preset list is wrapped. A missing or empty list leaves rpcRecSug null
        // and falls through to a normal load.
        if (rpcPoiList != null && !rpcPoiList.isEmpty()) {
            rpcRecSug = new RpcRecSug();
            rpcRecSug.result = rpcPoiList;
        }
        bottomContainer.setPoiSelectType(PoiSelectType.REPORT_POI);
        // The type is set to REPORT_POI before init. The setters that follow hide the
        // common-address, location, favorites and tips rows and disable delete, favorite and
        // report-wrong actions on items.
        bottomContainer.init(this.hashCode(), this.selectParam, rpcRecSug, getActivity(), getActivity().getSupportFragmentManager(), getKeyBoardHeadView());
        bottomContainer.rvHeaderLayout.setCommonAddressViewShow(false);
        bottomContainer.rvHeaderLayout.setLocationViewShow(false);
        bottomContainer.rvHeaderLayout.setFavoritesShow(false);
        bottomContainer.setAddressPresenter(presenter);
        bottomContainer.setAddressSelectedListener(addressSelectedListener);
        bottomContainer.setScenePromptClickCallback(scenePromptClickCallback);
        bottomContainer.rvHeaderLayout.setTipsLayoutViewShow(false);
        bottomContainer.setDeleteEnable(false);
        bottomContainer.setFavoriteEnable(false);
        bottomContainer.setReportWrongAddressEnable(false);

        // With a preset list, loadContentView is skipped and the list is shown directly. Without
        // one, the container loads data itself.
        if (rpcRecSug == null) {
            loadContentView(savedInstanceState);
        } else {
            final RpcRecSug finalRpcRecSug = rpcRecSug;
            // Shows the preset list (body written from the comment above; the decompiled task
            // class was lost).
            bottomContainer.postDelayed(() -> {
                if (!isFragmentDetached()) {
                    showContentView();
                    updateContentView(false, finalRpcRecSug, null);
                }
            }, 100);
        }

        // Registration takes a separate path on API 33 (TIRAMISU) and above. Below that it uses
        // Context.registerReceiver with a filter for the finish action only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            com.alibaba.fastjson.parser.deserializer.b_2.q(getContext(), finishReceiver, new IntentFilter(Constant.POPUP_MORE_INFO_FINISH_BROADCAST));
        } else {
            getContext().registerReceiver(finishReceiver, new IntentFilter(Constant.POPUP_MORE_INFO_FINISH_BROADCAST));
        }
    }

    public void toLogin() {

    }

    /**
     * This and the following forwarders are guarded for calls that arrive before onViewCreated
     * assigns the container.
     */
    @Override
    public void showProgressView() {

        if (bottomContainer != null) {
            bottomContainer.showAddressProgressView();
        }
    }

    @Override
    public void showContentView() {

        if (bottomContainer != null) {
            bottomContainer.showAddressContentView();
        }
    }

    @Override
    public void showNoSearchView(@Nullable String title) {

        if (bottomContainer != null) {
            bottomContainer.showNoSearchAddressView(title);
        }
    }

    @Override
    public void showErrorView(boolean isShowProgress, String title) {

        if (bottomContainer != null) {
            bottomContainer.showAddressErrorView(isShowProgress, title);
        }
    }

    /**
     * Left empty because item-level report-wrong is disabled on this page.
     */
    @Override
    public void addWrongReportView(boolean isFullRoundCorner, @org.jetbrains.annotations.Nullable String title) {

    }

    @Override
    public void showHasCommonAddressButError() {

        if (bottomContainer != null) {
            bottomContainer.showHasCommonAddressButError();
        }
    }

    /**
     * The track-parameter overload is empty; presenter results reach the list only through the
     * three-argument overload below.
     */
    @Override
    public void updateContentView(boolean isSearchTextAddressInfo, RpcRecSug.TrackParameterForChild child, ArrayList<RpcPoi> rpcPois, String query) {

    }

    @Override
    public void updateContentView(boolean isSearchTextAddressInfo, RpcRecSug rpcRecSug, String query) {

        if (bottomContainer != null) {
            bottomContainer.updateAddressContentView(isSearchTextAddressInfo, rpcRecSug, query);
        }
    }

    /**
     * Of the callbacks from here to the end, only poiDelete reaches the container. The city, home,
     * company, common-address, tips, map-entrance and result callbacks have empty bodies, so
     * presenter calls to them leave this page unchanged.
     */
    @Override
    public void setSearchOperationStatus(int status) {

    }

    @Override
    public void setCurrentCity(RpcCity city) {

    }

    @Override
    public void updateHomeAddress(RpcCommonPoi rpcCommonPoi) {

    }

    @Override
    public void updateCompanyAddress(RpcCommonPoi rpcCommonPoi) {

    }

    @Override
    public void updateCommonAddress(ArrayList<RpcPoi> rcmdPoiList) {

    }

    /**
     * Forwards the deletion so the container can drop the removed POI from its list.
     */
    @Override
    public void poiDelete(RpcPoi deletedPoi) {
        if (bottomContainer != null) {
            bottomContainer.poiDelete(deletedPoi);
        }
    }

    @Override
    public void setTipsLayoutViewShow(boolean isShow) {

    }

    @Override
    public void setSugTipsBar(TipsBarInfo info, String finishLable) {

    }

    @Override
    public void hideCityContent() {

    }

    @Override
    public void showCityContent() {

    }

    @Override
    public void addMapSelectEntrance(boolean isShow) {

    }

    @Override
    public void setCommonAddressViewShow(boolean isShow) {

    }

    @Override
    public void showBackupServerLayout(boolean isSelectLayoutShow, boolean isSelectFromRecommend) {

    }

    @Override
    public void setResultBack(int requestCode, RpcPoi resultPoi) {

    }

    @Override
    public void setSugTips(TipsInfo tips) {

    }

}
