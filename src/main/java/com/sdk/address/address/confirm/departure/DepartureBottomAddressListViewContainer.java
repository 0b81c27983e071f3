/*
 * A view that shows departure addresses below a search box. It holds a header with home and
 * company shortcuts, tip banners and an optional injected header, a list of POIs, and loading,
 * empty and error states that replace one another inside one container. Text passed to startSearch
 * is debounced through a main-thread Handler into searchAddress, which asks the
 * IDepartureAddressPresenter for recommendations or search results. showLoading,
 * updateAddressList, showEmptyState and showErrorState each choose which of the progress, list and
 * error views is visible. Picks from the list or the shortcuts are tracked and reported through
 * OnAddressSelectedListener. Callers must set the presenter, host activity and select parameters
 * first, since the handlers use them directly.
 */
package com.sdk.address.address.confirm.departure;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.R;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.confirm.search.util.SearchConfirmTrack;
import com.sdk.address.address.confirm.search.widget.SearchAddressTopTipView;
import com.sdk.address.address.presenter.IDepartureAddressPresenter;
import com.sdk.address.address.view.PoiSelectAddressAdapter;
import com.sdk.address.address.widget.CommonAddressView;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.CheckParamUtil;
import com.sdk.address.util.DepartureConfirmTrack;
import com.sdk.address.widget.TouchListView;
import com.sdk.address.widget.empty.EmptyView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.BizUtil;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

import kotlin.Unit;

public class DepartureBottomAddressListViewContainer extends FrameLayout {

    private static final String TAG = "DepartureBottomAddressListViewContainer";

    /**
     * What-code of the debounced query message. scheduleQuery removes pending messages with this
     * code before posting a new one, and the handler acts only on this code.
     */
    private final int queryMessageWhat = 15;
    /**
     * Debounce window in milliseconds, which scheduleQuery uses both as the idle threshold and as
     * the delay.
     */
    private final int queryDelayMillis = 599;

    private IDepartureAddressPresenter presenter = null;
    private Handler queryHandler = null;
    /**
     * Wall-clock time of the last scheduleQuery call. It starts at 0, so the first query is always
     * sent at once.
     */
    private long lastQueryTime = 0L;

    /**
     * Shared request parameters. startSearch and setSelectParam replace them, and scheduleQuery
     * writes the current query into them.
     */
    private PoiSelectParam selectParam = null;
    private int addressType = 0;
    private ArrayList<RpcPoi> pois = null;

    private Activity hostActivity = null;
    private TouchListView listView = null;
    private ViewGroup progressLayout = null;
    private EmptyView errorView = null;
    private View customEmptyView = null;

    private ViewGroup headerView = null;
    private ViewGroup commonAddressLayout = null;
    private ViewGroup tipsLayout = null;
    private CommonAddressView commonAddressView = null;
    private TextView sugTipsView = null;
    private View sugTipsLineView = null;
    private View customHeaderView = null;
    private SearchAddressTopTipView topTipView = null;


    private View poweredByView;
    private PoiSelectAddressAdapter adapter = null;
    private OnAddressSelectedListener addressSelectedListener;
    private OnMapSelectAddressEntranceListener mapEntranceListener;
    private EmptyView.OnEmptyAddressListener emptyAddressListener;

    /**
     * Key passed to DidiAddressCustomInjector to look up both the custom header and the custom
     * empty view.
     */
    private int customViewType;

    /**
     * True while the list shows search results rather than recommendations; updateAddressList sets
     * it.
     */
    private boolean searchMode = true;

    /**
     * Start of the current search-result page in milliseconds. Each search-mode list update resets
     * it, and item clicks use it to compute their duration.
     */
    private long pageStartTime = 0;

    private IPoiBaseApi poiBaseApi = null;

    public DepartureBottomAddressListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DepartureBottomAddressListViewContainer(Context context) {
        super(context);
        initView();
    }

    /**
     * The header is inflated with the list as layout parent but not attached, then added as a list
     * header before the adapter is set, which ListView requires on older platforms. The Handler
     * runs on the main looper, so debounced searches touch views on the UI thread.
     */
    private void initView() {
        poiBaseApi = PoiBaseApiFactory.createPoiBaseApi(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_bottom_addrsss_list_container, this);

        //底部的powered by视图
        poweredByView = LayoutInflater.from(getContext()).inflate(R.layout.one_address_address_power_by_google_view, listView, false);

        progressLayout = (ViewGroup) findViewById(R.id.way_point_layout_progress);

        errorView = (EmptyView) findViewById(R.id.way_point_empty_view_error);
        // Retry repeats the last query that scheduleQuery stored in selectParam, so selectParam
        // must already be set.
        errorView.setEmptyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新请求地址列表
                searchAddress(true, selectParam.query, false);
            }
        });
        // Forwards add-address taps to the listener set through setOnEmptyAddressListener; nothing
        // happens if none is set.
        errorView.setEmptyAddressListener(new EmptyView.OnEmptyAddressListener() {
            @Override
            public void onAddAddressClick(Object obj) {
                if (emptyAddressListener != null) {
                    emptyAddressListener.onAddAddressClick(obj);
                }
            }

            @Override
            public void onEmptyAddressShow() {
            }
        });

        listView = (TouchListView) this.findViewById(R.id.way_point_list_content);
        headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_address_list_header_view_v6, listView, false);
        commonAddressLayout = (ViewGroup) headerView.findViewById(R.id.layout_common_address_header);
        commonAddressView = (CommonAddressView) headerView.findViewById(R.id.common_address_header);
        tipsLayout = (ViewGroup) headerView.findViewById(R.id.layout_tips);
        topTipView = (SearchAddressTopTipView) headerView.findViewById(R.id.tips_bar);
        sugTipsView = (TextView) headerView.findViewById(R.id.sug_tips);
        sugTipsLineView = headerView.findViewById(R.id.sug_tips_line);
        bindCommonAddressListeners();
        listView.addHeaderView(headerView);
        setupAdapter();

        queryHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only the debounced query message starts a search. It always passes useCache
                // true, so searchAddress actually runs.
                if (msg.what == queryMessageWhat) {
                    String query = (String) (msg.obj);
                    searchAddress(true, query, false);
                }
            }
        };
    }

    /**
     * The shortcut header starts hidden until setCommonAddressViewShow(true) reveals it. Both
     * handlers send a user without a token to login first.
     */
    private void bindCommonAddressListeners() {
        setCommonAddressViewShow(false);

        commonAddressView.setHomeClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token starts login, and the tap goes no further.
                if (TextUtils.isEmpty(selectParam.getUserInfoCallback.getToken())) {
                    startLogin();
                    return;
                }

                RpcCommonPoi homePoi = commonAddressView.getHomeAddress();
                // With no saved home, the selector opens on a clone given address type 3, request
                // code 10 and a hidden common-address header, so the shared selectParam keeps its
                // own field values.
                if (homePoi == null) {
                    PoiSelectParam tmpSelect = selectParam.clone();
                    tmpSelect.entrancePageId = "pickupconfirm";
                    tmpSelect.addressType = 3;
                    tmpSelect.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;

                    try {
                        DidiAddressApiFactory.createApi(hostActivity).selectPoi(hostActivity, tmpSelect, 10, false);
                    } catch (AddressException ex) {
                        PoiBaseBamaiLog.info(TAG, " onClick  homeAddress exception ==" + ex);
                        ex.printStackTrace();
                    }
                } else {
                    // A saved home is converted to an RpcPoi and reported as a non-map pick.
                    PoiBaseBamaiLog.info(TAG, " onClick  homeAddress ==" + homePoi);
                    DepartureConfirmTrack.trackHomeClick(selectParam, homePoi);
                    if (addressSelectedListener != null) {
                        RpcPoi rpcPoi = AddressConvertUtil.toRpcPoi(homePoi);
                        addressSelectedListener.onAddressSelected(rpcPoi, false);
                    }
                }
            }
        });

        commonAddressView.setCompanyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(selectParam.getUserInfoCallback.getToken())) {
                    startLogin();
                    return;
                }

                RpcCommonPoi companyPoi = commonAddressView.getCompanyAddress();
                // A saved company is reported and then tracked. Otherwise the selector opens as in
                // the home case, with address type 4 and request code 11.
                if (companyPoi != null) {
                    PoiBaseBamaiLog.info(TAG, " onClick  companyAddress ==" + companyPoi);
                    if (addressSelectedListener != null) {
                        RpcPoi rpcPoi = AddressConvertUtil.toRpcPoi(companyPoi);
                        addressSelectedListener.onAddressSelected(rpcPoi, false);

                    }
                    DepartureConfirmTrack.trackCompanyClick(selectParam, companyPoi);
                } else {
                    PoiSelectParam tmpSelect = selectParam.clone();
                    tmpSelect.entrancePageId = "pickupconfirm";
                    tmpSelect.addressType = 4;
                    tmpSelect.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW;

                    try {
                        DidiAddressApiFactory.createApi(hostActivity).selectPoi(hostActivity, tmpSelect, 11, false);
                    } catch (AddressException ex) {
                        PoiBaseBamaiLog.info(TAG, " onClick  companyAddress exception ==" + ex);
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Creates a fresh adapter and makes it both the list's data source and its scroll listener.
     * Calling this again replaces the current adapter and its listeners.
     */
    public void setupAdapter() {
        this.adapter = new PoiSelectAddressAdapter(getContext());
        adapter.setOnItemSelectedListener(itemSelectedListener);
        adapter.setOnItemDeletedListener(itemDeletedListener);

        listView.setAdapter(this.adapter);
        listView.setOnScrollListener(adapter);
    }

    public void setSelectParam(PoiSelectParam selectParam) {
        this.selectParam = selectParam;
    }

    /**
     * Stores the address type on this view and on the given param, then hands the text to the
     * debouncer. The param becomes the shared selectParam that every later handler reads.
     */
    public void startSearch(int addressType, PoiSelectParam selectParam, String query) {
        this.addressType = addressType;
        this.selectParam = selectParam;
        selectParam.addressType = addressType;
        this.scheduleQuery(query);
    }

    /**
     * Trailing-edge debounce. A call more than 599 ms after the previous one searches at once, and
     * a closer call waits 599 ms; any later call inside that wait replaces it. Example: after an
     * idle second, calls at 0, 200 and 500 ms run the first at once, cancel the 200 ms one, and
     * search the 500 ms text at 1099 ms.
     */
    private void scheduleQuery(String query){
        // The query is saved first, so the error-view retry and click tracking see the latest text
        // even before the search runs.
        this.selectParam.query = query;
        // Drops any search still waiting, so only the newest text is searched.
        queryHandler.removeMessages(queryMessageWhat);
        Message msg = Message.obtain();
        msg.obj = query;
        msg.what = queryMessageWhat;
        final long now = System.currentTimeMillis();
        if(now - lastQueryTime> queryDelayMillis){
            queryHandler.sendMessage(msg);
        } else {
            queryHandler.sendMessageDelayed(msg, queryDelayMillis);
        }
        // Updated on every call, so typing faster than the window keeps pushing the search back.
        lastQueryTime = now;
    }

    public void setCommonAddressViewShow(boolean show) {
        commonAddressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setAddressSugTips(TipsInfo tipsInfo) {
        if (sugTipsView == null) {
            return;
        }

        // A null tip or empty content hides the text and its divider. A missing or unparseable
        // color string is skipped, so the view keeps its current color.
        if (tipsInfo == null || TextUtils.isEmpty(tipsInfo.content)) {
            sugTipsLineView.setVisibility(View.GONE);
            sugTipsView.setVisibility(View.GONE);
        } else {
            sugTipsView.setText(tipsInfo.content);
            try {
                sugTipsView.setTextColor(Color.parseColor(tipsInfo.content_color));
            } catch (RuntimeException ex) {
                PoiBaseBamaiLog.info(TAG, " setAddressSugTips content_color exception ==" + ex);
            }
            // The background color goes on the whole tips layout, not only on the text view.
            try {
                tipsLayout.setBackgroundColor(Color.parseColor(tipsInfo.background_color));
            } catch (RuntimeException ex) {
                PoiBaseBamaiLog.info(TAG, " setAddressSugTips background_color exception ==" + ex);
            }
            sugTipsLineView.setVisibility(View.VISIBLE);
            sugTipsView.setVisibility(View.VISIBLE);
        }
    }

    public void setHomeAddress(RpcCommonPoi homeAddress) {
        if (commonAddressView != null) {
            commonAddressView.setHome(homeAddress);
        }
    }

    public void setCompanyAddress(RpcCommonPoi companyAddress) {
        if (commonAddressView != null) {
            commonAddressView.setCompany(companyAddress);
        }
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(RpcPoi poi, boolean isMapPoi);
    }

    public interface OnMapSelectAddressEntranceListener {
    }

    /**
     * Does nothing when useCache is false. Otherwise it trims the query, clears the powered-by
     * footer, and stamps departure_time in epoch seconds if it is empty, so later searches reuse
     * the first stamp. It then asks the presenter for recommendations on empty text and for a
     * search otherwise; "  " trims to "" and loads recommendations. The presenter and selectParam
     * must be set.
     */
    public void searchAddress(boolean useCache, String query, boolean isRegetData) {
        if (useCache) {
            if (query != null) {
                query = query.trim();
            }

            this.showPoweredByGoogle("");

            if (TextUtils.isEmpty(selectParam.departure_time)) {
                selectParam.departure_time = String.valueOf(System.currentTimeMillis() / 1000);
            }

            //查询地址列表
            if(TextUtils.isEmpty(query)){
                this.presenter.loadRecommendAddress(selectParam);
            } else {
                this.presenter.searchAddress(selectParam, query, false);
            }
        }
    }

    public void setAddressPresenter(IDepartureAddressPresenter addressPresenter) {
        this.presenter = addressPresenter;
    }

    /**
     * Shows only the list and hides the progress, custom empty and error views.
     */
    public void showAddressList() {
        this.progressLayout.setVisibility(View.GONE);
        if (customEmptyView != null) {
            customEmptyView.setVisibility(View.GONE);
        }
        this.errorView.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
    }

    /**
     * Search mode resets the click timer and shows the custom header, while recommendation mode
     * hides it. Data goes to the existing adapter, which is then refreshed. If there is no
     * adapter, a new one is created and wired as in setupAdapter.
     */
    public void updateAddressList(boolean searchMode, RpcRecSug.TrackParameterForChild parameterForChild, ArrayList<RpcPoi> pois, String query) {
        this.searchMode = searchMode;
        if (searchMode) {
            pageStartTime = System.currentTimeMillis();
        }

        setCustomHeaderVisible(searchMode);

        this.pois = pois;
        this.showAddressList();

        if (this.adapter == null) {
            this.adapter = new PoiSelectAddressAdapter(this.getContext());
            adapter.setOnItemSelectedListener(itemSelectedListener);
            adapter.setOnItemDeletedListener(itemDeletedListener);
            adapter.setData(searchMode, pois, parameterForChild);
            this.listView.setAdapter(adapter);
            this.listView.setOnScrollListener(adapter);

        } else {
            adapter.setData(searchMode, pois, parameterForChild);
            adapter.notifyDataSetChanged();
        }

        // The flag ends false whatever its prior value. When it was false, it is briefly set true
        // first.
        if (!this.listView.isStackFromBottom()) {
            this.listView.setStackFromBottom(true);
        }

        this.listView.setStackFromBottom(false);
    }

    public void showLoading() {
        if (customEmptyView != null) {
            customEmptyView.setVisibility(View.GONE);
        }
        errorView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A custom empty view from the injector takes priority over the built-in error view. The
     * built-in view shows a change-keyword hint, plus an add-address button only when the
     * converted param passes CheckParamUtil.
     */
    public void showEmptyState(boolean isShowMapEntrance) {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        refreshCustomEmptyView();
        if (customEmptyView != null) {
            customEmptyView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            errorView.setErrorText(getResources().getText(R.string.poi_one_address_error_search_change_keyword));

            AddressParam addressParam = BizUtil.toAddressParam(selectParam);
            boolean addAddressVisable = CheckParamUtil.isValidParam(addressParam);
            errorView.setAddAddressVisable(addAddressVisable);
        }
    }

    public void showErrorState(boolean isNetworkErr, String hintText, boolean isAddDestAction) {
        this.progressLayout.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.VISIBLE);
        this.errorView.setErrorText(hintText);
        errorView.setAddAddressVisable(false);
    }

    private void setCustomHeaderVisible(boolean visi) {
        if (this.customHeaderView != null) {
            this.customHeaderView.setVisibility(visi ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Map picks and suggestion picks are tracked separately, along with the time since
     * pageStartTime. The pick is then reported and recorded with the POI API. The listener is told
     * even when poi is null, but tracking and recording are skipped in that case.
     */
    private PoiSelectAddressAdapter.OnItemSelectedListener itemSelectedListener = new PoiSelectAddressAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(boolean isMapPoi, RpcPoi poi, RpcRecSug.TrackParameterForChild trackParameterForChild, int sugIndex, int queryIndex) {
            if (poi != null) {
                // pageStartTime is 0 until the first search-mode update, so before then the
                // duration equals the current epoch milliseconds.
                long duration = System.currentTimeMillis() - pageStartTime;
                if (isMapPoi) {
                    DepartureConfirmTrack.trackMapPoiClick(selectParam, sugIndex, duration, poi);
                } else {
                    if(selectParam != null) {
                        DepartureConfirmTrack.trackSugPoiClick(selectParam, sugIndex, queryIndex, duration, selectParam.query, poi);
                    }
                }
            }
            if (addressSelectedListener != null) {
                addressSelectedListener.onAddressSelected(poi, isMapPoi);
            }

            if (poiBaseApi != null && poi != null) {
                poiBaseApi.recordPoiSelected(selectParam, poi, null);
            }
        }
    };

    /**
     * An attached custom header takes the tips slot, so the tips layout stays hidden even when
     * show is true.
     */
    public void setTipsLayoutViewShow(boolean show) {
        tipsLayout.setVisibility(show && (customHeaderView == null) ? View.VISIBLE : View.GONE);
    }

    /**
     * Visibility follows the same rule as the tips layout. bindData still runs when the view is
     * hidden, so the fold and search callbacks are bound with this dstQuery.
     */
    public void updateTopTip(TipsBarInfo topTipBarInfo, String tipBarText, String dstQuery) {
        if (topTipView == null) {
            return;
        }

        boolean isShow = (topTipBarInfo != null) && (customHeaderView == null);
        topTipView.setVisibility(isShow ? View.VISIBLE : View.GONE);

        topTipView.bindData(
                topTipBarInfo,
                isFold -> trackTopTipToggle(dstQuery, isFold),
                v -> openTopTipSearch(dstQuery, v));
    }

    /**
     * Returns null as the Unit value that the Kotlin callback type expects.
     */
    private Unit trackTopTipToggle(String dstQuery, Boolean isFold) {
        SearchConfirmTrack.Companion.trackTopTipFold(this.selectParam, dstQuery, isFold);

        return null;
    }

    /**
     * Opens the search page from the host activity with request code 11135, so hostActivity must
     * be set.
     */
    private void openTopTipSearch(String dstQuery, View v) {
        DidiAddressApiFactory.createApi(this.hostActivity.getApplicationContext())
                .openSearchPage(this.hostActivity, this.selectParam, 11135, "top_tip_content_search_entrance");

        SearchConfirmTrack.Companion.trackTopTipSearchClick(this.selectParam, dstQuery);
    }

    private PoiSelectAddressAdapter.OnItemDeletedListener itemDeletedListener = new PoiSelectAddressAdapter.OnItemDeletedListener() {
        @Override
        public void onItemDeleted(RpcPoi poi) {
            presenter.deleteAddress(selectParam, poi);
        }
    };

    public void setAddressSelectedListener(OnAddressSelectedListener listener) {
        this.addressSelectedListener = listener;
    }

    public void setMapSelectAddressEntranceListener(OnMapSelectAddressEntranceListener listener) {
        this.mapEntranceListener = listener;
    }

    /**
     * Always removes the footer first, so it is never added twice. An empty source, as
     * searchAddress passes, leaves it removed. A non-empty source is loaded with Glide, which
     * shows the bundled image while loading or on failure, and the footer is added as not
     * selectable.
     */
    public void showPoweredByGoogle(String googleSrc) {
        listView.removeFooterView(poweredByView);
        if (!TextUtils.isEmpty(googleSrc)) {
            listView.addFooterView(poweredByView, null, false);
            ImageView imgView = (ImageView)poweredByView.findViewById(R.id.powered_by_img);
            Glide.with(this.getContext().getApplicationContext()).load(googleSrc).placeholder(R.drawable.one_address_powered_by_google_on_white)
                    .error(R.drawable.one_address_powered_by_google_on_white).into(imgView);
        }
    }

    public void setHostActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    /**
     * Login starts only when there is a callback, a select param and a host activity that isn't
     * finishing. The coordinates come from the current address.
     */
    public void startLogin() {
        if (selectParam != null && selectParam.managerCallback != null && hostActivity != null && !hostActivity.isFinishing()) {
            selectParam.managerCallback.toLogin(hostActivity, selectParam.currentAddress.lat, selectParam.currentAddress.lng, hostActivity.getPackageName());
        }
    }

    public void setCustomViewType(int customViewType) {
        this.customViewType = customViewType;
        attachCustomHeaderView();
    }

    /**
     * The injected header is placed first in the list header and stays hidden until
     * updateAddressList runs in search mode. A view that already has a parent isn't added again,
     * since an Android view can have only one parent.
     */
    private void attachCustomHeaderView() {
        customHeaderView = DidiAddressCustomInjector.getInstance().getCustomHeaderView(customViewType);
        if (customHeaderView != null) {
            if (customHeaderView.getParent() == null) {
                customHeaderView.setVisibility(GONE);
                headerView.addView(customHeaderView, 0);
            }
        }
    }

    /**
     * Keeps customEmptyView in step with what the injector returns for customViewType. It is
     * removed when there is none, swapped when a different view comes back, and kept when the same
     * view returns. A newly added view fills the container and starts hidden until showEmptyState
     * shows it.
     */
    private void refreshCustomEmptyView() {
        View customView = DidiAddressCustomInjector.getInstance().getCustomEmptyView(customViewType);

        RelativeLayout containerView = (RelativeLayout) findViewById(R.id.way_point_list_container);
        if (customView == null) {
            if (customEmptyView != null) {
                containerView.removeView(customEmptyView);
                customEmptyView = null;
            }
        } else {
            if (!customView.equals(customEmptyView)) {
                if (customEmptyView != null) {
                    containerView.removeView(customEmptyView);
                }

                customEmptyView = customView;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                containerView.addView(customEmptyView, layoutParams);
                customEmptyView.setVisibility(GONE);
            }
        }
    }

    public void setOnEmptyAddressListener(EmptyView.OnEmptyAddressListener listener) {
        this.emptyAddressListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the injected view on detach frees it from this parent, and the next
        // refreshCustomEmptyView adds it again.
        if (customEmptyView != null) {
            RelativeLayout containerView = (RelativeLayout) findViewById(R.id.way_point_list_container);
            containerView.removeView(customEmptyView);
            customEmptyView = null;
        }
    }

    public ViewGroup getAddressProgressLayout() {
        return progressLayout;
    }

    public TouchListView getAddressContentListView() {
        return listView;
    }

    /**
     * Calls setVisibility only when the state actually changes. Hiding uses GONE, so the container
     * gives up its layout space.
     */
    public void setVisible(boolean visible) {
        if (visible && getVisibility() != View.VISIBLE) {
            setVisibility(VISIBLE);
        } else if (!visible && getVisibility() == View.VISIBLE) {
            setVisibility(GONE);
        }
    }

    public void updatePoi(RpcPoi poi) {
        if (adapter != null) {
            adapter.updatePoi(poi);
        }
    }

}
