/*
 * Shows a list of cities with a pinned section header and an alphabet index, plus a current-city
 * row, optional domestic/foreign tabs and an empty/error view. The host calls the setters first,
 * and onCreate then builds a CityPresenter from the tab flag, current city and access key.
 * onViewCreated either asks the presenter to load cities or hands it a preset list. The presenter
 * gets this fragment as its view, and the view methods below update the widgets. A tap on a list
 * item or on the current-city row goes to the OnCitySelectedListener.
 */
package com.sdk.address.city.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenvinia.rider.R;
import com.sdk.address.city.presenter.CityPresenter;
import com.sdk.address.city.presenter.ICityPresenter;
import com.sdk.address.city.widget.CityTabTextView;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.fastframe.ProgressDialogFragment;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.address.widget.AlphabetIndexControllerWithHeaderView;
import com.sdk.address.widget.EmptyView;
import com.sdk.address.widget.PinnedHeaderListView;
import com.sdk.poibase.model.city.RpcCity;

import java.lang.reflect.Field;
import java.util.ArrayList;

@Keep
public class CityFragment extends Fragment implements View.OnClickListener, ICityView
{
	public static final int NO_PRODUCTLINE = -1;

	/**
	 * Passed to the presenter in onCreate, so it must be set before then to take effect.
	 */
	private int accessKeyId;

	private PinnedHeaderListView mCityListView;

	private EmptyView mEmptyView;

	private CityAdapter mAdapter;

	private AlphabetIndexControllerWithHeaderView mIndexController;

	private OnCitySelectedListener mCitySelectedListener;

	private TextView mIndexTip = null;

	private TextView mCurrentCityText;
	private TextView mCurrentCityExtraText;
	private View mCurrentCityLayout;

	/**
	 * City behind the current-city row, set by setCity or updateCurrentCityView; its value at
	 * onCreate is the one given to the presenter.
	 */
	private RpcCity mCurrentCity;

	/**
	 * Set in advance by setCities or replaced by each updateView; loadContentView checks it to
	 * decide whether to send a request.
	 */
	private ArrayList<RpcCity> mCities;

	/**
	 * Together with mGatherHotCity and mIsShowAllCity, forms the arguments of every loadCities
	 * call, both the first load and the retry from the empty view.
	 */
	private int mProductId;

	private boolean mGatherHotCity;

	private boolean mIsShowAllCity;

	private ICityPresenter mPresenter;

	/**
	 * Read only in onCreate, and forced to false there when the global top-tab switch is off.
	 */
	private boolean isNeeDisplayCityTopTab = false;

	private View tabLayout = null;

	private View divideLine = null;

	private CityTabTextView domesticTabView = null;

	private CityTabTextView foreignTabView = null;

	private View domesticTabLayout = null;

	private View foreignTabLayout = null;

	/**
	 * Gets the city tapped in the list or in the current-city row.
	 */
	public interface OnCitySelectedListener
	{
		void onCitySelected(RpcCity city);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//顶部tab切换开关关闭时，不展示tab。
		if(!PoiSelectorCommonUtil.isCityTopTabEnabled()){
			isNeeDisplayCityTopTab = false;
		}

		// The tab flag and access key are primitives passed by value here, so changing them after
		// onCreate does not reach this presenter.
		mPresenter = new CityPresenter(getActivity(), this, isNeeDisplayCityTopTab,mCurrentCity,this.accessKeyId);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.poi_one_address_search_city_list, container, false);

		//初始化顶部切换tab。
		initTabView(root);

		mCurrentCityText = root.findViewById(R.id.search_cur_city);

		//添加增加城市文案。
		mCurrentCityExtraText = root.findViewById(R.id.extra_list_city_country_name);
		mCurrentCityLayout = root.findViewById(R.id.current_city_layout);
		// Tapping the current-city row reports whatever mCurrentCity holds at that moment.
		mCurrentCityLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mCitySelectedListener.onCitySelected(mCurrentCity);
			}
		});

		//初始化城市列表
		mCityListView = (PinnedHeaderListView) root.findViewById(R.id.search_city_list);
		// Inflated with the list as parent only to get layout params; the list itself shows it as
		// its pinned header.
		View pinnedView = inflater.inflate(R.layout.base_one_address_pinned_header, mCityListView, false);
		mCityListView.setPinnedHeaderView(pinnedView);

		mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Taps are ignored until both a listener and an adapter exist; the adapter is only
				// created by the first non-empty updateView.
				if (mCitySelectedListener == null || mAdapter == null)
				{
					return;
				}
				mCitySelectedListener.onCitySelected((RpcCity) mAdapter.getItemAt(position));
			}
		});

		mIndexTip = (TextView) root.findViewById(R.id.text_index);
		mIndexTip.setVisibility(View.GONE);
		mIndexController = (AlphabetIndexControllerWithHeaderView) root.findViewById(R.id.contactlist_index_controller);
		mIndexController.setTextView(mIndexTip);
		// Sets the starting visibility, so setShowCityIndexControlView must be called before the
		// view is created to affect it.
		mIndexController.setVisibility(isShowCityIndexControlView ? View.VISIBLE : View.GONE);

		mEmptyView = (EmptyView) root.findViewById(R.id.empty_view_error);
		mEmptyView.setEmptyClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Retry from the error view repeats the load with the same product id and flags.
				mPresenter.loadCities(mProductId, mGatherHotCity, mIsShowAllCity);
			}
		});
		return root;
	}
	//初始化城市列表顶部tab。
	private void initTabView(View root){
		tabLayout = root.findViewById(R.id.city_top_selected_tab_layout);

		divideLine = root.findViewById(R.id.split_selection_view);

		domesticTabView = root.findViewById(R.id.domestic_city_tab_text_view);

		foreignTabView = root.findViewById(R.id.foreign_city_tab_text_view);

		domesticTabLayout = root.findViewById(R.id.domestic_city_tab_layout);

		foreignTabLayout = root.findViewById(R.id.foreign_city_tab_layout);

		// Both tab containers send their clicks to this fragment's onClick, which tells them apart
		// by view id.
		domesticTabLayout.setOnClickListener(this);

		foreignTabLayout.setOnClickListener(this);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Created once and kept across view recreation, so showProgressDialog and
		// dismissProgressDialog always work on the same dialog.
		if (mProgressDialog == null)
		{
			mProgressDialog = new ProgressDialogFragment();
		}

		loadContentView(savedInstanceState);
		// 当前城市行不可点
		if (isNeedEnableClickCityTopTab && mCurrentCityLayout != null)
		{
			// setOnClickListener in onCreateView makes the row clickable, so this step has to run
			// after it to turn clicking off again.
			mCurrentCityLayout.setClickable(false);
		}
	}

	/**
	 * On a fresh start with no preset cities, fetch them. Preset cities, or restored state that
	 * still holds a list, reuse mCities without a request; restored state without one fetches it.
	 */
	public void loadContentView(Bundle savedInstanceState)
	{
		if (savedInstanceState == null)
		{
			if (CollectionUtil.isEmpty(mCities))
			{
				mPresenter.loadCities(mProductId, mGatherHotCity, mIsShowAllCity);
			}
			else
			{
				mPresenter.setCities(mCities);
			}
		}
		else
		{
			// An empty but non-null list counts as present here and goes to setCities without a
			// request, unlike the fresh-start branch above.
			if (mCities == null)
			{
				mPresenter.loadCities(mProductId, mGatherHotCity, mIsShowAllCity);
			}
			else
			{
				mPresenter.setCities(mCities);
			}
		}

	}
	//更新当前所在城市展示View。
	@Override
	public void updateCurrentCityView(boolean isShow,RpcCity city)
	{
		if(city == null){
			// A null city leaves the row and mCurrentCity as they are.
			return;
		}
		mCurrentCity = city;
		if (mCurrentCity != null && !TextUtils.isEmpty(mCurrentCity.name))
		{
			mCurrentCityLayout.setVisibility(View.VISIBLE);
			mCurrentCityText.setText(getString(R.string.poi_one_address_search_cur_city,mCurrentCity.name));

			//漫游城市展示额外的国家/城市文案。
			String extraCityList = mCurrentCity.country_name + " " +mCurrentCity.extra_city_name +
					(TextUtils.isEmpty(mCurrentCity.extra_country_name)?"":", "+mCurrentCity.extra_country_name);
			// The extra line appears only for a roaming city when isShow is true. For example,
			// country "A", extra city "B" and extra country "C" give "A B, C", and an empty extra
			// country gives "A B".
			if(mCurrentCity.isRoamingCity() && !TextUtils.isEmpty(extraCityList) && isShow){
				mCurrentCityExtraText.setVisibility(View.VISIBLE);
				mCurrentCityExtraText.setText(extraCityList);
			} else {
				mCurrentCityExtraText.setVisibility(View.GONE);
			}
		}
		else{
			mCurrentCityLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void updateCurrentCityView(boolean isVisible) {
		//仅用于当前所在城市TextView Layout 的控制，不用于tab view。
		if(!isVisible){
			// Hiding always applies, but showing happens only if a current city with a name is
			// known; otherwise the row keeps its present state.
			mCurrentCityLayout.setVisibility(View.GONE);
			return;
		}

		if(isVisible && mCurrentCity != null && !TextUtils.isEmpty(mCurrentCity.name)){
			mCurrentCityLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void updateView(ArrayList<RpcCity> rpcCities, String keywords,boolean isRoamingCity)
	{
		// Results that arrive after the activity is gone or finishing are dropped.
		if (isFragmentDetached())
		{
			return;
		}

		// Stored even when empty, so a later loadContentView with restored state sees this result.
		mCities = rpcCities;
		if (CollectionUtil.isEmpty(rpcCities))
		{
			// An empty or null result hides the list and the index and shows the error view with
			// tap-to-retry on.
			showErrorView(null, true);
			return;
		}

		FragmentActivity activity = getActivity();
		// The first non-empty result creates the adapter and binds the index controller to the
		// list; later results replace the data of the same adapter.
		if (mAdapter == null && activity != null)
		{
			mAdapter = new CityAdapter(activity, rpcCities,keywords,isRoamingCity);
			mCityListView.attachAdapter(mAdapter, true);
			mIndexController.setListView(mCityListView);
		}
		else
		{
			mAdapter.updateData(mCities, keywords);
			//Hack: 为了刷新在PinnedHeaderListView中被点击item的背景状态
			if (!mCityListView.isStackFromBottom())
			{
				mCityListView.setStackFromBottom(true);
			}
			mCityListView.setStackFromBottom(false);
		}
		// Index groups are rebuilt from the whole new list on each update.
		mIndexController.updateGroups(mCities);
		showContentView();
	}

	@Override
	public void showToastError(String toastMessage)
	{
		//当前不处理
	}

	@Override
	public void showToastErrorV2(String toastMessage) {
		//当前不处理
	}

	@Override
	public void showToast(String message) {
		//当前不处理
	}

	@Override
	public void showToast(String message, boolean isLong) {
		//当前不处理
	}

	private ProgressDialogFragment mProgressDialog = null;
	/**
	 * Set when this fragment asks the dialog to show, so repeated show calls only update the
	 * message and cancelable flag.
	 */
	private boolean mIsProgressShow = false;

	//展示loading使用的是V1
	@Override
	public void showProgressDialogV2(String msg, boolean cancelable) {
		//当前不处理
	}

	@Override
	public void showProgressDialog(String msg, boolean cancelable)
	{
		if (!isAdded())
		{
			return;
		}

		try {
			// The message is updated before the early return, so a dialog that is already showing
			// still gets the new text.
			mProgressDialog.setMessageAndCancelable(msg, cancelable);
			if (mIsProgressShow)
			{
				return;
			}

			FragmentManager fm = getFragmentManager();
			if (!mProgressDialog.isAdded())
			{
				mIsProgressShow = true;
				mProgressDialog.show(fm, ProgressDialogFragment.class.getSimpleName());
				// Cancelling the dialog goes through dismissProgressDialog so that mIsProgressShow
				// is reset.
				mProgressDialog.setCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						dismissProgressDialog();
					}
				});
			}
		} catch (Exception e) {
			// show() throws once the manager's state is saved. This clears that flag by reflection
			// and retries once; a second failure is swallowed and mIsProgressShow is cleared.
			try {
				FragmentManager fm = getFragmentManager();
				final String fragmentMgrImplName = "androidx.fragment.app.FragmentManagerImpl";
				Class clazz = Class.forName(fragmentMgrImplName);
				Field mStateSaved = clazz.getDeclaredField("mStateSaved");
				mStateSaved.setAccessible(true);//设置允许访问
				mStateSaved.set(fm,false);

				mProgressDialog.setMessageAndCancelable(msg, cancelable);
				mProgressDialog.show(fm, mProgressDialog.getClass().getSimpleName());
			} catch (Exception e1) {
				mIsProgressShow = false;
			}
		}
	}

	@Override
	public void showProgressDialog(boolean cancelable) {
		// Uses the default waiting text.
		showProgressDialog(getString(R.string.poi_one_address_fastframe_waiting),cancelable);
	}

	@Override
	public void dismissProgressDialogV2() {
		//当前不做处理
	}

	@Override
	public void dismissProgressDialog()
	{
		if (!isAdded())
		{
			return;
		}

		try {
			// The flag is cleared before dismiss so that a later show is not blocked, even if
			// dismiss throws.
			mIsProgressShow = false;
			mProgressDialog.dismiss();
		} catch (Exception e) {
			//ignore
		}
	}

	@Override
	public void showEmptyView() {
		//当前不处理
	}

	@Override
	public void showContentView()
	{
		if (isFragmentDetached())
		{
			return;
		}

		// The index comes back only if its config flag allows it, because showErrorView and
		// showNoSearchView hide it.
		mIndexController.setVisibility(isShowCityIndexControlView ? View.VISIBLE : View.GONE);
		mCityListView.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
	}

	@Override
	public void showErrorView(String msg, boolean ensbleClick)
	{
		if (isFragmentDetached())
		{
			return;
		}

		mIndexController.setVisibility(View.GONE);
		mCityListView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		mEmptyView.showError(msg);
		// Decides whether a tap on the error view runs the retry listener set in onCreateView.
		mEmptyView.setEnsbleErrorViewClick(ensbleClick);
		showToastError(msg);
	}

	@Override
	public void showNoSearchView() {
		if (isFragmentDetached())
		{
			return;
		}
		mIndexController.setVisibility(View.GONE);
		mCityListView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		// There is no retry here; the message asks the user to change the keyword.
		mEmptyView.setEnsbleErrorViewClick(false);
		mEmptyView.showError(getResources().getText(R.string.poi_one_address_error_search_change_keyword));
	}

	@Override
	public boolean isFragmentDetached()
	{
		return getActivity() == null || getActivity().isFinishing();
	}

	public void filterView(String str)
	{
		if (isFragmentDetached())
		{
			return;
		}

		if (str != null)
		{
			// A null keyword goes to the presenter unchanged; any other keyword is trimmed first.
			str = str.trim();
		}

		mPresenter.filterCities(str);

	}

	@Override
	public void onClick(View view) {
		//TAB点击事件。
		if(view.getId() == R.id.domestic_city_tab_layout){
			// Tab ids sent to the presenter: 1 is domestic and 2 is foreign, the same codes
			// updateSelectedTabView receives.
			mPresenter.selectTab(1);
			return;
		}

		if(view.getId() == R.id.foreign_city_tab_layout){
			mPresenter.selectTab(2);
		}
	}

	//控制TAB view 显示。
	@Override
	public void updateCityTopTabViewVisible(boolean isVisible) {
		// The tab row and its divider are always shown or hidden together.
		tabLayout.setVisibility(isVisible?View.VISIBLE:View.GONE);
		divideLine.setVisibility(isVisible?View.VISIBLE:View.GONE);
	}

	//根据TAB类型切换TAB view 展示，更新tab样式相关功能。
	@Override
	public void updateSelectedTabView(int tabType) {
		//1为国内；2为国际；
		if(tabType == 1){
			// The tab matching tabType gets style 2 and the other gets style 1; any other tabType
			// leaves both unchanged.
			foreignTabView.setType(1);
			domesticTabView.setType(2);
			return;
		}

		if(tabType == 2){
			foreignTabView.setType(2);
			domesticTabView.setType(1);
		}

	}


	public void setCity(RpcCity city)
	{
		// Only the field changes, which is used by the current-city row click and, before
		// onCreate, by the presenter; the shown text does not change here.
		mCurrentCity = city;

		if(!isAdded() || city == null || TextUtils.isEmpty(city.name)|| mCurrentCityText == null ){
			return;
		}

	}

	public void setCitySelectedListener(OnCitySelectedListener citySelectedListener)
	{
		this.mCitySelectedListener = citySelectedListener;
	}

	public void setCities(ArrayList<RpcCity> mCities) {
		// A non-empty list set before the view is created lets loadContentView skip the network
		// load.
		this.mCities = mCities;
	}

	public void setProductId(int mProductId) {
		this.mProductId = mProductId;
	}

	public void setGatherHotCity(boolean mGatherHotCity) {
		this.mGatherHotCity = mGatherHotCity;
	}

	public void setFirstClassCity(boolean mIsShowAllCity) {
		// Passed to loadCities as its third argument.
		this.mIsShowAllCity = mIsShowAllCity;
	}

	public int getAccessKeyId() {
		return accessKeyId;
	}

	public void setAccessKeyId(int accessKeyId) {
		this.accessKeyId = accessKeyId;
	}

	public void setNeedDisplayCityTopTab(boolean isNeeDisplayCityTopTab) {
		// Must be called before onCreate, and has no effect when the global top-tab switch is off.
		this.isNeeDisplayCityTopTab = isNeeDisplayCityTopTab;
	}

	private boolean isNeedEnableClickCityTopTab = false;

	public void setNeedEnableClickCityTopTab(boolean isNeedEnableClickCityTopTab) {
		// Read in onViewCreated, so it has to be set before the view is created.
		this.isNeedEnableClickCityTopTab = isNeedEnableClickCityTopTab;
	}

	//控制城市列表字母索引数组的展示
	private boolean isShowCityIndexControlView = true;

	@Override
	public void updateIndexControlViewVisible(boolean isSearchResponseIndexVisible) {
		// The index shows only when the config flag and the search-response flag are both true.
		mIndexController.setVisibility(isShowCityIndexControlView&& isSearchResponseIndexVisible ? View.VISIBLE : View.GONE);
	}

	public void setShowCityIndexControlView(boolean showCityIndexControlView) {
		isShowCityIndexControlView = showCityIndexControlView;
	}
}
