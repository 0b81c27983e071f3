/*
 * Runs a screen where the user fills several way point entries in a header view. Each entry is
 * filled by picking from a bottom address list, or after choosing a city in a city fragment.
 * onCreate reads an AddressParam from the intent and finishes at once if there is none; initViews
 * then wires the header listener, the bottom list container, the presenter and the city fragment
 * together. A pick from the list either fills the focused header entry or opens a poi confirm
 * page, whose result comes back through onActivityResult into the same fill path. Once every entry
 * is filled, the screen shows a confirm panel or returns the header's pair list through
 * setResultBack and finishes.
 */
package com.sdk.address.waypoint.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenvinia.rider.R;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.presenter.AddressPresenter;
import com.sdk.address.address.view.IAddressView;
import com.sdk.address.city.view.CityFragment;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.address.util.WayPointUtil;
import com.sdk.address.waypoint.IWayPointHeaderistener;
import com.sdk.address.waypoint.WayPointConstant;
import com.sdk.address.waypoint.enetity.WayPointResult;
import com.sdk.address.waypoint.widget.WayPointAddTipsView;
import com.sdk.address.waypoint.widget.WayPointBottomAddressListContainer;
import com.sdk.address.waypoint.widget.WayPointBottomPoiAddFinishView;
import com.sdk.address.waypoint.widget.WayPointCityAndAddressContainer;
import com.sdk.address.waypoint.widget.WayPointHeaderView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

/**
 * 选点页面  多途径点输入框方案
 * @see #onActivityResult
 * @see #onCreate
 * @see #onNewIntent
 * @see #onPause
 * @see #onResume
 * @see #finish
 * @see #initViews
 * @see #setResultBack
 * @see #setAddressToFocusItem
 */
public class WayPointActivity extends BaseActivity implements View.OnClickListener, IAddressView {
    /**
     * Obtained in onCreate and used only by requestPoiBaseInfo to persist the last way point after
     * a result is returned.
     */
    private IPoiBaseApi poiBaseApi;

    private TextView cancelButton = null;
    private ViewGroup cityListContainer = null;  //城市列表
    /**
     * Configured once in initViews; showCityList adjusts it again and places it into
     * cityListContainer each time the city list is shown.
     */
    private CityFragment cityFragment = null;

    /**
     * Required: a null value makes onCreate finish without building any views. onNewIntent may
     * replace it, and enterPoiConfirmPage writes targetAddress and enterPoiConfirmPageType into
     * it.
     */
    private AddressParam addressParam = null;
    protected AddressPresenter presenter = null;
    /**
     * Starts at -1, which matches none of the WayPointConstant codes. It is only ever compared
     * with STATE_POI_SELECT, to decide whether the confirm panel must be hidden when another panel
     * takes over.
     */
    private int state = -1;

    private DidiAddressTheme theme = null;
    private WayPointHeaderView headerView = null;
    private WayPointBottomAddressListContainer bottomAddressListContainer = null;

    private WayPointAddTipsView addTipsView = null;
    private WayPointBottomPoiAddFinishView bottomPoiAddFinishView = null;

    private Button confirmButton = null;

    /**
     * Left empty; the layout is set in onCreate with setContentView once the intent has been
     * validated.
     */
    @Override
    public void loadContentView(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");

            if(addressParam != null) {
                if (addressParam.currentAddress != null
                        && addressParam.currentAddress == addressParam.targetAddress) {
                    addressParam.targetAddress = addressParam.currentAddress.clone();
                }

                // A fontScale of 0 keeps the system font scale. Any other value, for example 1.3,
                // rebuilds the configuration from defaults with only fontScale set. This runs
                // before setContentView, so inflated text picks up the new scale.
                float originFontScale = addressParam.fontScale;
                if (originFontScale != 0) {
                    Resources res = super.getResources();
                    Configuration config = new Configuration();
                    config.setToDefaults();
                    config.fontScale = originFontScale;
                    res.updateConfiguration(config, res.getDisplayMetrics());
                }
            }
            
            // Finishing here skips setContentView and initViews, so none of the view fields are
            // assigned for this instance.
            if (addressParam == null) {
                super.finish();
                return;
            }

            setToolbarVisibility(View.GONE);

            poiBaseApi = PoiBaseApiFactory.getApi(this);

            // The activity passes itself as the IAddressView, so presenter results arrive through
            // the view callbacks further down, such as showRecommendAddressList and
            // showSuggestAddress.
            presenter = new AddressPresenter(addressParam.isGlobalRequest, getApplicationContext(), this);

            if (addressParam.currentAddress != null
                    && addressParam.currentAddress == addressParam.targetAddress) {
                addressParam.targetAddress = addressParam.currentAddress.clone();
            }

            theme = (DidiAddressTheme) intent.getSerializableExtra("extraTheme");
            //初始化view
            setContentView(R.layout.activity_way_point);
            initViews();
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {

        AddressTrack.trackWaypointAddShow();

        // This is the panel that showConfirmView reveals once all entries are filled; the confirm
        // button inside it returns the result.
        bottomPoiAddFinishView = (WayPointBottomPoiAddFinishView) findViewById(R.id.way_point_bottom_confirm_view);
        confirmButton = (Button) findViewById(R.id.way_point_confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                AddressTrack.trackWaypointSubmitClick();

                // Returns the header's current pair list with RESULT_OK, then closes through the
                // overridden finish and its exit animation.
                setResultBack(headerView.getWaytPointPairList());
                finish();
            }
        });

        // Cancel goes through onClick, which finishes without calling setResult, so the caller
        // receives Activity.RESULT_CANCELED.
        cancelButton = (TextView) findViewById(R.id.way_point_cancel_button);
        cancelButton.setOnClickListener(this);

        headerView = (WayPointHeaderView) findViewById(R.id.way_point_header_view_title);
        headerView.setPoiSelectHeaderViewListener(headerListener);
        bottomAddressListContainer = (WayPointBottomAddressListContainer) findViewById(R.id.way_point_bottom_address_list_view);

        // The container gets both the activity and the presenter. Picks and deletions come back
        // through the two listeners registered next.
        bottomAddressListContainer.setWayPointActivity(this);
        bottomAddressListContainer.setWayPointAddressPresenter(presenter);

        bottomAddressListContainer.setAddressSelectedListener(addressSelectedListener);

        //删除地址的回调通知
        bottomAddressListContainer.setAddressDeletedListener(addressDeletedListener);

        // Passes false to the container's tips layout toggle for the initial state.
        setTipsLayoutViewShow(false);

        cityListContainer = (ViewGroup) findViewById(R.id.way_point_layout_city_list); //城市列表

        //init city fragment
        cityFragment = new CityFragment();
        // These settings come from addressParam, but showCityList overrides productId, hot-city
        // gathering and the city list again, based on addressType, each time the list opens.
        cityFragment.setProductId(addressParam.productid);
        cityFragment.setFirstClassCity(addressParam.showAllCity);
        cityFragment.setGatherHotCity(false);
        cityFragment.setAccessKeyId(addressParam.accessKeyId);
        cityFragment.setShowCityIndexControlView(addressParam.isShowCityIndexControlView);
        cityFragment.setCitySelectedListener(new CityFragment.OnCitySelectedListener() {
            @Override
            public final void onCitySelected(RpcCity city) {
                // The city is applied to the focused header entry only when it is non-null. Focus
                // then returns to that entry's address field in either case.
                if(city != null) {
                    headerView.getCurrentFocusCityAddressItem().setRpcCity(city, true);
                }

                headerView.getCurrentFocusCityAddressItem().requestAddressFocus();
            }
        });


        // The fragment's initial city is taken from currentAddress when one was passed in.
        if (addressParam.currentAddress != null) {
            cityFragment.setCity(addressParam.currentAddress.getCity());
        }

        headerView.setAddressParam(addressParam);

        addNewGuideTips();

        addCustomInjectorView();
    }

    /**
     * 添加UI定制视图
     */
    private void addCustomInjectorView() {
        // The injected view is added at index 0 of the confirm panel only while it has no parent.
        // Adding a view that already has a parent makes Android throw IllegalStateException.
        View v = DidiAddressCustomInjector.getInstance().getCurrentView();
        if (v != null) {
            if (v.getParent() == null) {
                bottomPoiAddFinishView.addView(DidiAddressCustomInjector.getInstance().getCurrentView(),0);
            }
        }
    }

    private void addNewGuideTips() {
        //如果不展示 new 标签   不添加
        if (!addressParam.isShowWayPointNewGuidebubble) {
            return;
        }

        addTipsView = new WayPointAddTipsView(WayPointActivity.this);
        addTipsView.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addTipsView != null) {
                    ViewGroup parentVg = (ViewGroup) findViewById(R.id.way_point_poi_select_view);
                    parentVg.removeView(addTipsView);
                }
            }
        });
        // The bubble is positioned with a RelativeLayout BELOW rule against the header, so it sits
        // under the header inside way_point_poi_select_view. Both its close button and onCloseTips
        // remove it from that same parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addTipsView.getLayoutParams();

        layoutParams.addRule(RelativeLayout.BELOW, headerView.getId());
        addTipsView.setLayoutParams(layoutParams);

        ViewGroup vg = (ViewGroup) findViewById(R.id.way_point_poi_select_view);
        vg.addView(addTipsView);
    }

    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
    }

    @Override
    public void onClick(View view) {
        // Only the cancel button registers this activity as its click listener, so cancel is the
        // only case handled.
        int viewId = view.getId();
        if (viewId == R.id.way_point_cancel_button) {
            finish();
        }

    }


    /**
     * Receives the header's callbacks and maps each one onto the bottom panels or the city
     * fragment.
     */
    private IWayPointHeaderistener headerListener = new IWayPointHeaderistener() {

        @Override
        public final void onAddressSearch(int index, AddressParam addrParam, String searchWord) {
            // The header passes the index of the entry being edited, and the container runs the
            // search for that entry.
            bottomAddressListContainer.searchAddress(index, addrParam, searchWord);
        }

        @Override
        public final void onEditTextClicked(boolean isMapSelect, EditText clickedEditText) {
        }

        @Override
        public final void onSearchTextChanged(int index, String searchWord) {
            // Filtering happens only while the fragment is attached, which is after showCityList
            // has committed it; typing before that leaves the fragment untouched.
            if (null != cityFragment && cityFragment.isAdded()) {
                cityFragment.filterView(searchWord);
            }
        }

        @Override
        public final void onShowCityList() {
            showCityList();
        }

        @Override
        public final void onShowAddressList() {
            showAddressList();
        }

        @Override
        public final void onCloseTips() {
            if (addTipsView != null) {
                ViewGroup parentVg = (ViewGroup) findViewById(R.id.way_point_poi_select_view);
                parentVg.removeView(addTipsView);
            }
        }

        // Unlike setAddressToFocusItem, this path never checks isConfirmNeeded and never returns a
        // result directly. A fully filled header always leads to the confirm panel, and otherwise
        // focus moves to the next empty entry.
        @Override
        public final void onInputFinished() {
            //更新用户已经选择完毕标志
            if(headerView.isAllAddressFilled()) {
                state = WayPointConstant.STATE_POI_SELECT;
                showConfirmView();
                PoiSelectorCommonUtil.hideKeyboard(WayPointActivity.this, headerView);
            } else {
                headerView.focusNextEmptyItem();
            }
        }

    };

    //选择的listener   选中item的时候
    private WayPointBottomAddressListContainer.OnAddressSelectedListener addressSelectedListener = new WayPointBottomAddressListContainer.OnAddressSelectedListener() {
        @Override
        public final void onAddressSelected(RpcPoi rpcPoi, boolean isRecommend) {
            // rpcPoi is dereferenced here, so a pick must supply a non-null poi. Poi whose
            // enableEnterConfirmDropOffPage equals 1 go through the confirm page, tagged by
            // recommend or sug origin. All others fill the focused entry directly with the REC or
            // SUG source type.
            if (rpcPoi.extend_info != null
                    && 1 == rpcPoi.extend_info.enableEnterConfirmDropOffPage) {
                enterPoiConfirmPage(rpcPoi, isRecommend ? "rec_map_choose_t" : "sug_map_choose_t");
            } else {
                setAddressToFocusItem(rpcPoi, isRecommend ? WayPointDataPair.REC_SOUREC_TYPE : WayPointDataPair.SUG_SOUREC_TYPE);
            }

        }
    };

    private final WayPointBottomAddressListContainer.OnAddressDeletedListener addressDeletedListener = new WayPointBottomAddressListContainer.OnAddressDeletedListener() {
        @Override
        public final void onAddressDeleted(RpcPoi rpcPoi) {
            // Deletion is handed to the presenter together with the screen's addressParam.
            presenter.deleteAddress(addressParam, rpcPoi);
        }
    };

    /**
     * Only swaps the visible panel; callers set state to STATE_POI_SELECT themselves before
     * calling it.
     */
    private void showConfirmView() {
        bottomAddressListContainer.setVisibile(false);
        bottomPoiAddFinishView.setVisibility(View.VISIBLE);
    }

    /**
     * A duplicate poi shows a toast and returns before the completion check, so nothing advances.
     * With no focused entry, nothing is filled, but completion is still checked. Example with two
     * entries: the first is filled and the second is picked now. If the header needs confirmation,
     * the confirm panel shows; if not, the pair list is returned and the screen closes. If only
     * the first were filled, focus would move to the second.
     */
    private void setAddressToFocusItem(RpcPoi rpcPoi, String sourceType) {
        WayPointCityAndAddressContainer cityAddressView = headerView.getCurrentFocusCityAddressItem();
        //不校验   没有获得焦点item的情况
        if (cityAddressView != null) {
            //检查当前是否有重复地址
            if(headerView.isDuplicateAddress(rpcPoi)) {
                showToastError(getString(R.string.poi_one_address_way_point_duplicate_toast));
                return;
            }
            
            cityAddressView.setRpcPoi(rpcPoi);
            cityAddressView.setAddressSourceType(sourceType);
        }

        PoiBaseBamaiLog.info("WayPointActivity", "setAddressToFocusItem ==" + (rpcPoi == null ? "null" : rpcPoi));
        //内部拦截   检测是否所有输入框均已经输入 location
        if(headerView.isAllAddressFilled()) {
            if(headerView.isConfirmNeeded()) {
                state = WayPointConstant.STATE_POI_SELECT;
                //进入选点完成状态
                if (cityAddressView != null) {
                    // Clearing focus on the edited field before hiding the keyboard keeps the
                    // filled entry from staying in editing mode behind the confirm panel.
                    cityAddressView.getSearchAddressEditTextErasable().clearFocus();
                }
                showConfirmView();
                PoiSelectorCommonUtil.hideKeyboard(WayPointActivity.this, headerView);

            } else {
                //校验全部完成  关闭页面
                //返回选点结果
                setResultBack(headerView.getWaytPointPairList());
                finish();
            }
        } else {
            //如果进入到补充下一个输入框
            //聚焦到最新的输入框
            headerView.focusNextEmptyItem();
        }
    }

    /**
     * rpcPoi.base_info becomes targetAddress on the shared addressParam before the confirm page
     * starts. Request code 11140 brings the chosen poi back through onActivityResult into
     * setAddressToFocusItem.
     */
    private void enterPoiConfirmPage(RpcPoi rpcPoi, String sourceType) {
        PoiBaseBamaiLog.info("WayPointActivity", "enterPoiConfirmPage ==" + (rpcPoi != null && rpcPoi.isBaseInforNotEmpty() ? rpcPoi : "null"));
        addressParam.targetAddress = rpcPoi.base_info;
        addressParam.enterPoiConfirmPageType = "enter_poi_confirm_by_way_point_page";
        DidiAddressApiFactory.getApi(getApplicationContext()).startPoiConfirmPage(this, addressParam, 11140, false, sourceType);
    }

    //选点结束  返回车主端
    public final void setResultBack(ArrayList<WayPointDataPair> wayPointList) {
        Intent data = new Intent();
        WayPointResult result = new WayPointResult();
        result.results = wayPointList;

        //保存最后一个途径点
        sendRequestForLastPoi(wayPointList);

        data.putExtra("ExtraWayPointResult", result);

        setResult(RESULT_OK, data);

        PoiBaseBamaiLog.info("WayPointActivity", "setResultBack to Car ==" + WayPointUtil.joinWayPoints(wayPointList));
    }

    //保存最后一个途径点
    private void sendRequestForLastPoi(ArrayList<WayPointDataPair> wayPointList) {
        if (addressParam == null
                || addressParam.managerCallback == null
                || CollectionUtil.isEmpty(wayPointList)
                || wayPointList.size() <= 0) {
            return;

        }

        // Only the final element is considered. It is saved only when its addressType is 2 and its
        // rpcPoi has base info. Example: for entries with types [2, 1], nothing is saved even
        // though the first entry has type 2.
        WayPointDataPair lastData = wayPointList.get(wayPointList.size() - 1);

        if(lastData != null
                && lastData.addressType != 2) {
            lastData = null;
        }
        
        if (lastData == null
                || lastData.rpcPoi == null
                || !lastData.rpcPoi.isBaseInforNotEmpty()) {
            return;
        }

        // The addressType override is written to the clone rather than to the activity's
        // addressParam.
        AddressParam targetAddressParam = addressParam.clone();
        targetAddressParam.addressType = lastData.addressType;
        requestPoiBaseInfo(targetAddressParam, lastData.rpcPoi.base_info);
    }

    /**
     * 发请求  保存最后一个poi
     *
     * @param param
     * @param baseInfo
     */
    private void requestPoiBaseInfo(final AddressParam param, RpcPoiBaseInfo baseInfo) {
        // isGlobalRequest selects updatePoi; otherwise saveAddress is used with the same param and
        // base info.
        if (param.isGlobalRequest) {
            poiBaseApi.updatePoi(param, baseInfo, null);
        } else {
            poiBaseApi.saveAddress(param, baseInfo, null);
        }

    }

    public final void showCityList() {
        // Leaving the poi-select state hides the confirm panel, so only one bottom panel stays
        // visible.
        if(state == WayPointConstant.STATE_POI_SELECT) {
            bottomPoiAddFinishView.setVisibility(View.GONE);
        }
        state = WayPointConstant.STATE_CITY;
        bottomAddressListContainer.setVisibile(false);
        cityListContainer.setVisibility(View.VISIBLE);

        if (addressParam != null
                && (addressParam.addressType == 3 || addressParam.addressType == 4)) {
            cityFragment.setProductId(-1);
            cityFragment.setGatherHotCity(true);
            cityFragment.setCities(null); // 没有传相同的城市列表
        } else {
            cityFragment.setProductId(addressParam.productid);
            cityFragment.setGatherHotCity(false);

            if (!CollectionUtil.isEmpty(addressParam.getCities())) {
                cityFragment.setCities(addressParam.getCities());
            }
        }

        FragmentManager fm = getSupportFragmentManager();
        // The fragment is replaced into the container on every call. commitAllowingStateLoss
        // avoids the exception a normal commit throws after onSaveInstanceState, and the step is
        // skipped entirely once the FragmentManager is destroyed.
        if (!fm.isDestroyed()) {
            if(cityFragment != null) {
                fm.beginTransaction()
                        .replace(R.id.way_point_layout_city_list, cityFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Changes neither state nor the confirm panel; it only swaps the city list back for the
     * address list.
     */
    public final void showAddressList() {
        cityListContainer.setVisibility(View.GONE);
        bottomAddressListContainer.setVisibile(true);
    }

    @Override
    public final void setAddressSugTips(TipsInfo tipsInfo) {
        bottomAddressListContainer.setAddressSugTips(tipsInfo);
    }

    @Override
    public final void showSuggestAddress(RpcPoi suggestAddress) {
        if (bottomAddressListContainer != null) {
            bottomAddressListContainer.showSuggestAddress(suggestAddress);
        }
    }

    @Override
    public final void handleRequestTag(int tag) {
    }

    @Override
    public final void showRecommendAddressList(boolean show, RpcRecSug.TrackParameterForChild trackParameterForChild, ArrayList<RpcPoi> recommendAddressList) {
        // Same hand-over as showCityList: leaving poi-select hides the confirm panel before the
        // address list takes over.
        if(state == WayPointConstant.STATE_POI_SELECT) {
            bottomPoiAddFinishView.setVisibility(View.GONE);
        }
        state = WayPointConstant.STATE_ADDRESS_LIST;
        bottomAddressListContainer.showRecommendAddressList(show, trackParameterForChild, recommendAddressList);
    }

    @Override
    public void showContentView() {
        // Follows the same pattern, returning the screen to the address list state before the
        // container shows its content.
        if(state == WayPointConstant.STATE_POI_SELECT) {
            bottomPoiAddFinishView.setVisibility(View.GONE);
        }
        state = WayPointConstant.STATE_ADDRESS_LIST;
        bottomAddressListContainer.showContentView();

    }

    @Override
    public final void showErrorMessage(String error) {


    }

    @Override
    public final void setCompanyExist(boolean isCompanyExist) {
    }

    @Override
    public final void showErrorView(boolean isErrorViewShown) {
        bottomAddressListContainer.showErrorView(isErrorViewShown);
    }

    /**
     * Only the back-home flag and the sug text name are forwarded; enableEnterSearchSuggest is not
     * passed on.
     */
    @Override
    public final void updateSugHeader(boolean isBackHomeVisible, String sugTextName, boolean enableSearchSuggest) {
        bottomAddressListContainer.updateSugHeader(isBackHomeVisible, sugTextName);
    }

    //固定住title
    @Override
    public final void fixTitle() {
        bottomAddressListContainer.fixTitle();
    }

    //取消固定住title
    @Override
    public final void unfixTitle() {
        bottomAddressListContainer.unfixTitle();
    }

    //选中回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data && RESULT_OK == resultCode) {
            final AddressResult address = (AddressResult) data
                    .getSerializableExtra("ExtraAddressResult");
            if (11 == requestCode) {
                RpcCommonPoi favoriteCommonPoi = AddressConvertUtil.toCommonPoi(address.address);
                favoriteCommonPoi.name = getString(R.string.poi_one_address_company);
                updateCompanyAddress(favoriteCommonPoi);
            } else if (10 == requestCode) {
                RpcCommonPoi homeCommonPoi = AddressConvertUtil.toCommonPoi(address.address);
                homeCommonPoi.name = getString(R.string.poi_one_address_home);
                updateHomeAddress(homeCommonPoi);
            }
        }

        if(data == null) {
            return;
        }

        // 处理 从止点确认页面返回的情况 
        if (11135 == requestCode) {
            final RpcPoi selectPoi = (RpcPoi) data.getSerializableExtra("poi_confirm_map_select_address");
            setPoiAtPosition(1, selectPoi);

            //poiselector finish掉
            super.finish();
            overridePendingTransition(0, R.anim.poi_one_address_bottom_out_for_map_select);
        }

        //处理 poi 选址确认页面返回结果
        if((11135 == requestCode
                || 11140 == requestCode)) {
            RpcPoi addRpcPoi =(RpcPoi) data.getSerializableExtra("poi_confirm_map_select_address");
            setAddressToFocusItem(addRpcPoi, "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only addressType 2 is tracked: true on resume, and false in onPause.
        if (addressParam.addressType == 2) {
            AddressTrack.trackDestinationExit(addressParam, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (addressParam.addressType == 2) {
            AddressTrack.trackDestinationExit(addressParam, false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            //判断   是否是从 poi 确认页或者  地图可以过来的 如果是 需要针对性 做事件打开
            int sourceRequest =
                    intent.getIntExtra("poi_confirm_to_sug_request_code_extra", 0);
            if (sourceRequest == 11180) {
                // For 11180, addressParam is replaced from the new intent. Its query text is put
                // into the focused entry, fully selected, and the keyboard is raised after a
                // delay.
                addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
                if (addressParam != null) {
                    //增加输入框地址的填充(地址文案填充)一起实现
                    String poiName = addressParam.query;
                    headerView.getCurrentFocusCityAddressItem().setSearchText(poiName, true);
                    headerView.getCurrentFocusCityAddressItem().selectAllAddressText();
                    headerView.getCurrentFocusCityAddressItem().showSoftInputDelayed();
                }
            }

            //如果是 map 桌面调起的   需要特殊处理  清空输入框
            if (sourceRequest == 11190) {
                // For 11190, the focused entry is emptied and the keyboard is raised, without
                // touching addressParam.
                headerView.getCurrentFocusCityAddressItem().setSearchText("", true);
                headerView.getCurrentFocusCityAddressItem().showSoftInputDelayed();
            }
            
            Animation inAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.poi_one_address_right_in_no_alpha);

            // Every non-null new intent replays the right slide-in animation on the content view.
            getWindow().getDecorView().findViewById(android.R.id.content).startAnimation(inAnimation);
        }  

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.poi_one_address_bottom_out);
    }

    @Override
    public final void updateCompanyAddress(RpcCommonPoi favoriteCommonPoi) {
        bottomAddressListContainer.updateCompanyAddress(favoriteCommonPoi);
    }

    @Override
    public final void updateHomeAddress(RpcCommonPoi markCommonPoi) {
        bottomAddressListContainer.updateHomeAddress(markCommonPoi);
    }

    /**
     * Left empty, so the 11135 branch's call to it has no effect.
     */
    @Override
    public final void setPoiAtPosition(int positonTag, RpcPoi rpcPoi) {

    }

    @Override
    public final void setCommonAddressViewShow(boolean needFocused) {
        bottomAddressListContainer.setCommonAddressViewShow(needFocused);
    }

    /**
     * isEmpty is passed straight to the container, which decides whether its tips layout shows.
     */
    @Override
    public final void setTipsLayoutViewShow(boolean isEmpty) {
        bottomAddressListContainer.setTipsLayoutViewShow(isEmpty);
    }
}
