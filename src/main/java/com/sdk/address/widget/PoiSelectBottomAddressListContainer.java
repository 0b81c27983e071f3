/*
 * Shows the address list under a POI search box: recommended places when the query is empty, and
 * suggestions for typed text otherwise. Above the rows sits one header holding a my-location row,
 * home and company shortcuts, a backup-server switch, a search-record switch, tips and an optional
 * injected header; the map-entrance and powered-by views are added as footers. Queries pass from
 * startSearch through dispatchQuery, which debounces them on a main-looper Handler, to search(),
 * which asks the presenter for recommendations or suggestions. The public show methods switch
 * which of the progress, list, empty or custom content view is visible. A tapped row either goes
 * to the host's OnAddressSelectedListener or goes back to the presenter. param must be supplied by
 * startSearch or setSceneParams, and the presenter by setAddressPresenter, before a search or any
 * click handler runs, since both are dereferenced without checks.
 */
package com.sdk.address.widget;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.didi.sdk.util.SPUtils;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.R;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.confirm.destination.DestinationConfirmTrack;
import com.sdk.address.address.confirm.search.util.SearchConfirmTrack;
import com.sdk.address.address.confirm.search.widget.SearchAddressTopTipView;
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.address.address.presenter.IPoiSelectorAddressPresenter;
import com.sdk.address.address.presenter.PoiSelectorAddressPresenter;
import com.sdk.address.address.view.PoiSelectAddressAdapter;
import com.sdk.address.address.view.PoiSelectFooterManager;
import com.sdk.address.address.widget.CommonAddressView;
import com.sdk.address.address.widget.RecommendBackupServerLayout;
import com.sdk.address.commmomaddress.view.CommonAddressFragment;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.CheckParamUtil;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.BizUtil;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * 地址推荐及搜索结果列表
 *
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class PoiSelectBottomAddressListContainer extends RelativeLayout {

    /**
     * Callback into the host screen; the my-location row calls onPoiSelected with a new, empty
     * RpcPoi, while home/company shortcuts and list rows call onPoiSelectedWithFlag.
     */
    public interface OnAddressSelectedListener {
        void onPoiSelected(RpcPoi address);

        /**
         * is_destination receives isEmptyKey for list rows, so it is true for a pick from the
         * recommend list and false for a suggestion; home and company shortcuts always pass false.
         */
        void onPoiSelectedWithFlag(RpcPoi address, boolean is_destination);
        /**
         * 请求打开地图板
         */
        void onMapChooseClick(String trackTag);
    }

    private ViewGroup progressLayout = null;
    private com.sdk.address.widget.empty.EmptyView emptyView = null;
    private ViewGroup headerView;
    private View poweredByView;
    private View mapEntranceView;
    private View customView = null;
    /**
     * Holds the single header view, the adapter rows, and the footers managed by footerManager.
     */
    private TouchListView listView;
    private PoiSelectAddressAdapter addressAdapter = null;
    private PoiSelectParam param;
    private OnAddressSelectedListener addressSelectedListener;
    /**
     * Adds and removes footers by key: key 1 for the map entrance and key 3 for the powered-by
     * view.
     */
    private PoiSelectFooterManager footerManager;
    private CommonAddressFragment commonAddressFragment = null;

    // 搜索消息的what
    private final int searchMessageWhat = 15;
    // 请求sug的延时
    private final int searchDebounceMs = 599;
    /**
     * Bound to the main looper, so a debounced search always runs on the UI thread even when
     * dispatchQuery is called from elsewhere.
     */
    private Handler handler;
    // 脱离窗口时是否有待执行的搜索
    private boolean searchPendingOnDetach = false;

    /**
     * Null until setAddressPresenter; search, delete, detail, backup-switch and search-record
     * handlers all call it without a null check.
     */
    private IPoiSelectorAddressPresenter presenter = null;
    /**
     * Epoch milliseconds of the previous dispatchQuery call; it starts at 0, so the first query is
     * sent without delay.
     */
    private long lastQueryTime = 0;
    private ArrayList<RpcPoi> poiList = null;
    /**
     * Needed to open the home/company and search pages and to request login; it stays null until
     * setHostActivity.
     */
    private Activity hostActivity = null;
    private ViewGroup commonAddressLayout = null;
    private RecommendBackupServerLayout backupServerLayout = null;
    private SearchRecordSwitchView searchRecordSwitch = null;
    private ViewGroup tipsLayout = null;
    private CommonAddressView commonAddressView = null;
    private LinearLayout myLocationLayout = null;
    private TextView locationTitle = null;
    private TextView sugTips = null;
    private View sugTipsLine = null;
    private SearchAddressTopTipView tipsBar = null;
    private View customHeaderView = null;
    /**
     * Mirrors the isDefault flag of the last showSearchResult call.
     */
    private boolean isSearching = true;

    /**
     * Key passed to the custom injector to fetch the custom header and custom content views.
     */
    private int sceneId;
    /**
     * Home and company are cached here even if the view is missing, so search(false, ...) can
     * apply them again.
     */
    private RpcCommonPoi homeAddress = null;
    private RpcCommonPoi companyAddress = null;
    /**
     * Cached recommend response from setSceneParams; search(false, ...) redraws the list from it
     * without a request.
     */
    private RpcRecSug recSug;
    private ArrayList<RpcPoi> recentPoiList = null;
    /**
     * Time the default list was last shown; row clicks report the elapsed time since then,
     * including clicks on suggestion rows.
     */
    private long listShowTime = 0;

    /**
     * Records every chosen POI at the end of a row click.
     */
    private IPoiBaseApi poiBaseApi = null;

    /**
     * Both constructors build the whole view tree at once, so every view field is set before any
     * public method can be called.
     */
    public PoiSelectBottomAddressListContainer(Context context) {
        super(context);

        initViews();
    }

    public PoiSelectBottomAddressListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        poiBaseApi = PoiBaseApiFactory.createPoiBaseApi(getContext());
        // Inflated with this as the root, so the findViewById calls that follow resolve against
        // the container layout.
        LayoutInflater.from(getContext()).inflate(
                R.layout.way_point_bottom_addrsss_list_container, this);
        poweredByView = LayoutInflater.from(getContext())
                .inflate(R.layout.one_address_address_power_by_google_view, listView, false);
        mapEntranceView = LayoutInflater.from(getContext())
                .inflate(R.layout.poi_one_address_sug_map_select_entrance, listView, false);
        progressLayout = findViewById(R.id.way_point_layout_progress);

        emptyView = findViewById(R.id.way_point_empty_view_error);

        // The retry tap on the empty view runs a new search at once with the last stored
        // param.query, bypassing the debounce.
        emptyView.setEmptyClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                search(true, param.query, false);
            }
        });
        // Forwards add-address taps to the listener from setOnEmptyAddressListener, if one is set;
        // the show callback is ignored.
        emptyView.setEmptyAddressListener(new com.sdk.address.widget.empty.EmptyView.OnEmptyAddressListener() {
            @Override
            public void onAddAddress(Object obj) {
                if (emptyAddressListener != null) {
                    emptyAddressListener.onAddAddress(obj);
                }
            }

            @Override
            public void onEmptyShow() {
            }
        });

        listView = findViewById(R.id.way_point_list_content);
        // 常用地址、备用服务器开关、搜索记录
        headerView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.poi_one_address_address_list_header_view_v6,
                        listView, false);
        searchRecordSwitch = headerView.findViewById(R.id.search_record_view);
        commonAddressLayout = headerView.findViewById(R.id.layout_common_address_header);
        commonAddressView = headerView.findViewById(R.id.common_address_header);
        backupServerLayout = headerView.findViewById(R.id.backup_server);

        commonAddressView = headerView.findViewById(R.id.common_address_header);
        myLocationLayout = headerView.findViewById(R.id.layout_my_location);
        locationTitle = headerView.findViewById(R.id.location_title);
        tipsLayout = headerView.findViewById(R.id.layout_tips);
        sugTips = headerView.findViewById(R.id.sug_tips);
        tipsBar = headerView.findViewById(R.id.tips_bar);
        sugTipsLine = (View) headerView.findViewById(R.id.sug_tips_line);

        // These calls must come after the header lookups above, because they hide myLocationLayout
        // and commonAddressLayout and attach listeners to them.
        initLocationView();
        initCommonAddressView();

        // The header is added once, before initAdapter attaches the adapter.
        listView.addHeaderView(headerView);

        // 地址列表适配器
        initAdapter();

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // Only messages with searchMessageWhat are handled; msg.obj carries the query
                // string that dispatchQuery captured.
                if (msg.what == searchMessageWhat) {
                    String queryStr = (String) msg.obj;
                    search(true, queryStr, false);
                }
            }
        };

        footerManager = new PoiSelectFooterManager(listView);
    }

    /**
     * The row stays hidden until showSearchResult shows a default list while param.isShowLocation
     * is true.
     */
    private void initLocationView() {
        setLocationViewShow(false);
        myLocationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addressSelectedListener != null) {
                    addressSelectedListener.onPoiSelected(new RpcPoi());
                }
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so a hidden row takes no height in the header.
     */
    public void setLocationViewShow(boolean visibility) {
        myLocationLayout.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * 常用地址module
     */
    private void initCommonAddressView() {
        // Both shortcuts start hidden until the host calls setCommonAddressViewShow(true).
        setCommonAddressViewShow(false);
        commonAddressView.setHomeClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty token sends the user to login instead; param.getUserInfoCallback
                // must be non-null at this point.
                if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
                    // 需要去登录
                    requestLogin();
                    return;
                }
                // A saved home address is selected directly; with none saved, a new address page
                // opens so the user can set one.
                RpcCommonPoi address = commonAddressView.getHomeAddress();
                if (address != null) {
                    // 家
                    PoiSelectorAddressTrack.trackHomeClick(param, address);
                    addressSelectedListener.onPoiSelectedWithFlag(AddressConvertUtil.convertToRpcPoi(address), false);
                } else {
                    try {
                        // The settings below are made on the clone, which is the object the new
                        // page receives.
                        PoiSelectParam temp = param.clone();

                        // The entrance id comes from the current mode: 1 gives "indvpickup", 2
                        // gives "indvdestination", and any other mode keeps its value.
                        if (temp.addressType == 1) {
                            temp.entrancePageId = "indvpickup";
                        } else if (temp.addressType == 2) {
                            temp.entrancePageId = "indvdestination";
                        }
                        // Mode 3 is one of the two modes in which itemSelectedListener sends a
                        // pick to presenter.updateCommonAddress instead of to the host.
                        temp.addressType = 3;
                        temp.searchTextCallback = null;

                        DidiAddressTheme theme = new DidiAddressTheme();
                        theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        theme.enterPageAnim = R.anim.poi_one_address_right_in;
                        theme.exitPageAnim = R.anim.poi_one_address_right_out;

                        // Request code 10 is used for home and 11 for company, so the result comes
                        // back to hostActivity; an AddressException is only printed, and the tap
                        // then does nothing else.
                        DidiAddressApiFactory.createThemedAddressApi(hostActivity, theme).startPoiSelectActivity(hostActivity, temp, 10, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Same flow as the home shortcut, but it uses mode 4 and request code 11.
        commonAddressView.setCompanyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
                    // 需要去登录
                    requestLogin();
                    return;
                }
                RpcCommonPoi address = commonAddressView.getCompanyAddress();
                if (address != null) {
                    PoiSelectorAddressTrack.trackCompanyClick(param, address);
                    addressSelectedListener.onPoiSelectedWithFlag(AddressConvertUtil.convertToRpcPoi(address), false);
                } else {
                    try {
                        PoiSelectParam temp = param.clone();

                        if (temp.addressType == 1) {
                            temp.entrancePageId = "indvpickup";
                        } else if (temp.addressType == 2) {
                            temp.entrancePageId = "indvdestination";
                        }
                        temp.searchTextCallback = null;
                        temp.addressType = 4;

                        DidiAddressTheme theme = new DidiAddressTheme();
                        theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
                        theme.enterPageAnim = R.anim.poi_one_address_right_in;
                        theme.exitPageAnim = R.anim.poi_one_address_right_out;

                        DidiAddressApiFactory.createThemedAddressApi(hostActivity, theme).startPoiSelectActivity(hostActivity, temp, 11, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 初始化地址列表
     */
    private void initAdapter() {
        // The adapter is also registered as the scroll listener, so it sees the list's scroll
        // events.
        addressAdapter = new PoiSelectAddressAdapter(getContext());
        addressAdapter.setOnItemSelectedListener(itemSelectedListener);
        addressAdapter.setOnItemDeletedListener(itemDeletedListener);

        listView.setAdapter(addressAdapter);
        listView.setOnScrollListener(addressAdapter);
    }

    /**
     * 开始搜索
     */
    public final void startSearch(int flag, PoiSelectParam param, String queryPosition) {
        // Stores the caller's object, then overwrites its addressType with flag, so the caller's
        // param is changed as well.
        this.param = param;

        this.param.addressType = flag;

        dispatchQuery(queryPosition);
    }

    /**
     * 分发查询
     */
    private void dispatchQuery(String queryStr) {
        // param.query is updated at once, even if the search is delayed, so the retry button and
        // reattach replay see the latest text.
        param.query = queryStr;

        // Any queued search is cancelled first, so at most one search is pending at a time.
        handler.removeMessages(searchMessageWhat);
        Message msg = Message.obtain();
        msg.obj = queryStr;
        msg.what = searchMessageWhat;
        long thisQueryTime = System.currentTimeMillis();
        // Example: calls at t=0, t=200 and t=500 ms. The first goes out at once; the second is
        // scheduled for 799 ms; the third cancels it and is scheduled for 1099 ms. Only the last
        // text is searched.
        if (thisQueryTime - lastQueryTime > searchDebounceMs) {
            handler.sendMessage(msg);
        } else {
            handler.sendMessageDelayed(msg, searchDebounceMs);
        }
        // The timestamp is updated on every call, so input faster than 599 ms apart keeps pushing
        // the search back.
        lastQueryTime = thisQueryTime;
    }

    public void setCommonAddressViewShow(boolean visibility) {
        commonAddressLayout.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * A null or empty tip hides both the tip text and its divider line.
     */
    public void setAddressSugTips(TipsInfo tipsInfo) {

        if (sugTips == null) {
            return ;
        }

        if (tipsInfo == null || TextUtils.isEmpty(tipsInfo.content)) {
            sugTipsLine.setVisibility(GONE);
            sugTips.setVisibility(GONE);
            return;
        }

        sugTips.setText(tipsInfo.content);
        // A color that Color.parseColor can't read, such as one not in "#RRGGBB" form, leaves the
        // colors as they were.
        try {
            // Both parses share one try, so an unreadable content_color also skips the background
            // color.
            sugTips.setTextColor(Color.parseColor(tipsInfo.content_color));
            tipsLayout.setBackgroundColor(Color.parseColor(tipsInfo.background_color));
        } catch (RuntimeException e) {
        }
        sugTipsLine.setVisibility(VISIBLE);
        sugTips.setVisibility(VISIBLE);
    }

    /**
     * Also called by search(false, ...) to push the cached value into the view again.
     */
    public final void setHomeAddress(RpcCommonPoi address) {
        homeAddress = address;
        if (commonAddressView != null) {
            commonAddressView.setHome(address);
        }
    }

    public final void setCompanyAddress(RpcCommonPoi address) {
        companyAddress = address;
        if (commonAddressView != null) {
            commonAddressView.setCompany(address);
        }
    }

    /**
     * Only stored; the list code here does not read it.
     */
    public final void setRecentPoiList(ArrayList<RpcPoi> list) {
        recentPoiList = list;
    }

    /**
     * isQuery true sends a request to the presenter; false redraws the cached recSug with no
     * request.
     */
    public final void search(boolean isQuery, String queryInput, boolean isVoice) {
        if (isQuery) {
            if (queryInput != null) {
                // Only the trimmed copy is sent; param.query keeps the raw text set by
                // dispatchQuery.
                queryInput = queryInput.trim();
            }

            // An empty URL removes the powered-by footer before a new request starts.
            showPoweredByImage("");

            // Filled only when empty, as epoch seconds: 12345678 ms becomes "12345".
            if (TextUtils.isEmpty(param.departure_time)) {
                param.departure_time = String.valueOf(System.currentTimeMillis() / 1000);
            }
            // An empty or all-whitespace query, or a null one, asks for recommendations; anything
            // else asks for suggestions.
            if (TextUtils.isEmpty(queryInput)) {
                // 搜索推荐地址
                presenter.requestRecommendPoi(param);
            } else {
                presenter.requestSugPoi(param, queryInput, isVoice);
            }
        } else {
            // A null recSug shows the default list with a null track parameter and a null list.
            showSearchResult(true, recSug == null ? null:
                    recSug.getTrackParameter(), recSug == null? null: recSug.getResultList());
            setHomeAddress(homeAddress);
            setCompanyAddress(companyAddress);
        }
    }

    /**
     * Accepts the concrete presenter but keeps it only through the interface.
     */
    public void setAddressPresenter(PoiSelectorAddressPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 显示列表
     */
    public final void showListView() {

        // Hides the progress, custom and empty views and shows only the list.
        progressLayout.setVisibility(View.GONE);
        if (customView != null) {
            customView.setVisibility(View.GONE);
        }

        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * The click listener is set whether or not the row is visible, and each call replaces the
     * listener from the previous call.
     */
    public final void setBackupServer(boolean visability, boolean switchOn, FragmentManager fragmentManager) {
        if (visability) {
            backupServerLayout.setVisibility(VISIBLE);
            backupServerLayout.setBackupServerSwitch(switchOn);
        } else {
            backupServerLayout.setVisibility(GONE);
        }

        backupServerLayout.setBackupServiceClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the switch off needs confirmation in a dialog that cannot be cancelled;
                // turning it on takes effect at once. In both cases the switch is updated before
                // the presenter is told.
                if (backupServerLayout.isBackupServerOn()) {
                    new AlertDialogFragment.Builder(getContext())
                            .setTitle(getContext().getString(R.string.sync_dialog_title_msg))
                            .setMessage(getContext().getString(R.string.sync_dialog_content_msg))
                            .setNegativeButton(getContext().getString(R.string.sync_dialog_cancel_msg), new AlertDialogFragment.OnClickListener() {
                                @Override
                                public final void onClick(AlertDialogFragment dialog, View button) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.sync_dialog_ok_msg,
                                    new AlertDialogFragment.OnClickListener() {
                                        @Override
                                        public final void onClick(AlertDialogFragment dialog, View button) {
                                            dialog.dismiss();
                                            backupServerLayout.setBackupServerSwitch(false);
                                            presenter.switchBackupServer(param, false);
                                        }
                                    })
                            .setCancelable(false).create()
                            .show(fragmentManager, "sync_dialog_close_tag");
                } else {
                    backupServerLayout.setBackupServerSwitch(true);
                    presenter.switchBackupServer(param, true);
                }
            }
        });
    }

    public final boolean isBackupSwitchOn() {
        return backupServerLayout.isBackupServerOn();
    }

    public void setBackupAddressSwitch(boolean status) {
        backupServerLayout.setBackupServerSwitch(status);
    }

    public boolean getBackupAddressSwitch() {
        return backupServerLayout.isBackupServerOn();
    }


    /**
     * isDefault true means the recommend list: it resets listShowTime, allows the location row,
     * and hides the injected header. Suggestions show the injected header instead.
     */
    public final void showSearchResult(boolean isDefault, RpcRecSug.TrackParameterForChild parameterForChild,
                                       ArrayList<RpcPoi> result) {

        // 记录列表展示时间
        isSearching = isDefault;
        if (isSearching) {
            listShowTime = System.currentTimeMillis();
        }

        setLocationViewShow(isSearching && param.isShowLocation);

        updateCustomHeader(isDefault);

        this.poiList = result;

        showListView();
        // initViews always creates the adapter, so the else branch is the usual one; the first
        // branch rebuilds it only if it is somehow null.
        if (addressAdapter == null) {
            addressAdapter = new PoiSelectAddressAdapter(getContext());
            addressAdapter.setOnItemSelectedListener(itemSelectedListener);
            addressAdapter.setOnItemDeletedListener(itemDeletedListener);
            addressAdapter.setData(isDefault, result, parameterForChild);

            listView.setAdapter(addressAdapter);
            listView.setOnScrollListener(addressAdapter);
        } else {
            // 显示的时候再换数据
            addressAdapter.setData(isDefault, result, parameterForChild);
            addressAdapter.notifyDataSetChanged();
        }
        // The flag is turned on, then off, so the list ends anchored to the top after the new data
        // is set.
        if (!listView.isStackFromBottom()) {
            listView.setStackFromBottom(true);
        }
        listView.setStackFromBottom(false);
    }

    /**
     * 显示进度条
     */
    public final void showLoading() {
        // Shows only the progress view; a custom content view, if any, is hidden as well.
        if (customView != null) {
            customView.setVisibility(View.GONE);
        }

        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }
    /**
     * 显示无搜索结果错误
     */
    public final void showNoSearchResult() {
        // The injected content view is refreshed first, so a view for the current scene takes the
        // place of the default empty view.
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        updateCustomContentView();
        if (customView != null) {
            customView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setErrorImg(R.drawable.poi_address_no_result_icon);
            emptyView.setErrorText(getResources().getText(R.string.poi_one_address_error_search_change_keyword));
            // This local converted param shadows the field; it is used only to decide whether the
            // add-address button is allowed.
            final AddressParam param = BizUtil.toAddressParam(this.param);
            emptyView.setAddAddressVisable(CheckParamUtil.isAllowAddAddress(param));
        }
    }
    /**
     * 显示错误文案
     */
    public final void showError(boolean networkError, String errorMsg) {
        // The icon is chosen by comparing the message text with the no-result string; any other
        // text gets the no-network icon.
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

        if (TextUtils.equals(errorMsg, getResources().getString(R.string.search_confirm_no_result))) {
            emptyView.setErrorImg(R.drawable.poi_address_no_result_icon);
        } else {
            emptyView.setErrorImg(R.drawable.poi_address_no_net_icon);
        }

        emptyView.setErrorText(errorMsg);

        // Error states never offer the add-address button.
        emptyView.setAddAddressVisable(false);
    }

    /**
     * 显示自定义的空内容
     */
    public final void showCustomEmpty() {
        // Uses customView as it currently is; unlike showNoSearchResult, it does not fetch the
        // injected view again.
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        if (customView != null) {
            customView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void setAddressSelectedListener(OnAddressSelectedListener addressSelectedListener) {
        this.addressSelectedListener = addressSelectedListener;
    }

    private final PoiSelectAddressAdapter.OnItemSelectedListener itemSelectedListener =
            new PoiSelectAddressAdapter.OnItemSelectedListener() {


                @Override
                public void onItemSelected(boolean isEmptyKey, RpcPoi poi, RpcRecSug.TrackParameterForChild rpcTrackParameter, int absPosition, int positionWithoutHeader) {
                    // Tracking runs only for a non-null poi: recommend clicks report the absolute
                    // position, and suggestion clicks also report the position without the header
                    // and the query.
                    if (poi != null) {
                        long waitTime = System.currentTimeMillis() - listShowTime;
                        if (isEmptyKey) {
                            PoiSelectorAddressTrack.trackRecommendPoiClick(param, absPosition, waitTime, poi);

                        } else {
                            PoiSelectorAddressTrack.trackSugPoiClick(param, absPosition, positionWithoutHeader, waitTime, param.query, poi);
                        }
                    }

                    // A selectable row is returned to the host with the search id stamped into
                    // poi.base_info, or, in modes 3 and 4, saved as a common address through the
                    // presenter. A non-selectable row asks the presenter for details instead.
                    if (rpcTrackParameter.selectable) {
                        // 家和公司地址交给presenter处理
                        if (param.addressType != 3 && param.addressType != 4) {
                            poi.base_info.searchId = rpcTrackParameter.searchId;
                            addressSelectedListener.onPoiSelectedWithFlag(poi, isEmptyKey);
                        } else {
                            presenter.updateCommonAddress(param, poi);
                        }
                    } else {
                        presenter.requestPoiDetail(param, poi);
                    }

                    // Runs after either branch above, so every non-null pick is recorded.
                    if (poiBaseApi != null && poi != null) {
                        poiBaseApi.recordSelectedPoi(param, poi, null);
                    }
                }
            };

    /**
     * 点击地址删除按钮
     */
    private final PoiSelectAddressAdapter.OnItemDeletedListener itemDeletedListener = new PoiSelectAddressAdapter.OnItemDeletedListener() {
        @Override
        public void onItemDeleted(RpcPoi poi) {
            // The presenter performs the deletion; this container does not remove the row itself.
            presenter.deletePoi(param, poi);
        }
    };

    /**
     * Only has an effect once setSceneParams has injected a header for the scene.
     */
    private void updateCustomHeader(boolean isDefault) {
        if (customHeaderView != null) {
            customHeaderView.setVisibility(isDefault ? GONE : VISIBLE);
        }
    }

    public void setTipsLayoutViewShow(boolean isEmpty) {
        // The tips row is shown only when asked to and no custom header was injected.
        tipsLayout.setVisibility(isEmpty && customHeaderView == null ? VISIBLE : GONE);
    }

    public final void setTipsBarInfo(TipsBarInfo info, String keyword) {
        if (tipsBar == null) {
            return;
        }

        // The bar is hidden when info is null or a custom header exists, yet setTipsInfo is still
        // called; each callback captures this call's keyword.
        tipsBar.setVisibility(info != null && customHeaderView == null ? VISIBLE : GONE);
        tipsBar.setTipsInfo(info, (is) -> this.trackTipClick(keyword, is), (v) -> this.onTipsEntranceClick(keyword, v));
    }

    /**
     * Returns a Unit so the method fits the Kotlin function type that the tips bar takes.
     */
    private Unit trackTipClick(String keyword, Boolean isMainTips) {
        SearchConfirmTrack.Companion.trackTipsBarAction(param, keyword, isMainTips);
        return null;
    }

    private void onTipsEntranceClick(String keyword, View v) {
        // Opens the search page for result code 11135 with a fixed source tag; hostActivity must
        // be set.
        DidiAddressApiFactory.createDidiAddressApi(hostActivity.getApplicationContext())
                .startSearchActivity(hostActivity, param, 11135,
                        "top_tip_content_search_entrance");
        SearchConfirmTrack.Companion.trackTipsSearchEntranceClick(param, keyword);
    }

    /**************************搜索记录************************************************/
    public void setSearchRecordView(Boolean bool) {
        if (searchRecordSwitch == null) {
            return;
        }

        // Showing the switch needs a true flag and a param with a user callback; it stores the
        // current time under a key that ends with the user id. A null Boolean argument would throw
        // when unboxed.
        if (bool && (param!=null && param.getUserInfoCallback!=null)) {
            SPUtils.put(getContext(), "SEARCH_RECORD_SWITCH"+param.getUserInfoCallback.getUid(), System.currentTimeMillis());
            searchRecordSwitch.setVisibility(View.VISIBLE);
            searchRecordSwitch.setOnSwitchListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view is flipped first, then the presenter gets the new state along with
                    // the switch view.
                    boolean isOpen = !searchRecordSwitch.isSwitchOn();
                    searchRecordSwitch.setSwitchBtn(isOpen);
                    presenter.switchSearchRecord(param, isOpen, searchRecordSwitch);
                    // 切换搜索记录开关
                    PoiSelectorAddressTrack.trackSearchRecordSwitch(isOpen);
                }
            });
            PoiSelectorAddressTrack.trackSearchRecordShow();
        } else {
            searchRecordSwitch.setVisibility(View.GONE);
        }
    }

    public void setVisibile(boolean isVisibility) {
        // setVisibility is called only when the state actually changes between visible and gone.
        if (isVisibility && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        } else if (!isVisibility && getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    public final void showPoweredByImage(String powerImageUrl) {
        // Removing the footer first means repeated calls never stack two copies of it.
        footerManager.removeFooterView(3, poweredByView);
        if (!TextUtils.isEmpty(powerImageUrl)) {
            footerManager.addFooterView(3, poweredByView);
            ImageView poweredByImage = poweredByView.findViewById(R.id.powered_by_img);
            // The image is loaded with the application context, so the request is not bound to
            // this view's activity.
            Glide.with(getContext().getApplicationContext()).load(powerImageUrl)
                    .a(R.drawable.one_address_powered_by_google_on_white)
                    .b(R.drawable.one_address_powered_by_google_on_white)
                    .into(poweredByImage);
        }
    }

    public final void showMapEntrance(boolean isEmptyKey) {
        // The footer is always removed first and added back only for the empty-query list; each
        // time it is shown, a show event is tracked.
        footerManager.removeFooterView(1, mapEntranceView);
        if (isEmptyKey) {
            DestinationConfirmTrack.trackMapEntranceShow(param, param.query);
            footerManager.addFooterView(1, mapEntranceView);
            mapEntranceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    DestinationConfirmTrack.trackMapEntranceClick(param, param.query);
                    if (addressSelectedListener != null) {
                        // The host receives a fixed tag naming this entrance.
                        addressSelectedListener.onMapChooseClick("sug_bottom_map_choose_t");
                    }
                }
            });
        }
    }

    public void setHostActivity(Activity activity) {
        hostActivity = activity;
    }

    /**
     * Does nothing without a param, a login callback, or a host activity that is still running.
     * When param.currentAddress is null, the latitude and longitude passed are 0.
     */
    public final void requestLogin() {
        if (param == null) {
            return;
        }
        if (param.managerCallback != null && hostActivity != null && !hostActivity.isFinishing()) {
            param.managerCallback.toLogin(hostActivity, param.currentAddress != null
                    ? param.currentAddress.lat : 0, (param.currentAddress != null ? param.currentAddress.lng : 0), hostActivity.getPackageName());
        }
    }


    /**
     * Must be called before search(false, ...) if the cached recSug is to be shown; it also
     * fetches the custom header for sceneId.
     */
    public final void setSceneParams(int sceneId, PoiSelectParam param, RpcRecSug recSug) {
        this.sceneId = sceneId;
        this.param = param;
        this.recSug = recSug;
        loadCustomHeaderView();
    }

    private void loadCustomHeaderView() {
        customHeaderView = DidiAddressCustomInjector.getInstance().getCustomHeaderView(sceneId);
        // A view that already has a parent is not added again, so calling this twice with the same
        // view is harmless. The view stays hidden until a non-default list is shown.
        if (customHeaderView != null && customHeaderView.getParent() == null) {
            customHeaderView.setVisibility(GONE);
            headerView.addView(customHeaderView, 0);
        }
    }

    private void updateCustomContentView() {
        // No view for the scene removes the old one; the same view is kept as it is; a different
        // view replaces the old one, added full-size and hidden so the caller chooses when to show
        // it.
        final View view = DidiAddressCustomInjector.getInstance().getCustomContentView(sceneId);
        final RelativeLayout contentViewContainer = findViewById(R.id.way_point_list_container);
        if (view == null) {
            if (customView != null) {
                contentViewContainer.removeView(customView);
                customView = null;
            }
        } else {
            if (view.equals(customView)) {
                return;
            }

            if (customView != null) {
                contentViewContainer.removeView(customView);
            }

            customView = view;
            RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            contentViewContainer.addView(customView, layoutParams);
            customView.setVisibility(View.GONE);
        }
    }

    private com.sdk.address.widget.empty.EmptyView.OnEmptyAddressListener emptyAddressListener;

    public void setOnEmptyAddressListener(com.sdk.address.widget.empty.EmptyView.OnEmptyAddressListener emptyAddressListener) {
        this.emptyAddressListener = emptyAddressListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The replay goes back through dispatchQuery, so it is debounced again against the
        // previous query time.
        if (searchPendingOnDetach) {
            searchPendingOnDetach = false;
            dispatchQuery(param.query);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending state is saved before the queued search is cancelled, so a search due during
        // detach runs after reattach instead of while detached.
        searchPendingOnDetach = handler.hasMessages(searchMessageWhat);
        handler.removeMessages(searchMessageWhat);
        // The custom content view is dropped, so updateCustomContentView fetches it again and adds
        // it back later.
        if (customView != null) {
            RelativeLayout contentViewContainer = findViewById(R.id.way_point_list_container);
            contentViewContainer.removeView(customView);
            customView = null;
        }
    }

    /**
     * Passes the POI straight to the adapter; the adapter decides where it goes and when the list
     * is redrawn.
     */
    public final void addPoi(RpcPoi poi) {
        addressAdapter.addPoi(poi);
    }

    public final void reset() {

    }

}
