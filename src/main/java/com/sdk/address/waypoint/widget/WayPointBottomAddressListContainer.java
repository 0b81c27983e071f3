/*
 * A bottom panel for choosing a waypoint address, holding a progress area, an empty/error view and
 * a list. The list header carries home/company shortcuts, a tips row and an optional injected
 * view. Keywords from setSearchParams are debounced through a main-looper Handler into search,
 * which asks the presenter for recommendations or keyword results; the show* methods then switch
 * which area is visible. Row taps and home/company taps go to the selected listener, and row
 * deletions go to the deleted listener. setWayPointAddressPresenter, setAddressSelectedListener
 * and setWayPointActivity must be called before searches, taps or login run.
 */
package com.sdk.address.waypoint.widget;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvinia.rider.R;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.presenter.AddressPresenter;
import com.sdk.address.address.presenter.IAddressPresenter;
import com.sdk.address.address.view.AddressAdapter;
import com.sdk.address.address.widget.CommonAddressView;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.CheckParamUtil;
import com.sdk.address.waypoint.view.WayPointActivity;
import com.sdk.address.widget.EmptyView;
import com.sdk.address.widget.TouchListView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

public class WayPointBottomAddressListContainer extends RelativeLayout {
    private OnAddressSelectedListener selectedListener;

    private ViewGroup progressLayout = null;
    private EmptyView emptyView = null;

    private TouchListView listView;
    private AddressAdapter adapter = null;
    private View footerView;

    /**
     * The single message code for queued searches, so removeMessages cancels only a pending
     * search.
     */
    private final int searchMessageId = 0x000f;
    private final int searchDebounceMillis = 599;
    private Handler searchHandler;
    private AddressParam searchParam;
    private IAddressPresenter presenter = null;
    /**
     * Starts at 0, so the first query is always sent at once.
     */
    private long lastSearchTime = 0;

    private ArrayList<RpcPoi> poiList = null;

    private WayPointActivity activity = null;

    private ViewGroup commonAddressLayout = null;
    private ViewGroup tipsLayout = null;
    private CommonAddressView commonAddressView = null;
    private TextView tipsText = null;
    private View tipsLine = null;

    private OnAddressDeletedListener deletedListener;
    private View injectedView = null;

    public WayPointBottomAddressListContainer(Context context){
        super(context);
        initViews();
    }

    public WayPointBottomAddressListContainer(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_bottom_addrsss_list_container, this);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_need_report, listView, false);

        progressLayout = (ViewGroup) findViewById(R.id.way_point_layout_progress);
        emptyView = (EmptyView) findViewById(R.id.way_point_empty_view_error);

        listView = (TouchListView) findViewById(R.id.way_point_list_content);

        // 加上常用地址头布局
        ViewGroup headView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_address_list_header_view, listView, false);
        commonAddressLayout = (ViewGroup) headView.findViewById(R.id.layout_common_address_header);
        commonAddressView = (CommonAddressView) headView.findViewById(R.id.common_address_header);
        tipsLayout = (ViewGroup) headView.findViewById(R.id.layout_tips);
        tipsText = (TextView) headView.findViewById(R.id.sug_tips);

        // The injected view is looked up by this container's hashCode. It is added hidden at index
        // 0 of the header only when it has no parent, because Android rejects adding a view that
        // already has one.
        injectedView = DidiAddressCustomInjector.getInstance().getSecondaryView(hashCode());
        if (null != injectedView) {
            if(injectedView.getParent() == null) {
                injectedView.setVisibility(View.GONE);
                headView.addView(injectedView, 0);
            }
        }

        tipsLine = headView.findViewById(R.id.sug_tips_line);

        initCommonAddressClickListeners();
        // The header is added before the adapter is set, which older ListView versions require.
        listView.addHeaderView(headView);

        initAdapter();

        // Delivers the debounced keyword to search on the main thread.
        searchHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == searchMessageId) {
                    String search = (String) msg.obj;
                    search(true, search, false);
                }
            }
        };

    }

    private void initCommonAddressClickListeners() {
        // set visibility
        setCommonAddressViewShow(false);

        // set listener to home
        commonAddressView.setHomeClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a token the user is sent to login and nothing is selected.
                if (TextUtils.isEmpty(searchParam.getUserInfoCallback.getToken())) {
                    showLogin();
                    return;
                }
                RpcCommonPoi commonPoi = commonAddressView.getHomeAddress();
                // An existing home address is tracked and passed straight to the selected listener
                // with isGuest false.
                if (commonPoi != null) { // 已经有家的地址了,直接回调
                    if (commonPoi != null) {
                        AddressTrack.trackHomeAddressClick(searchParam, commonPoi);

                    }
                    selectedListener.onAddressSelected(AddressConvertUtil.toRpcPoi(commonPoi),false);
                } else { // 没有家的地址，需要跳转
                    // A clone is used so the new address type and the cleared search-text callback
                    // do not change the shared searchParam. An AddressException is only printed.
                    AddressParam param = searchParam.clone();
                    param.addressType = 3;
                    try {
                        param.searchTextCallback = null;
                        DidiAddressApiFactory.createDidiAddress(activity).openAddress(activity, param, 10, false);
                    } catch (AddressException exp) {
                        exp.printStackTrace();
                    }
                }
            }
        });

        // set listener to company
        commonAddressView.setCompanyClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(searchParam.getUserInfoCallback.getToken())) {
                    showLogin();
                    return;
                }
                // Mirrors the home handler, using the company address, the work-address tracking
                // call, type 4 and request code 11.
                RpcCommonPoi commonPoi = commonAddressView.getCompanyAddress();
                if (commonPoi != null) {
                    if (commonPoi != null) {
                        AddressTrack.trackWorkAddressClick(searchParam, commonPoi);
                    }
                    selectedListener.onAddressSelected(AddressConvertUtil.toRpcPoi(commonPoi), false);
                } else {
                    AddressParam param = searchParam.clone();
                    param.addressType = 4;
                    try {
                        param.searchTextCallback = null;
                        DidiAddressApiFactory.createDidiAddress(activity).openAddress(activity, param, 11, false);
                    } catch (AddressException exp) {
                        exp.printStackTrace();
                    }
                }
            }
        });
    }

    private void initAdapter() {
        adapter = new AddressAdapter(getContext());
        adapter.setOnItemSelectedListener(itemSelectedListener);
        adapter.setOnItemDeletedListener(itemDeletedListener);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
    }

    /**
     * Keeps the caller's AddressParam object itself and overwrites its addressType, so the caller
     * sees the change too.
     */
    public final void setSearchParams(int categoryType, AddressParam addressParam, String keyword) {
        searchParam = addressParam;

        searchParam.addressType = categoryType;
        sendSearchQuery(keyword);
    }

    /**
     * Any queued search is dropped, then the new one is either sent at once or delayed 599ms.
     * Example: calls at t=1000 (long after the last), t=1200 and t=1500 send the first at once.
     * The second is queued for 1799, then replaced by the third at 2099. lastSearchTime moves on
     * every call, so steady typing keeps postponing the search.
     */
    private void sendSearchQuery(String key) {
        searchParam.query = key;
        searchHandler.removeMessages(searchMessageId);
        Message message = Message.obtain();
        message.obj = key;
        message.what = searchMessageId;
        long now = System.currentTimeMillis();
        if (now - lastSearchTime > searchDebounceMillis) {
            searchHandler.sendMessage(message);
        } else {
            searchHandler.sendMessageDelayed(message, searchDebounceMillis);
        }
        lastSearchTime = now;
    }

    public void setCommonAddressViewShow(boolean show){
        commonAddressLayout.setVisibility(show ? VISIBLE : GONE);
    }

    public void setAddressSugTips(TipsInfo tips){
        if (tipsText == null) {
            return;
        }
        // A null tip or empty content hides both the text and its divider line.
        if (tips == null || TextUtils.isEmpty(tips.content)) {
            tipsLine.setVisibility(GONE);
            tipsText.setVisibility(GONE);
            return;
        }
        tipsText.setText(tips.content);
        // A missing or malformed color leaves the colors as they were.
        try {
            // The two colors are parsed in order. If content_color parses but background_color
            // fails, the new text color stays while the background keeps its old color.
            tipsText.setTextColor(Color.parseColor(tips.content_color));
            tipsLayout.setBackgroundColor(Color.parseColor(tips.background_color));
        } catch (RuntimeException e) {
        }
        tipsLine.setVisibility(VISIBLE);
        tipsText.setVisibility(VISIBLE);
    }

    public final void setHomeAddress(RpcCommonPoi home) {
        if (commonAddressView != null) {
            commonAddressView.setHome(home);
        }
    }

    public final void setCompanyAddress(RpcCommonPoi company) {
        if (commonAddressView != null) {
            commonAddressView.setCompany(company);
        }
    }

    public final void search(boolean resetPageIndex, String keyword, boolean check) {
        // Trimming turns a whitespace-only keyword into an empty one, so it takes the
        // recommendation branch.
        if (keyword != null) {
            keyword = keyword.trim();
        }

        // A missing departure_time is filled with the current Unix time in seconds and kept on the
        // shared param for later searches.
        if(TextUtils.isEmpty(this.searchParam.departure_time)){
            this.searchParam.departure_time = String.valueOf(System.currentTimeMillis() / 1000);
        }
        if (TextUtils.isEmpty(keyword)) { //空搜索触发推荐
            presenter.loadRecommendPois(this.searchParam);
        } else {
            presenter.searchPois(this.searchParam, keyword, false);
        }
    }

    public void setWayPointAddressPresenter(AddressPresenter mPresenter) {
        presenter = mPresenter;
    }

    public final void showList() {
        progressLayout.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        listView.setVisibility(VISIBLE);
    }

    /**
     * Stores the list, shows the list area and pushes the data into the adapter. The adapter is
     * rebuilt with the same listeners if it is missing; otherwise it is refreshed.
     */
    public final void showSearchResult(boolean keyword, RpcRecSug.TrackParameterForChild order, ArrayList<RpcPoi> addressList) {
        this.poiList = addressList;

        showList();
        if (adapter == null) {
            adapter = new AddressAdapter(getContext());
            adapter.setOnItemSelectedListener(itemSelectedListener);
            adapter.setOnItemDeletedListener(itemDeletedListener);
            adapter.setData(keyword, addressList, order);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(adapter);
        } else {
            adapter.setData(keyword, addressList, order);
            adapter.notifyDataSetChanged();
        }

        // Stack-from-bottom is turned on if needed and then off again, so it always ends off. Each
        // real change of this mode makes the list lay itself out again.
        if (!listView.isStackFromBottom()) {
            listView.setStackFromBottom(true);
        }
        listView.setStackFromBottom(false);
    }

    public final void showLoading() {
        emptyView.setVisibility(GONE);
        listView.setVisibility(GONE);
        progressLayout.setVisibility(VISIBLE);
    }

    public final void showEmptyView() {
        progressLayout.setVisibility(GONE);
        listView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        emptyView.showError(getResources().getString(R.string.poi_one_address_search_no_result));
    }

    /**
     * Shows the given error text in the empty view, hiding the list and progress.
     */
    public final void showError(boolean isSelf, String error) {
        progressLayout.setVisibility(GONE);
        listView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        emptyView.showError(error);
    }

    /**
     * Forwards only the tapped poi and the rec flag, which reaches the listener as isGuest.
     */
    private AddressAdapter.OnItemSelectedListener itemSelectedListener = new AddressAdapter.OnItemSelectedListener(){
        @Override
        public void onItemSelected(boolean rec, RpcPoi poi, RpcRecSug.TrackParameterForChild order, int showPos, int listPos) {
            selectedListener.onAddressSelected(poi, rec);

        }
    };

    private final AddressAdapter.OnItemDeletedListener itemDeletedListener = new AddressAdapter.OnItemDeletedListener() {
        @Override
        public void onItemDeleted(RpcPoi poi) {
            // A deletion is dropped silently when no delete listener has been set.
            if(deletedListener != null){
                deletedListener.onAddressDeleted(poi);
            }
        }
    };

    public void setAddressSelectedListener(OnAddressSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setAddressDeletedListener(OnAddressDeletedListener deleteListener) {
        this.deletedListener = deleteListener;
    }

    /**
     * The tips row stays hidden whenever an injected view was found, whatever show says.
     */
    public void setTipsLayoutViewShow(boolean show) {
        tipsLayout.setVisibility((show && injectedView == null) ? VISIBLE : GONE);
    }

    /**
     * Changes visibility only when the state differs. INVISIBLE counts as not visible, so
     * show=false leaves an INVISIBLE panel INVISIBLE, and show=true makes it VISIBLE.
     */
    public void setVisibile(boolean show){
        if(show && getVisibility() != VISIBLE){
            setVisibility(VISIBLE);
        } else if(!show && getVisibility() == VISIBLE){
            setVisibility(GONE);
        }
    }

    public interface OnAddressSelectedListener{
        void onAddressSelected(RpcPoi poi, boolean isGuest);
    }

    public interface OnAddressDeletedListener{
        void onAddressDeleted(RpcPoi poi);
    }

    private void onFooterClick() {
    }

    /**
     * Removing the footer first keeps repeated calls from stacking copies. It is added back only
     * for keyword results when CheckParamUtil allows traffic reporting for the current param.
     */
    public final void refreshFooter(boolean keyword) {
        listView.removeFooterView(footerView);
        if (keyword && CheckParamUtil.isTrafficReportAllowed(searchParam)) {
            listView.addFooterView(footerView);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddressTrack.trackClickHaveResult();
                    onFooterClick();
                }
            });
        }
    }

    public void setWayPointActivity(WayPointActivity wayPointActivity){
        this.activity = wayPointActivity;
    }

    /**
     * Login is requested only when both searchParam and its managerCallback exist and the activity
     * is set and not finishing. The current address coordinates and the package name are passed
     * along.
     */
    public final void showLogin() {
        if (searchParam != null) {
            if (searchParam.managerCallback != null) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                searchParam.managerCallback.toLogin(activity, searchParam.currentAddress.lat, searchParam.currentAddress.lng, activity.getPackageName());
            }
        }
    }

    /**
     * Removal is delegated to the adapter; nothing happens before an adapter exists.
     */
    public final void removeAddress(RpcPoi poi) {
        if (adapter != null) {
            adapter.removePoi(poi);
        }
    }

}
