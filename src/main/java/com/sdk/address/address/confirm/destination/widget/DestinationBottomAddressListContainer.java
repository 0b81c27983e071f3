/*
 * Shows the destination address picker list: home and company shortcuts, tip banners, a search
 * record switch and a list of recommended or keyword-matched POIs. Typed queries reach
 * startSearch, are debounced through a main-looper Handler and then passed by loadAddressList to
 * the presenter, which fetches either recommendations or suggestions. showLoading, showResult,
 * showEmptyResult and showNoNetwork each switch which of the progress, list, empty or injected
 * custom view is visible. List, shortcut and tip clicks go either to the presenter or to the
 * OnAddressSelectedListener. selectParam is shared by every path, so startSearch or bindSearchData
 * and setAddressPresenter must run before any load or click.
 */
package com.sdk.address.address.confirm.destination.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.didi.sdk.util.SPUtils;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.R;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.confirm.destination.DestinationConfirmTrack;
import com.sdk.address.address.confirm.search.util.SearchConfirmTrack;
import com.sdk.address.address.confirm.search.widget.SearchAddressTopTipView;
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.address.address.presenter.DestinationAddressPresenter;
import com.sdk.address.address.presenter.IDestinationAddressPresenter;
import com.sdk.address.address.view.PoiSelectAddressAdapter;
import com.sdk.address.address.view.PoiSelectFooterManager;
import com.sdk.address.address.widget.CommonAddressView;
import com.sdk.address.commmomaddress.view.CommonAddressFragment;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.CheckParamUtil;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.address.widget.TouchListView;
import com.sdk.address.widget.empty.EmptyView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.BizUtil;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

/**
 * Holds the views found in the inflated layout and its list header, plus the search state that the
 * click handlers and the query handler read and change.
 */
public class DestinationBottomAddressListContainer extends RelativeLayout {

    //查询消息的what值
    private final int queryMessageId = 15;
    /**
     * Built in initViews on the main looper, so delayed queries run on the UI thread;
     * scheduleQuery clears pending messages first, so at most one query waits at a time.
     */
    private Handler queryHandler;
    //查询防抖间隔
    private final int queryDebounceMillis = 599;

    /**
     * Set through setAddressPresenter; the load, click and delete paths call it with no null
     * check, so it must be set before they run.
     */
    private IDestinationAddressPresenter presenter = null;
    /**
     * Replaced by startSearch or bindSearchData and changed in place here (query, addressType,
     * departure_time), so the presenter sees those edits.
     */
    private PoiSelectParam selectParam;
    //需要展示的地址的列表
    private ArrayList<RpcPoi> poiList = null;
    //上次查询时候时间
    private long lastQueryTimeMillis = 0L;

    /**
     * Used to open the common address page and to start login; goToLogin does nothing while it is
     * null or finishing.
     */
    private Activity hostActivity = null;
    private ViewGroup progressLayout;
    private EmptyView emptyView;
    /**
     * The injector's empty view currently added to the list container, or null when the injector
     * supplies none.
     */
    private View customView;
    private TouchListView listView;
    private ViewGroup headerView;
    private ViewGroup commonAddressLayout = null;
    private ViewGroup tipsLayout = null;
    private SearchAddressTopTipView topTipView = null;
    private CommonAddressView commonAddressView = null;
    private TextView locationTitle = null;
    private TextView sugTipsView = null;
    private View sugTipsLine = null;
    /**
     * Injector header for injectorScene, put at index 0 of the list header; while it exists, the
     * tips layout and tips bar stay hidden.
     */
    private View customHeaderView = null;

    private SearchRecordSwitchView searchRecordView;
    private boolean isRefresh = true;
    private OnAddressSelectedListener addressSelectedListener;
    private EmptyView.OnEmptyAddressListener emptyAddressListener;
    private PoiSelectFooterManager footerManager;
    private View poweredByGoogleView;

    /**
     * Cached with companyPoi so the non-query branch of loadAddressList can reapply both shortcuts
     * after redrawing the list.
     */
    private RpcCommonPoi homePoi = null;
    private RpcCommonPoi companyPoi = null;
    private ArrayList<RpcPoi> presetPoiList = null;
    private PoiSelectAddressAdapter adapter = null;
    /**
     * Reset by each refreshing showResult; item clicks report the time passed since then.
     */
    private long pageStartTimeMillis = 0;

    /**
     * Result bound by bindSearchData and redisplayed by loadAddressList when isQuery is false.
     */
    private RpcRecSug recSug;
    /**
     * Scene key passed to DidiAddressCustomInjector for both the custom header and the custom
     * empty view.
     */
    private int injectorScene;

    private View mapSelectEntranceView;

    private IPoiBaseApi poiBaseApi = null;

    private CommonAddressFragment commonAddressFragment = null;

    /**
     * Both constructors run initViews, so every view field other than customView and
     * customHeaderView is set once construction ends.
     */
    public DestinationBottomAddressListContainer(Context context) {
        super(context);
        initViews();
    }

    public DestinationBottomAddressListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The header is added to listView before initAdapter sets the adapter; older Android versions
     * reject a header view added after setAdapter.
     */
    private void initViews() {
        poiBaseApi = PoiBaseApiFactory.getPoiBaseApi(this.getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_bottom_addrsss_list_container, this);
        poweredByGoogleView = LayoutInflater.from(getContext()).inflate(R.layout.one_address_address_power_by_google_view, listView, false);
        mapSelectEntranceView = LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_sug_map_select_entrance, listView, false);
        progressLayout = (ViewGroup) findViewById(R.id.way_point_layout_progress);
        emptyView = (EmptyView) findViewById(R.id.way_point_empty_view_error);
        // Retry reruns a query with the latest selectParam.query, so selectParam must already be
        // bound when the empty view is tapped.
        emptyView.setEmptyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddressList(true, selectParam.query, false);
            }
        });
        // onEmptyEvent is ignored; address events are passed on only if setOnEmptyAddressListener
        // has registered a listener.
        emptyView.setEmptyAddressListener(new EmptyView.OnEmptyAddressListener() {
            @Override
            public void onEmptyEvent() {
            }

            @Override
            public void onAddressEvent(Object poi) {
                if (emptyAddressListener != null) {
                    emptyAddressListener.onAddressEvent(poi);
                }
            }
        });
        listView = (TouchListView) findViewById(R.id.way_point_list_content);
        headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_address_list_header_view_v6, listView, false);
        //搜索记录
        searchRecordView = headerView.findViewById(R.id.search_record_view);
        commonAddressLayout = (ViewGroup)headerView.findViewById(R.id.layout_common_address_header);
        commonAddressView = (CommonAddressView)headerView.findViewById(R.id.common_address_header);
        locationTitle = (TextView) headerView.findViewById(R.id.location_title);
        tipsLayout = (ViewGroup) headerView.findViewById(R.id.layout_tips);
        topTipView = (SearchAddressTopTipView) headerView.findViewById(R.id.tips_bar);
        sugTipsView = (TextView) headerView.findViewById(R.id.sug_tips);
        sugTipsLine = headerView.findViewById(R.id.sug_tips_line);
        bindCommonAddressListeners();
        //添加头部
        listView.addHeaderView(headerView);
        initAdapter();

        //初始化搜索列表处理搜索函数
        queryHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only messages tagged with queryMessageId run; the query string was captured in
                // the message when it was scheduled.
                if (msg.what == queryMessageId) {
                    String query = (String) msg.obj;
                    loadAddressList(true, query, false);
                }
            }
        };
        // Wraps listView so loadPoweredByImage can add and remove the powered-by footer.
        footerManager = new PoiSelectFooterManager(listView);
    }

    /**
     * Hides the shortcut row until a caller shows it. Home and company share one flow: an empty
     * token leads to login, a missing saved address opens a new selection page, and a saved
     * address is tracked and handed to the listener with isCommonAddress false.
     */
    private void bindCommonAddressListeners() {
        setCommonAddressViewShow(false);
        commonAddressView.setHomeClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 登录检测
                if (TextUtils.isEmpty(selectParam.getUserInfoCallback.getToken())) {
                    goToLogin();
                    return;
                }

                RpcCommonPoi homeAddress = commonAddressView.getHomeAddress();
                if (homeAddress == null) {
                    try {
                        // Cloning keeps the changes to entrancePageId, addressType and control
                        // type away from this container's own selectParam.
                        PoiSelectParam params = selectParam.clone();
                        params.entrancePageId = "dropoff_confirm";
                        params.addressType = 3;
                        params.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                        DidiAddressTheme addressTheme = new DidiAddressTheme();
                        addressTheme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        addressTheme.enterPageAnim = R.anim.poi_one_address_right_in;
                        addressTheme.exitPageAnim = R.anim.poi_one_address_right_out;
                        // Request code 10 marks the home flow; the company flow uses 11, so the
                        // two results can be told apart.
                        DidiAddressApiFactory.createAddressApi(hostActivity, addressTheme).startAddressSelect(hostActivity, params, 10, false);
                    } catch (AddressException e) {
                        // The failure is only printed; the click then has no other effect.
                        e.printStackTrace();
                    }
                } else {
                    DestinationConfirmTrack.trackHomeClick(selectParam, homeAddress);
                    if (addressSelectedListener != null) {
                        addressSelectedListener.onPoiSelected(AddressConvertUtil.convertToRpcPoi(homeAddress), false);
                    }
                }
            }
        });
        // Same flow as home, with addressType 4 and request code 11.
        commonAddressView.setCompanyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 登录检测
                if (TextUtils.isEmpty(selectParam.getUserInfoCallback.getToken())) {
                    goToLogin();
                    return;
                }

                RpcCommonPoi companyAddress = commonAddressView.getCompanyAddress();
                if (companyAddress == null) {
                    try {
                        PoiSelectParam params = selectParam.clone();
                        params.entrancePageId = "dropoff_confirm";
                        params.addressType = 4;
                        params.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;
                        DidiAddressTheme addressTheme = new DidiAddressTheme();
                        addressTheme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        addressTheme.enterPageAnim = R.anim.poi_one_address_right_in;
                        addressTheme.exitPageAnim = R.anim.poi_one_address_right_out;
                        DidiAddressApiFactory.createAddressApi(hostActivity, addressTheme).startAddressSelect(hostActivity, params, 11, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                } else {
                    DestinationConfirmTrack.trackCompanyClick(selectParam, companyAddress);
                    if (addressSelectedListener != null) {
                        addressSelectedListener.onPoiSelected(AddressConvertUtil.convertToRpcPoi(companyAddress), false);
                    }
                }
            }
        });
    }

    /**
     * Public, so calling it again replaces the adapter and its data; the adapter also acts as the
     * list's scroll listener.
     */
    public void initAdapter() {
        adapter = new PoiSelectAddressAdapter(getContext());
        adapter.setOnItemSelectedListener(itemSelectedListener);
        adapter.setOnItemDeletedListener(itemDeletedListener);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
    }

    /**
     * Tracks the click as recommended or suggested, then either saves the POI as a common address
     * (addressType 3 or 4), stamps searchId and notifies the listener, or lets the presenter
     * handle the choice. Finally it records the choice through poiBaseApi. trackParameter is read
     * with no check, so the adapter must pass one.
     */
    private PoiSelectAddressAdapter.OnItemSelectedListener itemSelectedListener = new PoiSelectAddressAdapter.OnItemSelectedListener() { //poi的点击事件监听
        @Override
        public void onItemSelected(boolean isFromCommonList, RpcPoi poi, RpcRecSug.TrackParameterForChild trackParameter, int itemPosition, int sugListPosition) {
            if (poi != null) {
                // Example: the page was refreshed at 10000 ms and the click came at 12500 ms, so
                // 2500 ms is reported.
                long takeTime = System.currentTimeMillis() - pageStartTimeMillis;
                if(isFromCommonList){
                    DestinationConfirmTrack.trackRecPoiClick(selectParam, itemPosition, takeTime, poi);
                }else if (selectParam != null) {
                    DestinationConfirmTrack.trackSugPoiClick(selectParam, itemPosition, sugListPosition, takeTime, selectParam.query, poi);
                }
            }

            if (trackParameter.directSelect) {
                if (selectParam.addressType == 3 || selectParam.addressType == 4) {
                    presenter.setCommonAddress(selectParam, poi);
                } else {
                    poi.base_info.searchId = trackParameter.searchId;

                    if (addressSelectedListener != null) {
                        addressSelectedListener.onPoiSelected(poi, isFromCommonList); //回掉
                    }
                }
            } else {
                presenter.selectPoi(selectParam, poi);
            }

            if (poiBaseApi != null && poi != null) {
                poiBaseApi.recordSelectedPoi(selectParam, poi, null);
            }
        }
    };

    /**
     * Deletion is handed to the presenter together with the current params.
     */
    private final PoiSelectAddressAdapter.OnItemDeletedListener itemDeletedListener = new PoiSelectAddressAdapter.OnItemDeletedListener() {
        @Override
        public void onItemDeleted(RpcPoi poi) {
            presenter.deletePoi(selectParam, poi);
        }
    };

    //开始查询
    public void startSearch(int scene, PoiSelectParam selectData, String query) {
        // Replaces selectParam and stores scene as addressType; item clicks later compare
        // addressType with 3 and 4.
        this.selectParam = selectData;
        selectParam.addressType=scene;
        scheduleQuery(query);
    }

    /**
     * Stores the query on selectParam at once, so a retry uses the newest text even before the
     * load runs. Example: last call at 0 and a call at 1000 gives 1000 > 599, so it is sent now. A
     * call at 1300 (gap 300) is delayed to 1899. A call at 1500 removes that message and fires at
     * 2099 instead. The timestamp updates on every call, so typing faster than 599 ms keeps
     * pushing the load back.
     */
    private void scheduleQuery(String query) {
        selectParam.query = query;
        queryHandler.removeMessages(queryMessageId);
        Message message = Message.obtain();
        message.obj = query;
        message.what = queryMessageId;
        long now = System.currentTimeMillis();
        if (now - lastQueryTimeMillis > queryDebounceMillis) {
            queryHandler.sendMessage(message);
        } else {
            queryHandler.sendMessageDelayed(message, queryDebounceMillis);
        }

        lastQueryTimeMillis = now;
    }

    //设置是否显示公共地址
    public void setCommonAddressViewShow(boolean show) {
        commonAddressLayout.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Empty or missing content hides both the text and its divider line.
     */
    public void setAddressSugTips(TipsInfo sugTips) {
        if (sugTipsView == null) {
            return;
        }

        if (sugTips == null || TextUtils.isEmpty(sugTips.content)) {
            sugTipsLine.setVisibility(GONE);
            sugTipsView.setVisibility(GONE);
            return;
        }
        sugTipsView.setText(sugTips.content);
        // Color.parseColor throws IllegalArgumentException on a bad string. It is caught, so the
        // text still shows; if the text color fails, the background is also left unchanged.
        try {
            sugTipsView.setTextColor(Color.parseColor(sugTips.content_color));
            tipsLayout.setBackgroundColor(Color.parseColor(sugTips.background_color));
        } catch (RuntimeException e) {
        }
        sugTipsLine.setVisibility(VISIBLE);
        sugTipsView.setVisibility(VISIBLE);

    }

    /**
     * Caches the POI for later reapplication and pushes it into the shortcut view.
     */
    public final void setHomePoi(RpcCommonPoi poi) {
        homePoi = poi;
        if (commonAddressView != null) {
            commonAddressView.setHome(poi);
        }
    }

    public final void setCompanyPoi(RpcCommonPoi poi) {
        companyPoi = poi;
        if (commonAddressView != null) {
            commonAddressView.setCompany(poi);
        }
    }

    public final void setPresetPoiList(ArrayList<RpcPoi> presetPoiList) {
        this.presetPoiList = presetPoiList;
    }

    //加载地址列表
    public final void loadAddressList(boolean isQuery, String query, boolean isRetry) {
        // With isQuery true, the query is trimmed, the footer is cleared and departure_time is
        // filled if empty; example: 12,345,678 ms gives "12345" seconds. With isQuery false, the
        // bound recSug is shown again as a refresh.
        if (isQuery) {
            if (query != null) { //先判断query是否为null，如果不为null，在调用trim()
                query = query.trim();
            }
            // An empty URL makes loadPoweredByImage only remove the footer.
            loadPoweredByImage("");
            if (TextUtils.isEmpty(selectParam.departure_time)) {
                selectParam.departure_time = String.valueOf(System.currentTimeMillis() / 1000);
            }

            // A null or whitespace-only query is empty after trimming and leads to recommendations
            // instead of suggestions.
            if (TextUtils.isEmpty(query)) { //查询词为空时
                presenter.loadRecommendPoiList(selectParam);
            } else {
                // 按关键词查询地址
                presenter.loadSugPoiList(selectParam, query, isRetry);
            }
        } else {
            // A missing recSug passes null tracking params and a null list to the adapter.
            RpcRecSug.TrackParameterForChild trackParameter = recSug == null ? null : recSug.getTrackParameter();
            ArrayList<RpcPoi> poiList = recSug != null ? recSug.getResultList() : null;
            showResult(true, trackParameter, poiList);
            setHomePoi(homePoi);
            setCompanyPoi(companyPoi);
        }
    }

    public void setAddressPresenter(DestinationAddressPresenter presenter) {
        this.presenter = presenter;
    }

    private void showList() { //显示列表
        progressLayout.setVisibility(GONE);
        if (customView != null) {
            customView.setVisibility(GONE);
        }
        emptyView.setVisibility(GONE);
        listView.setVisibility(VISIBLE);
    }

    //isRefresh为true时，customHeaderView为GONE
    public final void showResult(boolean isRefresh, final RpcRecSug.TrackParameterForChild sugTrackParameter, ArrayList<RpcPoi> poiList) {
        // A refresh restarts the click timer and hides the custom header; a non-refresh shows it.
        this.isRefresh = isRefresh;
        if (isRefresh) {
            pageStartTimeMillis = System.currentTimeMillis();
        }
        setCustomHeaderVisible(isRefresh);
        this.poiList = poiList;
        showList();
        // Fallback that builds the adapter the same way initAdapter does, for when no adapter
        // exists yet.
        if (adapter == null) {
            adapter = new PoiSelectAddressAdapter(getContext());
            adapter.setOnItemSelectedListener(itemSelectedListener);
            adapter.setOnItemDeletedListener(itemDeletedListener);
            adapter.setData(isRefresh, poiList, sugTrackParameter);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(adapter);
        } else {
            adapter.setData(isRefresh, poiList, sugTrackParameter);
            adapter.notifyDataSetChanged();
        }
        // setStackFromBottom only acts when the value changes, so forcing true first makes the
        // final false a real change; the list is laid out again on each call.
        if (!listView.isStackFromBottom()) { //setStackFromBottom()进行重置一下
            listView.setStackFromBottom(true);
        }
        listView.setStackFromBottom(false);
    }

    public final void showLoading() { //显示加载中
        if (customView != null) {
            customView.setVisibility(GONE);
        }
        emptyView.setVisibility(GONE);
        listView.setVisibility(GONE);
        progressLayout.setVisibility(VISIBLE);
    }

    /**
     * The injector's empty view is refreshed first and, if present, replaces the default one.
     * Otherwise the no-result image is shown, with the add-address entry only when the converted
     * params pass checkAddressParam.
     */
    public final void showEmptyResult() { //显示空结果
        progressLayout.setVisibility(GONE);
        listView.setVisibility(GONE);
        updateCustomView();
        if (customView != null) {
            customView.setVisibility(VISIBLE);
            return;
        }
        emptyView.setVisibility(VISIBLE);
        emptyView.setErrorImg(R.drawable.poi_address_no_result_icon);
        emptyView.setErrorText(this.getResources().getText(R.string.poi_one_address_error_search_change_keyword));
        AddressParam param = BizUtil.convertToAddressParam(selectParam);
        emptyView.setAddAddressVisable(CheckParamUtil.checkAddressParam(param));
    }

    /**
     * Unlike showEmptyResult, this leaves the list and progress views as they are.
     */
    public final void showEmptyView() {
        if (customView != null) {
            customView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the no-network image with the given text and hides add-address; the injected custom
     * view is left as is.
     */
    public final void showNoNetwork(boolean isReal, String errorTipString) { //网络异常处理
        progressLayout.setVisibility(GONE);
        listView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        emptyView.setErrorImg(R.drawable.poi_address_no_net_icon);
        emptyView.setErrorText(errorTipString);
        emptyView.setAddAddressVisable(false);
    }

    public void setAddressSelectedListener(OnAddressSelectedListener listener) {
        this.addressSelectedListener = listener;
    }

    /**
     * The argument is inverted: true hides the custom header, false shows it.
     */
    private void setCustomHeaderVisible(boolean isVisible) {
        if (customHeaderView != null) {
            //isRefresh为true时，customHeaderView为View.GONE
            customHeaderView.setVisibility(isVisible ? GONE : VISIBLE);
        }
    }

    public void setTipsLayoutViewShow(boolean isShow) {
        // Shown only when requested and no custom header is present.
        tipsLayout.setVisibility((isShow && customHeaderView == null) ? VISIBLE : GONE);
    }

    /**
     * Visibility uses the current customHeaderView, so bindSearchData should run first. Exposure
     * is tracked through the first callback, whose null return satisfies the callback type. A
     * click hands the listener a clone of selectParam and is tracked only when a listener exists.
     */
    public final void setTipsBarInfo(TipsBarInfo tipsBarInfo, final String query) {
        if (topTipView == null) {
            return;
        }
        topTipView.setVisibility((tipsBarInfo != null && customHeaderView == null) ? VISIBLE : GONE);
        topTipView.setData(
                tipsBarInfo,
                isExpose -> {
                    SearchConfirmTrack.Companion.trackTipsBar(selectParam, query, isExpose);
                    return null;
                },
                v -> {
                    if (addressSelectedListener != null) {
                        addressSelectedListener.onAddressSelected(selectParam.clone());
                        SearchConfirmTrack.Companion.trackTipsBarClick(selectParam, query);
                    }
                }
        );

    }

    /**
     * onPoiSelected receives list items and home or company shortcuts; onAddressSelected receives
     * a copy of the params from a tips bar click.
     */
    public interface OnAddressSelectedListener {

        void onPoiSelected(RpcPoi poi, boolean isCommonAddress);

        void onAddressSelected(PoiSelectParam param);
    }

    /**
     * Changes visibility only when it differs; INVISIBLE counts as not visible, so false leaves
     * INVISIBLE as it is. setVisible behaves the same way.
     */
    public void setVisibile(boolean isVisibile) {
        if (isVisibile && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        } else if (!isVisibile && getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    public final void loadPoweredByImage(String url) {
        //先移除footerView，有图片地址时再添加
        footerManager.removeFooterView(3, poweredByGoogleView);
        if (!TextUtils.isEmpty(url)) {
            footerManager.addFooterView(3, poweredByGoogleView);
            //添加图片
            ImageView poweredByIcon = poweredByGoogleView.findViewById(R.id.powered_by_img);
            ((RequestBuilder) ((RequestBuilder) Glide.with(getContext().getApplicationContext())
                    .load(url)
                    .a(R.drawable.one_address_powered_by_google_on_white))
                    .b(R.drawable.one_address_powered_by_google_on_white))
                    .into(poweredByIcon);
        }
    }

    public void setHostActivity(Activity activity) {
        this.hostActivity = activity;
    }

    public final void goToLogin() {
        // Login needs selectParam, its managerCallback and a live hostActivity; a missing current
        // address sends 0 for both latitude and longitude.
        if (selectParam != null && selectParam.managerCallback != null && hostActivity != null && !hostActivity.isFinishing()) {
            selectParam.managerCallback.toLogin(
                    hostActivity,
                    selectParam.currentAddress != null ? selectParam.currentAddress.lat : 0,
                    selectParam.currentAddress != null ? selectParam.currentAddress.lng : 0,
                    hostActivity.getPackageName());
        }
    }

    /**
     * Binds scene, params and result in one step and adds the injector's header for that scene.
     */
    public final void bindSearchData(int scene, PoiSelectParam selectData, RpcRecSug recSug) {
        injectorScene = scene;
        selectParam = selectData;
        this.recSug = recSug;
        addCustomHeaderView();
    }

    private void addCustomHeaderView() {
        customHeaderView = DidiAddressCustomInjector.getInstance().getHeaderView(injectorScene);
        // A view that already has a parent is not added again; it starts hidden until a showResult
        // without refresh reveals it.
        if ((customHeaderView != null) && (customHeaderView.getParent() == null)) {
            customHeaderView.setVisibility(GONE);
            headerView.addView(customHeaderView, 0);
        }
    }

    //更新自定义VIew
    private void updateCustomView() {
        // Three cases: no injector view removes the old one; a different view replaces it at full
        // size, hidden; the same view leaves things unchanged. Callers decide when it becomes
        // visible.
        View view = DidiAddressCustomInjector.getInstance().getEmptyView(injectorScene);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.way_point_list_container);
        if (view == null) {
            if (customView != null) {
                container.removeView(customView);
                customView = null;
            }
        } else if (!view.equals(customView)) {
            if (customView != null) {
                container.removeView(customView);
            }
            customView = view;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            container.addView(customView, params);
            customView.setVisibility(GONE);
        }
    }

    public void setOnEmptyAddressListener(EmptyView.OnEmptyAddressListener listener) {
        emptyAddressListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the injected view here makes the next updateCustomView add it again.
        if (customView != null) {
            RelativeLayout container = (RelativeLayout) findViewById(R.id.way_point_list_container);
            container.removeView(customView);
            customView = null;
        }
    }

    public ViewGroup getAddressProgressLayout() {
        return this.progressLayout;
    }

    public TouchListView getAddressContentListView() {
        return this.listView;
    }

    public void setVisible(boolean isVisibile) {
        if (isVisibile && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        } else if (!isVisibile && getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    public final void setSelectedPoi(RpcPoi poi) {
        // Ignored while no adapter exists.
        if (adapter != null) {
            adapter.setSelectedPoi(poi);
        }
    }

    public void setSearchRecordView(Boolean addressSearchRecordOpen) {
        // 开关控件是否初始化
        if(searchRecordView == null){
            return;
        }

        // When enabled with user info, the time the switch was shown is saved per uid, the switch
        // is shown and a show event is tracked; otherwise the switch is hidden.
        if(addressSearchRecordOpen
                && selectParam != null
                && selectParam.getUserInfoCallback != null){
            // 记录开关展示时间
            SPUtils.put(getContext(), "SEARCH_RECORD_SWITCH" + selectParam.getUserInfoCallback.getUid(), System.currentTimeMillis());
            // 显示开关
            searchRecordView.setVisibility(VISIBLE);
            searchRecordView.setOnSwitchListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the inverse of the current switch; the button updates
                    // first, then the presenter gets the change together with the view.
                    boolean isOpen = !searchRecordView.isSwitchOn();
                    searchRecordView.setSwitchBtn(isOpen);
                    presenter.switchSearchRecord(selectParam, isOpen, searchRecordView);
                    PoiSelectorAddressTrack.trackSearchRecordSwitch(isOpen);
                }
            });

            // 埋点
            PoiSelectorAddressTrack.trackSearchRecordShow();

        }else{
            searchRecordView.setVisibility(GONE);
        }
    }
}
