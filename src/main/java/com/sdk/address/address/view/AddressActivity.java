/*
 * Runs the address search page. It reads an AddressParam from the launching Intent, builds the
 * header, result list, empty and progress views and a city-picker fragment, and hands loading to
 * an AddressPresenter that is given this activity as its view. Typing is debounced through a
 * main-looper Handler into doSearch, which asks the presenter for recommendations when the trimmed
 * query is empty and for suggestions otherwise. showPoiList, clearList, showNotice and
 * hideInputMethod switch which of the list, overlay, empty view and progress layout is visible. A
 * chosen item or saved home or work address can end in updatePoiAt, which sets the result Intent,
 * may broadcast the choice locally and finishes; param is shared, mutable state that the city
 * picker and search box rewrite.
 */
package com.sdk.address.address.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.zenvinia.rider.R;
import com.sdk.address.AddressCitySelecter;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.presenter.AddressPresenter;
import com.sdk.address.address.presenter.IAddressPresenter;
import com.sdk.address.address.widget.AddressHeaderView;
import com.sdk.address.address.widget.CommonAddressView;
import com.sdk.address.address.widget.EditTextErasable;
import com.sdk.address.city.view.CityFragment;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.CheckParamUtil;
import com.sdk.address.util.CityUtil;
import com.sdk.address.util.LogUtils;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.address.util.UiUtils;
import com.sdk.address.widget.EmptyView;
import com.sdk.address.widget.TouchListView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

/**
 * 地址搜索Activity，只负责界面展示
 */
public class AddressActivity extends BaseActivity implements IAddressView {
	// 无搜索结果时显示的覆盖View
	private View overlayView = null;

	// 头部
	private AddressHeaderView headerView = null;
	// 下部总容器
	private ViewGroup contentLayout = null;
	// 结果列表
	private TouchListView listView = null;
	/**
	 * Replaced by a fresh instance on every showPoiList call; showSelectedPoi acts on whichever
	 * instance is current.
	 */
	private AddressAdapter adapter = null;
	// 常用地址容器
	private ViewGroup commonAddressHeaderLayout = null;
	/**
	 * A second copy of the Home and Work row that sits outside the list, so it can still show when
	 * the list is hidden, as showNotice does when isShowCommon is true.
	 */
	private ViewGroup commonAddressHeaderInEmptyLayout = null;
	/**
	 * Both this view and commonAddressViewInEmpty get the same click listeners and the same home
	 * and company data from showCommonPoi and removeCommonPoi.
	 */
	private CommonAddressView commonAddressView = null;
	private CommonAddressView commonAddressViewInEmpty = null;
	// 推荐理由布局
	private ViewGroup tipsLayout = null;
	private TextView tipsText = null;
	private View tipsLine = null;
	// 加载进度条
	private ViewGroup progressLayout = null;
	// 错误、无搜索结果的页面
	private EmptyView emptyView = null;
	// 城市列表页面
	private ViewGroup cityListLayout = null;
	/**
	 * Built and configured once in onCreate; showCityList reconfigures it and attaches it into
	 * cityListLayout each time city mode is entered.
	 */
	private CityFragment cityFragment = null;
	// 当前主题，为NULL表示不需要使用主题
	private DidiAddressTheme theme = null;
	// 交互所需数据
	private AddressParam param = null;
	// 推荐地址数据
	private ArrayList<RpcPoi> recPois = null;
	/**
	 * The last list handed to showPoiList, whether recommendations or suggestions.
	 */
	private ArrayList<RpcPoi> sugPois = null;
	// 常用地址-家，公司
	private RpcCommonPoi homeAddress = null;
	/**
	 * homeAddress and companyAddress are kept so doSearch's replay branch can push them back into
	 * both common-address views without a request.
	 */
	private RpcCommonPoi companyAddress = null;
	/**
	 * Stays null when onCreate finishes early for a missing param.
	 */
	private IAddressPresenter presenter = null;
	// 标记当前是“地址选择模式”还是“城市选择模式”
	private boolean isMapMode = false;
	// 自定义的头部View
	private View customHeaderView = null;

	// 列表脚部View
	private View poweredByGoogleView;
	/**
	 * The three footer views are inflated in onCreate; showMessage, setScrollEnabled and
	 * setListVisible each remove one of them from the list.
	 */
	private View needReportView;
	private View mapSelectEntranceView;

	//是否是推荐列表
	boolean isRecMode = true;

	private RpcRecSug.TrackParameterForChild trackParameter;

	/**
	 * Tags the debounced search message so scheduleSearch can cancel a pending one with
	 * removeMessages before posting the next.
	 */
	private final int searchMessageWhat = 12;
	private Handler handler;
	/**
	 * Debounce delay in milliseconds used by scheduleSearch; onCreate may replace it from the
	 * remote experiment.
	 */
	private int searchIntervalMs = 499;

	/**
	 * Set to null once unregistered, which lets onDestroy skip a second unregister after a logout
	 * broadcast.
	 */
	private BroadcastReceiver logoutReceiver;

	//选中的地址是否来自推荐列表
	private boolean isRec;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 拿到传递的数据
		Intent intent = getIntent();
		RpcRecSug recSug;
		if (intent != null) {
			// The page cannot work without this param; if it is missing the activity finishes
			// below, before any views are wired.
			param = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");// 搜索参数
			if (param != null) {
				// 如果两个是同一个对象，则复制一个
				if (param.currentAddress == param.targetAddress && param.currentAddress != null) {
					// A shared object would let setCity's edits to targetAddress also rewrite
					// currentAddress, which the city picker and login use, so the target gets its
					// own copy.
					param.targetAddress = param.currentAddress.clone();
				}
				//用户定制的字体
				if (param.fontScale != 0f) {
					// A fontScale of zero keeps the system scale; any other value is written into
					// the activity's resources before the layout is inflated, so the inflated text
					// uses it.
					Resources res = super.getResources();
					Configuration config = new Configuration();
					config.setToDefaults();
					config.fontScale = param.fontScale;
					res.updateConfiguration(config, res.getDisplayMetrics());
				}
			}
			theme = (DidiAddressTheme) intent.getSerializableExtra("extraTheme"); // 自定义主题
			recSug = (RpcRecSug) intent.getSerializableExtra("rec_sug_result"); // 推荐列表结果
		} else {
			recSug = null;
		}
		// Every findViewById below depends on this layout being set first.
		setContentView(R.layout.poi_one_address_activity_address);
		IToggle mSwitch = Apollo.a("poi_selector_android");
		if (mSwitch != null && mSwitch.b()) {
			IExperiment mExperiment = mSwitch.c();
			// 有实验参数时使用其搜索间隔
			if (mExperiment != null) {
				searchIntervalMs = mExperiment.a("text_search_search_interval",
						searchIntervalMs);
			}
		}
		setToolbarVisibility(View.GONE);
		// With no param there is nothing to search, so the page closes before claiming the
		// injector cache or creating the presenter.
		if (param == null) {
			super.finish();
			return;
		}
		//声明缓存
		DidiAddressCustomInjector.getInstance().claim(hashCode());

		// 返回按钮
		ImageButton backButton = findViewById(R.id.address_activity_back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressActivity.this.finish();
			}
		});
		// This activity is passed as the view, and the business type set next is the same hashCode
		// key used for the injector cache.
		presenter = new AddressPresenter(param.isGlobalRequest, this, this);
		//管理请求
		presenter.setBusinessType(hashCode());
		// 设置头部显示
		headerView = findViewById(R.id.header_view_title); // 头部
		headerView.showSearchAddressInput(param.showKeyboard); // 是否显示地址输入框
		headerView.setSearchAddressEditText(param.query); // 设置搜索文本
		// 传过来的提示有可能为空串
		String hint = TextUtils.isEmpty(param.searchHint) ? param.getAddressTypeDescribe(this) : param.searchHint;
		headerView.setSearchAddressEditHint(hint); // 设置提示文本
		headerView.setSearchAddressEditClearListener(new EditTextErasable.ClearListener() {
			@Override
			public void onClear() {
				// Keeps param.query in step with the emptied box, since scheduleSearch otherwise
				// only updates it after an edit.
				param.query = ""; // 当输入框也被清空的时候，设置输入参数也为空
				AddressTrack.trackClearQuery(param); // 跟踪事件
			}
		});
		headerView.setSelectCityVisible(param.showSelectCity);
		headerView.applyAddressType(param);// 应用多种类型的地址
		// 设置当前城市
		if (param.targetAddress != null) {
			// The header shows the trimmed city name of the target address, not the current one.
			headerView.setCity(CityUtil.trimCityName(AddressActivity.this, param.targetAddress.city_name));
		}
		headerView.setSelectCityEnable(param.canSelectCity);
		// The address box feeds the debounced search, the keyboard search action searches at once,
		// and the city box filters the city fragment.
		headerView.addSearchAddressTextWatcher(searchTextWatcher);
		headerView.setOnSearchAddressEditActionListener(editorActionListener);
		headerView.addCitySearchTextWatcher(filterTextWatcher);
		// 取消按钮
		headerView.setCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressTrack.trackAddressCancel(param, headerView.getSearchAddressEditText());
				finish();
			}
		});
		// 注册切换模式监听
		headerView.setChangeModeListener(new AddressHeaderView.OnChangeModeListener() {
			@Override
			public void onAddressMode() {
				// 输入模式
				isMapMode = false;
				// isMapMode is cleared on the line above first; otherwise hideCityList would
				// return early and leave the city list on screen.
				hideCityList();
				// 切回地址模式后重新搜索
				doSearch(true,headerView.getSearchAddressEditText(), false);
			}

			@Override
			public void onCityMode() {
				// 进入选择城市模式
				isMapMode = true;
				// isMapMode is already true here, so result callbacks that call hideCityList while
				// the picker is open leave it visible.
				showCityList();
			}
		});
		headerView.setCityClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressTrack.trackSwitchCity(param,headerView.getSearchAddressEditText());
			}
		});

		// 容器
		contentLayout = (ViewGroup) findViewById(R.id.layout_content);
		if (theme != null) {
			contentLayout.setBackgroundColor(theme.defaultBackgroundColor); // 当自定义主题的时候，背景颜色也同时自定义
		}

		// 谷歌提示View
		poweredByGoogleView = LayoutInflater.from(AddressActivity.this).inflate(R.layout.one_address_address_power_by_google_view, listView, false);
		// 需要上报
		needReportView = LayoutInflater.from(AddressActivity.this).inflate(R.layout.poi_one_address_need_report, listView, false);
		//地图选点
		mapSelectEntranceView = LayoutInflater.from(AddressActivity.this).inflate(R.layout.poi_one_address_map_select_entrance, listView, false);

		// 结果列表
		listView = (TouchListView) findViewById(R.id.list_content);
		// Inflated against listView for its layout params but not attached; it holds the
		// common-address row, the tips row and any injected custom view.
		ViewGroup header = (ViewGroup) LayoutInflater.from(AddressActivity.this).inflate(R.layout.poi_one_address_address_list_header_view, listView, false);
		// 常用地址容器
		commonAddressHeaderLayout = (ViewGroup) header.findViewById(R.id.layout_common_address_header);
		// Looked up on the activity layout, not in the list header, because this row sits outside
		// the list.
		commonAddressHeaderInEmptyLayout = (ViewGroup) findViewById(R.id.layout_common_address_header_in_empty);
		// 推荐理由文本
		tipsLayout = (ViewGroup) header.findViewById(R.id.layout_tips);
		tipsText = (TextView) header.findViewById(R.id.sug_tips);
		tipsLine = header.findViewById(R.id.sug_tips_line);

		// 自定义头部View
		customHeaderView = DidiAddressCustomInjector.getInstance().getSecondaryView(hashCode());
		// A view can have only one parent, so the injected view is added only when it is not
		// already attached; index 0 puts it above the common-address row and tips.
		if (customHeaderView != null && customHeaderView.getParent() == null) {
			customHeaderView.setVisibility(View.GONE); // 默认隐藏，显示列表时再显示
			header.addView(customHeaderView, 0);
		}

		commonAddressView = (CommonAddressView) header.findViewById(R.id.common_address_header);
		commonAddressView.setHomeClickListener(homeClickListener);
		commonAddressView.setCompanyClickListener(companyClickListener);
		commonAddressViewInEmpty = (CommonAddressView) findViewById(R.id.common_address_header_in_empty);
		commonAddressViewInEmpty.setHomeClickListener(homeClickListener);
		commonAddressViewInEmpty.setCompanyClickListener(companyClickListener);
		// These calls use commonAddressHeaderLayout, commonAddressHeaderInEmptyLayout and
		// tipsLayout, so they must run after those are found; false hides both common-address rows
		// and the tips row.
		setRefreshing(false);
		setDeleteMode(false);

		// The header is added before setAdapter, because older ListView versions reject headers
		// added after an adapter is set.
		listView.addHeaderView(header);
		adapter = new AddressAdapter(AddressActivity.this);
		adapter.setOnItemSelectedListener(itemSelectedListener);
		adapter.setOnItemDeletedListener(itemDeletedListener);
		listView.setAdapter(adapter);
		// The adapter also listens for scroll events, and showPoiList repeats this wiring for each
		// new adapter.
		listView.setOnScrollListener(adapter);
		// 加载进度条
		progressLayout = (ViewGroup) findViewById(R.id.layout_progress);
		// 错误界面
		emptyView = (EmptyView) findViewById(R.id.empty_view_error);
		emptyView.setEmptyClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击空，重找
				doSearch(true, headerView.getSearchAddressEditText(), false);
			}
		});
		emptyView.setEmptyAddressListener(new EmptyView.OnEmptyAddressListener() {
			@Override
			public void onAddressSelected(Object object) {
				// A choice made in the empty view is returned with result type 1.
				updatePoiAt(1, (RpcPoi) object);
			}

			@Override
			public void onAddOneClick() {
			}

		});
		// 城市列表
		cityListLayout = (ViewGroup) findViewById(R.id.layout_city_list);
		// The fragment starts with the param's product, all-city flag and index-control setting
		// and without hot-city gathering; showCityList may change these later.
		cityFragment = new CityFragment();
		cityFragment.setProductId(param.productid);
		cityFragment.setFirstClassCity(param.showAllCity);
		cityFragment.setGatherHotCity(false);
		cityFragment.setShowCityIndexControlView(param.isShowCityIndexControlView);
		cityFragment.setAccessKeyId(param.accessKeyId);
		if (param.currentAddress != null) {
			// 当前城市
			RpcCity currentCity = new RpcCity();
			currentCity.cityId = param.currentAddress.city_id;
			currentCity.name = param.currentAddress.city_name;
			// The picker's current city comes from currentAddress, while the header shows the
			// target city.
			cityFragment.setCity(currentCity);
		}
		cityFragment.setCitySelectedListener(new CityFragment.OnCitySelectedListener() {
			@Override
			public void onCitySelected(RpcCity city) {
				AddressTrack.trackCityItemClick(param, city,
						headerView.getSearchAddressEditText(), headerView.getSearchCityEditText());
				// A null city only moves focus back to the search box; otherwise an injected
				// selecter, if any, is told first and then setCity rewrites param and the header.
				if (city != null) {
					AddressCitySelecter selecter = DidiAddressCustomInjector.getInstance().getCitySelecter(AddressActivity.this.hashCode());
					if (selecter != null) {
						selecter.selectCity(city);
					}
					setCity(city);
				}
				// 选择城市后回到地址输入
				headerView.requestSearchAddressFocus();
			}
		});
		// Bound to the main looper, so a delayed search from scheduleSearch runs doSearch on the
		// UI thread with the query carried in msg.obj.
		handler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == searchMessageWhat) {
					String text = (String) msg.obj;
					// Debounced searches pass false for notifySearchResultToCallback; only the
					// keyboard search action passes true.
					doSearch(true, text,false);
				}
			}
		};
		logoutReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Acts once: it unregisters itself, nulls the field so onDestroy skips it, and
				// then asks the presenter to clear the saved common addresses.
				if (intent != null && "sdk_address_logout_broadcast_action".equals(intent.getAction())) {
					LocalBroadcastManager.getInstance(AddressActivity.this).unregisterReceiver(logoutReceiver);
					logoutReceiver = null;
					presenter.clearCommonAddress(param);
				}
			}
		};
		LocalBroadcastManager.getInstance(AddressActivity.this).registerReceiver(logoutReceiver, new IntentFilter("sdk_address_logout_broadcast_action"));
		// 根据请求参数，限定城市
		if (param.city_id <= 0 || param.targetAddress == null || param.targetAddress.city_id <= 0 ) {
			// 没有有效城市时进入城市选择模式
			headerView.showCityMode();
			return;
		}
		// A recommendation result passed in by the caller is shown straight away, without a
		// request.
		if (recSug != null) {
			// 设置数据
			showPoiList(true,trackParameter,recSug.rec_poi_list);
		} else {
			// 没有推荐列表时，输入框获取焦点
			headerView.requestSearchAddressFocus();
		}
		AddressTrack.trackSugPageShow(param);
	}

	/**
	 * Keeps the overlay in step with the injector's primary view for this page. It removes
	 * the overlay when there is none, swaps it when a different view is supplied, and leaves it
	 * alone when the view is the same. A new overlay starts hidden.
	 */
	private void updateOverlayView() {
		View newView = DidiAddressCustomInjector.getInstance().getPrimaryView(hashCode());
		RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.list_container);
		if (newView == null) {
			// 没有需要显示的Overlay，移除当前的
			if (overlayView != null) {
				parentLayout.removeView(overlayView);
				overlayView = null;
			}
		} else if (!newView.equals(overlayView)) {
			// 换成新的Overlay，先移除当前的（有可能为空）
			if (overlayView != null) {
				parentLayout.removeView(overlayView);
			}
			overlayView = newView;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// MATCH_PARENT inside list_container makes the overlay cover the whole list area when
			// it is shown.
			parentLayout.addView(overlayView, params);
			// 默认不显示,无搜索结果情况才显示
			overlayView.setVisibility(View.GONE);
		}
	}

	@Override
	public void loadContentView(Bundle arg0) {
		// A null bundle means a fresh start, which runs a real search for the launch query, or
		// loads recommendations when it is empty; a restored start takes doSearch's replay branch
		// instead.
		doSearch(arg0 == null, param.query,false);
		// query只使用一次
		param.query = null;
	}

	/**
	 * Undoes onCreate's registrations: the logout receiver, the overlay and the injector
	 * cache claimed under hashCode.
	 */
	@Override
	public void onDestroy() {

		// 取消广播接收者
		if (logoutReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
			logoutReceiver = null;
		}
		// 当前界面销毁的时候，移除overlayView
		if (overlayView != null) {
			RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.list_container);
			parentLayout.removeView(overlayView);
			overlayView = null;
		}
		//清除缓存
		DidiAddressCustomInjector.getInstance().release(hashCode());
		super.onDestroy();
	}

	/**
	 * 查找数据
	 */
	private void doSearch(boolean isFirstTime, String poiName,boolean notifySearchResultToCallback) {
		// A real search hides the footers and asks the presenter; the else branch only replays the
		// stored recommendations and common addresses.
		if (isFirstTime) {
			if (poiName != null) {
				poiName = poiName.trim();
			}
			// Called with an empty string before each request; it and setListVisible drop the
			// powered-by and report footers from the list.
			showMessage("");
			setListVisible(false);
			// After trimming, a query of only spaces counts as empty, so "   " loads
			// recommendations while "  park " searches for "park".
			if (TextUtils.isEmpty(poiName)) {
				// 查找推荐数据
				presenter.loadRecommendPois(param);
			} else {
				presenter.searchPois(param, poiName, notifySearchResultToCallback);
			}
		} else {
			// recPois, homeAddress and companyAddress are pushed back through the same view
			// methods the presenter uses.
			showPoiList(true,trackParameter,recPois);
			showCommonPoi(homeAddress);
			removeCommonPoi(companyAddress);
		}
	}

	/**
	 * 显示地址列表
	 */
	@Override
	public final void showPoiList(boolean isRec, RpcRecSug.TrackParameterForChild trackParameter, ArrayList<RpcPoi> poiList) {
		// isRec also decides whether the injected custom header shows, so it appears with
		// recommendations and hides with suggestions.
		isRecMode = isRec;
		setCustomHeaderVisible(isRec);
		sugPois = poiList;
		// 显示列表
		showContentView();
		// A new adapter each time, so its item-selected and item-deleted listeners must be wired
		// again before it is attached.
		adapter = new AddressAdapter(AddressActivity.this);
		adapter.setOnItemSelectedListener(itemSelectedListener);
		adapter.setOnItemDeletedListener(itemDeletedListener);
		adapter.setData(isRec, poiList, trackParameter);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);
		// 跨城兜底
		if (param != null && (param.addressType == 1 || param.addressType == 2)
				&& param.isCrossCity && param.canSelectCity) {
			// 切换到城市选择
			param.isCrossCity = false;
			// isCrossCity was cleared on the line above, so the switch to city mode happens once
			// per flag, and only for address types 1 and 2 when city selection is allowed.
			headerView.showCityMode();
		}
	}

	@Override
	public void showContentView() {
		// Hides progress, overlay and empty view and the outside Home and Work row, because the
		// list header already has one; the city list stays up in map mode.
		progressLayout.setVisibility(View.GONE);
		if (overlayView != null) {
			overlayView.setVisibility(View.GONE);
		}
		emptyView.setVisibility(View.GONE);
		commonAddressHeaderInEmptyLayout.setVisibility(View.GONE); // the list's header holds Home and Work
		hideCityList();
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void setRefreshing(boolean isRefreshing) {
		// true shows both common-address rows and false hides both.
		commonAddressHeaderLayout.setVisibility(isRefreshing ? View.VISIBLE : View.GONE);
		commonAddressHeaderInEmptyLayout.setVisibility(isRefreshing ? View.VISIBLE : View.GONE);
	}

	private void setCustomHeaderVisible(boolean isVisible) {
		if (customHeaderView != null) {
			customHeaderView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Shows the tips row only when isEditable is true and no custom header view was injected;
	 * otherwise it is hidden.
	 */
	@Override
	public final void setDeleteMode(boolean isEditable) {
		// 在有自定义View的情况下，就隐藏tipsLayout
		tipsLayout.setVisibility(isEditable && customHeaderView == null ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void selectPosition(int position) {
		// Reports only when the caller gave a status callback; the offset falls back to 36 dp
		// converted to pixels.
		if (param != null && param.searchOperationStatusCallback != null) {
			// 默认偏移
			int offset = UiUtils.dip2px(AddressActivity.this, 36);
			if (headerView != null) {
				// 偏移为头部的底边
				int[] location = new int[2];
				headerView.getLocationOnScreen(location);
				// The offset is the header's bottom edge on screen, for example a header top at 72
				// px with height 168 px gives 240.
				offset = location[1] + headerView.getHeight();
			}

			param.searchOperationStatusCallback.onStatusChanged(position, offset, AddressActivity.this);
		}
	}

	/**
	 * 显示推荐理由
	 * @param tipsInfo
	 */
	@Override
	public final void showTips(TipsInfo tipsInfo) {
		// Tips are skipped entirely when a custom header view is injected, matching setDeleteMode.
		if (tipsText == null || customHeaderView != null) {
			return;
		}
		if (tipsInfo == null || TextUtils.isEmpty(tipsInfo.content)) {
			tipsLine.setVisibility(View.GONE);
			tipsText.setVisibility(View.GONE);
		} else {
			tipsText.setText(tipsInfo.content);
			// Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named color; a missing or other
			// string leaves the colors as they were.
			try {
				tipsText.setTextColor(Color.parseColor(tipsInfo.content_color));
				// The text color is applied first, so when content_color parses but
				// background_color does not, the text takes its new color and only the background
				// keeps the old one.
				tipsLayout.setBackgroundColor(Color.parseColor(tipsInfo.background_color));
			} catch (RuntimeException e) {
			}
			tipsLine.setVisibility(View.VISIBLE);
			tipsText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void showCommonPoi(RpcCommonPoi mHomeAddress) {
		// Stored for doSearch's replay, and pushed to both the list-header and empty-view copies
		// of the row.
		homeAddress = mHomeAddress;
		if (commonAddressView != null) {
			commonAddressView.setHome(mHomeAddress);
		}
		if (commonAddressViewInEmpty != null) {
			commonAddressViewInEmpty.setHome(mHomeAddress);
		}
	}

	@Override
	public final void removeCommonPoi(RpcCommonPoi mCompanyAddress) {
		// Same as showCommonPoi, but for the company slot.
		companyAddress = mCompanyAddress;
		if (commonAddressView != null) {
			commonAddressView.setCompany(mCompanyAddress);
		}
		if (commonAddressViewInEmpty != null) {
			commonAddressViewInEmpty.setCompany(companyAddress);
		}
	}

	/**
	 * 显示城市列表
	 */
	public final void showCityList() {
		cityListLayout.setVisibility(View.VISIBLE);
		// Address types 3 and 4 pick a saved home or work address, so the picker drops the product
		// filter (-1), gathers hot cities and clears any fixed city list.
		if (param != null && (param.addressType == 3 || param.addressType == 4)) {
			cityFragment.setProductId(-1);
			cityFragment.setGatherHotCity(true);
			cityFragment.setCities(null);
		} else {
			// Otherwise the param's product is used, and its city list replaces the fragment's
			// only when non-empty; an empty list leaves whatever list the fragment already had.
			cityFragment.setProductId(param.productid);
			cityFragment.setGatherHotCity(false);
			if (!CollectionUtil.isEmpty(param.getCities())) {
				cityFragment.setCities(param.getCities());
			}
		}
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		// The transaction is skipped once the manager is destroyed; commitAllowingStateLoss avoids
		// the exception a plain commit throws after state has been saved.
		if (!supportFragmentManager.isDestroyed() && cityFragment != null) {
			supportFragmentManager.beginTransaction().replace(R.id.layout_city_list, cityFragment).commitAllowingStateLoss();
		}
	}

	/**
	 * 隐藏城市列表，城市选择模式下不隐藏
	 */
	public final void hideCityList() {
		// Map mode keeps the city list visible no matter which result callback asks to hide it.
		if (isMapMode) {
			return;
		}
		cityListLayout.setVisibility(View.GONE);
	}

	@Override
	public final void showNotice(boolean addAllowed, String error, boolean isShowCommon) {
		// The error text is shown both in the empty view and as a toast.
		progressLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		hideCityList();
		emptyView.setVisibility(View.VISIBLE);
		commonAddressHeaderInEmptyLayout.setVisibility(isShowCommon ? View.VISIBLE : View.GONE);
		emptyView.showError(error);  // 错误文本
		showToastError(error);
		// The add-address entry shows only when the caller allows it and the param permits traffic
		// reports.
		emptyView.setAddAddressVisable(addAllowed && CheckParamUtil.isTrafficReportAllowed(param));
	}

	@Override
	public final void clearList() {
		progressLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		hideCityList();
		// The overlay is refreshed from the injector before the choice below, so an overlay
		// supplied since the last call takes the empty view's place.
		updateOverlayView();
		commonAddressHeaderInEmptyLayout.setVisibility(View.GONE);
		// 有覆盖View时显示它，否则显示无结果提示
		if (overlayView == null) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.showError(getResources().getText(R.string.poi_one_address_error_search_change_keyword));
			emptyView.setAddAddressVisable(CheckParamUtil.isTrafficReportAllowed(param));
			if (param.addressType == 2) {
				PoiSelectorCommonUtil.isFeatureEnabled("noresult_switch", param.isDispalyDestinationMapEntrance);
			}
		} else {
			overlayView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void hideInputMethod() {
		// Hides overlay, empty view, list and, outside map mode, the city list, leaving only the
		// progress layout visible.
		if (overlayView != null) {
			overlayView.setVisibility(View.GONE);
		}
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		hideCityList();
		progressLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 返回选中的地址并关闭页面
	 */
	@Override
	public final void updatePoiAt(int type, RpcPoi address) {
		// The presenter records the selection before the result is built.
		presenter.recordSelectedPoi(param, address);
		Intent intent = new Intent();
		AddressResult result = new AddressResult();
		result.type = type;
		result.address = address;
		// isRec is the value last set by an item selection; the home and work buttons do not
		// change it.
		result.isRec = isRec;
		intent.putExtra("ExtraAddressResult", result);
		// -1 is RESULT_OK, so the caller receives the AddressResult under "ExtraAddressResult".
		setResult(-1, intent);
		// The local broadcast goes out only when a manager callback was given, with the same type,
		// address and isRec as the result Intent.
		if (param != null && param.managerCallback != null) {
			// 同时以广播通知选中的地址
			Intent selectedIntent = new Intent();
			selectedIntent.setAction("sdk_address_address_selected_action");
			selectedIntent.putExtra("code", -1);
			selectedIntent.putExtra("addressType", type);
			selectedIntent.putExtra("addr", address);
			selectedIntent.putExtra("rec", isRec);
			LocalBroadcastManager.getInstance(this).sendBroadcast(selectedIntent);
		}
		// Goes through the overridden finish, so the page leaves with the bottom-out animation.
		finish();
	}

	final void onMapChooseClicked() {
	}

	/**
	 * 处理监听
	 */
	private View.OnClickListener homeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An empty token means the user is not logged in, so login starts and the click goes
			// no further.
			if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
				loginForResult();  // 登录
				return;
			}
			// A saved home is returned directly with result type 2; with none, a nested address
			// page opens to set one.
			RpcCommonPoi addr = commonAddressView.getHomeAddress();
			if (addr != null) {
				if (addr != null) {
					AddressTrack.trackHomeAddressClick(param, addr);
				}
				updatePoiAt(2, AddressConvertUtil.toRpcPoi(addr));
			} else {
				// A clone, so the nested page's address type 3 and hidden Home and Work row do not
				// change this page's param; its result comes back in onActivityResult under
				// request code 10.
				AddressParam addressParam = param.clone();
				addressParam.hideHomeCompany = true;  // 常用地址页面不再显示家和公司
				addressParam.addressType = 3;//常用地址家
				try {
					// The nested page does not report search text to this page's callback; a
					// failure to open it is only printed.
					addressParam.searchTextCallback = null;
					DidiAddressApiFactory.createApi(AddressActivity.this).openAddress(AddressActivity.this, addressParam, 10, false);
				} catch (AddressException e) {
					e.printStackTrace();
				}
			}
		}
	};

	private View.OnClickListener companyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same login check as the home button.
			if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
				loginForResult();  // 登录
				return;
			}
			RpcCommonPoi addr = commonAddressView.getCompanyAddress();
			if (addr != null) {
				if (addr != null) {
					AddressTrack.trackWorkAddressClick(param, addr);
				}
				// A saved company is returned with result type 3; with none, the nested page opens
				// with address type 4 and request code 11.
				updatePoiAt(3, AddressConvertUtil.toRpcPoi(addr));
			} else {
				AddressParam addressParam = param.clone();
				addressParam.addressType = 4;//常用地址公司
				addressParam.hideHomeCompany = true;
				try {
					addressParam.searchTextCallback = null;
					DidiAddressApiFactory.createApi(AddressActivity.this).openAddress(AddressActivity.this, addressParam, 11, false);
				} catch (AddressException e) {
					e.printStackTrace();
				}
			}
		}
	};


	private final AddressAdapter.OnItemDeletedListener itemDeletedListener = new AddressAdapter.OnItemDeletedListener() {
		@Override
		public void onItemDeleted(RpcPoi poi) {
			// The presenter deletes the history entry; the list is updated through the view
			// callbacks it makes.
			presenter.deletePoi(param, poi); // 删除历史地址
		}
	};


	private AddressAdapter.OnItemSelectedListener itemSelectedListener = new AddressAdapter.OnItemSelectedListener() {
		@Override
		public void onItemSelected(boolean isRec, RpcPoi address, RpcRecSug.TrackParameterForChild trackParam, int keyIndex, int secondId) {
			// Clicks that come too soon after the previous one are dropped before any tracking or
			// selection.
			if (!PoiSelectorCommonUtil.isClickIntervalOk()) {
				return;
			}
			LogUtils.log("TAG_ADDRESS","address:%s, position:%d, subPosition:%d", address, keyIndex, secondId);
			AddressTrack.trackSuggestionItemClick(param, address.base_info, headerView.getSearchAddressEditText(), String.valueOf(keyIndex), String.valueOf(secondId), trackParam);
			AddressActivity.this.isRec = isRec;
			// directSelect 1 picks the address now: while setting home or work (types 3 and 4) it
			// is saved as a common address, and otherwise it is returned with the page's address
			// type.
			if (trackParam.directSelect == 1) {
				//常用地址
				if (param.addressType == 3 || param.addressType == 4) {
					presenter.saveCommonAddress(param, address); // 保存常用地址
				} else {
					// The search id is stamped on the base info so the returned address carries
					// it.
					address.base_info.searchId = trackParam.searchId;
					updatePoiAt(param.addressType, address);
				}
			} else {
				// Any other directSelect value leaves the choice to the presenter.
				presenter.selectPoi(param, address);
			}

            //请求详情
            if (presenter != null && address != null) {
                // The detail request is made for every click that passes the interval check,
                // whichever branch ran above.
                presenter.requestPoiDetail(param, address.base_info, null);
            }
		}

	};


	private TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every edit restarts the debounce timer, and a null Editable is treated as an empty
			// query.
			scheduleSearch(s == null ? "" : s.toString());
			if (param.searchTextCallback != null) {
				param.searchTextCallback.onSearchTextChanged(s == null ? "" : s.toString(), AddressActivity.this,param.addressType);
			}
		}
	};



	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH && headerView != null) {
				// 触发搜索
				doSearch(true, headerView.getSearchAddressEditText(), true);
				headerView.hideSearchAddressKeyboard();
			}
			// Returning false lets the default editor action handling continue.
			return false;
		}
	};


	private TextWatcher filterTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String input = s.toString(); // 过滤，匹配用户输入的城市
			// Each change to the city box is tracked along with the current address query.
			AddressTrack.trackCityQueryInput(param, headerView.getSearchAddressEditText(), input);
			if (cityFragment != null && cityFragment.isAdded()) {
				// 只在CityFragment已添加时过滤
				cityFragment.filterView(input);
			}
		}
	};


	/**
	 * 跳转登录
	 */
	public final void loginForResult() {
		if (param != null && param.managerCallback != null) {
			// Uses currentAddress coordinates, so currentAddress must be set whenever
			// managerCallback is.
			param.managerCallback.toLogin(this, param.currentAddress.lat, param.currentAddress.lng, this.getPackageName());
		}
	}

	public final void setCity(RpcCity city) {
		if (city != null) {
			// A missing target is created so the chosen city has somewhere to live.
			if (param.targetAddress == null) {
				param.targetAddress = new RpcPoiBaseInfo();
			}
			// Both param.city_id and the target's city_id change together, keeping them consistent
			// for the valid-city check in onCreate and for later searches.
			param.city_id = city.cityId;
			param.targetAddress.city_name = CityUtil.trimCityName(AddressActivity.this, city.name);
			param.targetAddress.city_id = city.cityId;
			param.targetAddress.lat = city.lat;
			param.targetAddress.lng = city.lng;
		}
		// The header is refreshed from targetAddress, so it shows the trimmed name.
		headerView.setCity(param.targetAddress.city_name);
	}

	/**
	 * 移除谷歌Logo脚部
	 */
	@Override
	public final void showMessage(String msg) {
		// The powered-by footer is removed; doSearch calls this before every request.
		listView.removeFooterView(poweredByGoogleView);
	}

	/**
	 * 移除地图选点脚部
	 */
	@Override
	public final void setScrollEnabled(boolean value) {
		listView.removeFooterView(mapSelectEntranceView);
	}

	@Override
	public final void setListVisible(boolean visiable) {
		// Removes the report footer; doSearch calls this before every request.
		listView.removeFooterView(needReportView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK result with data is handled; request code 11 comes from the company
		// button and 10 from the home button.
		if (data != null) {
			switch (resultCode) {
				case RESULT_OK:
					AddressResult rpcPoi = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
					// The returned address becomes the company entry, named from resources with
					// type 4, and goes through removeCommonPoi, which stores the company slot.
					if (11 == requestCode) {
						RpcCommonPoi company = AddressConvertUtil.toCommonPoi(rpcPoi.address);
						company.name = getString(R.string.poi_one_address_company);
						company.type = 4;
						removeCommonPoi(company);
						if (param.commonAddressCallback != null) {
							param.commonAddressCallback.onCommonAddressChange();
						}
					} else if (10 == requestCode) {
						// The returned address becomes the home entry with type 3 and is shown in
						// both rows; the caller's common-address callback is then told of the
						// change.
						RpcCommonPoi home = AddressConvertUtil.toCommonPoi(rpcPoi.address);
						home.name = getString(R.string.poi_one_address_home);
						home.type = 3;
						showCommonPoi(home);
						if (param.commonAddressCallback != null) {
							param.commonAddressCallback.onCommonAddressChange();
						}
					}
			}
		}
	}

	/**
	 * 处理返回及返回动画
	 */
	@Override
	public void finish() {
		super.finish();
		// Every way out, including back, cancel and a selection, closes with the bottom-out
		// animation.
		this.overridePendingTransition(0, R.anim.poi_one_address_bottom_out);
	}

	private void scheduleSearch(String query) {
		// param.query is updated at once, even though the search itself waits.
		param.query = query;
		// Dropping the pending message means only the last edit searches: typing "a", "ab", "abc"
		// less than the delay apart searches only "abc", 499 ms after the last key by default.
		handler.removeMessages(searchMessageWhat);
		Message msg = Message.obtain();
		msg.obj = query;
		msg.what = searchMessageWhat;
		handler.sendMessageDelayed(msg, searchIntervalMs);
	}

	/**
	 * 重新进入页面时更新搜索框
	 * @param intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// Requests without this extra read as 0 and match neither code, but the entry
			// animation still plays.
			int requestCode = intent.getIntExtra("poi_confirm_to_sug_request_code_extra", 0);
			// 11180 replaces the whole param with the one in the Intent, then refills and selects
			// the search text and shows the input.
			if (requestCode == 11180) {
				param = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
				if (param != null) {
					String query = param.query;
					headerView.setSearchAddressEditText(query);
					headerView.selectSearchAddressText();
					headerView.showSearchAddressInput(true);
				}
			}
			// 11190 empties the search box and shows the input.
			if (requestCode == 11190) {// 清空搜索框
				headerView.clearSearchAddressText();
				headerView.showSearchAddressInput(true);
			}
			// 播放进入动画
			Animation enterAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.poi_one_address_right_in_no_alpha);
			// Plays on the content view each time the page is brought back with a new Intent.
			getWindow().getDecorView().findViewById(android.R.id.content).startAnimation(enterAnim);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Destination pages (address type 2) track entering on resume and leaving on pause.
		if (param.addressType == 2) {
			AddressTrack.trackDestinationExit(param, true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (param.addressType == 2) {
			AddressTrack.trackDestinationExit(param, false);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// 地图选点
	///////////////////////////////////////////////////////////////////////////

	public final void trackMapChoose(String tagName) {
	}


	/**
	 * 从列表中移除地址
	 */
	@Override
	public final void showSelectedPoi(RpcPoi rpcPoi) {
		// Removes rpcPoi from the adapter currently attached to the list.
		if (adapter != null) {
			adapter.removePoi(rpcPoi);
		}
	}

}
