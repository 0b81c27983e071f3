/*
 * Compound input row for a destination search page, inflated from a layout, with a city label and
 * drop arrow, a city search box, a divider and an erasable address box. The chosen address and
 * city live in the shared pointPair, which the setters update alongside the on-screen text and the
 * getters read back. Tapping the city label switches the row into city-edit mode and notifies the
 * OnChangeModeListener, and changeCityDisplayMode switches it back. Text watchers are installed
 * once and then toggled through setSearchAddressTextWatcher. While a search loads, the left icon
 * pulses until stopDacroLoadingAsSearch resets it.
 */
package com.sdk.address.address.confirm.search.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.widget.PoiSelectEditTextErasable;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

public class DestinationConfirmCityAndAddressItem extends RelativeLayout {

	public RpcCity rpcCity = null;
	/**
	 * Replaced, not mutated, each time getSearchTargetAddress runs.
	 */
	public RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();

	public ImageView leftMarkIcon = null;
	public TextView selectCityView = null;
	public ImageView cityDropView = null;
	public EditText searchCityEditText = null;
	public View dividerLine = null;
	public PoiSelectEditTextErasable addressEditText = null;

	public OnChangeModeListener changeModeListener = null;
	/**
	 * Also decides whether the city drop arrow shows when the city views are made visible.
	 */
	public boolean isAddressEnabeEdit = true;

	public TextWatcher addressTextWatcher = null;

	/**
	 * Holds the current POI, its source type and its city. Callers given this object by
	 * getPoiSelectPointPairValue keep seeing later updates to it.
	 */
	public final PoiSelectPointPair pointPair = new PoiSelectPointPair();

	//控制是否显示城市选择
	public boolean showSelectCity = true;
	public String mapSelectHint = null;

	public DestinationConfirmCityAndAddressItem(Context context) {
		super(context);
		initViews();
	}

	public DestinationConfirmCityAndAddressItem(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Updates only the address text, not pointPair. Moving the cursor to position 0 shows the
	 * start of a long display name, and a missing POI or base info clears the box.
	 */
	private void setRpcPoi(RpcPoi rpcPoi) {

		PoiSelectUtils.log("PoiSearchCityAddresItem", "setRpcPoi");
		if (rpcPoi != null && rpcPoi.base_info != null) {
			setAddressViewEditText(rpcPoi.base_info.displayname);
			addressEditText.setSelection(0);
		} else {
			setAddressViewEditText("");
		}
	}

	/**
	 * The drop arrow appears only while address editing is enabled, so call
	 * setAddressEditViewEnableEdit first when both change.
	 */
	private void setShowSelectCityViews(boolean showSelectCity) {
		if (showSelectCity) {
			selectCityView.setVisibility(VISIBLE);
			cityDropView.setVisibility(isAddressEnabeEdit ? View.VISIBLE : View.GONE);
			dividerLine.setVisibility(VISIBLE);
		} else {
			selectCityView.setVisibility(GONE);
			cityDropView.setVisibility(GONE);
			dividerLine.setVisibility(GONE);
		}
	}

	public final View.OnClickListener searchCityClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setSearchCity();
		}
	};

	/**
	 * Every view field starts as null, so this must run before any other method touches the views;
	 * both constructors call it.
	 */
	public final void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.destination_search_city_and_address_item, this);
		leftMarkIcon = (ImageView) findViewById(R.id.search_address_item_image_view);
		selectCityView = (TextView) findViewById(R.id.poi_select_text_select_city);
		selectCityView.setOnClickListener(searchCityClickListener);

		cityDropView = (ImageView) findViewById(R.id.way_point_city_drop_view);
		dividerLine = findViewById(R.id.view_divider_line);
		searchCityEditText = (EditText) findViewById(R.id.poi_select_edit_search_city);
		addressEditText = (PoiSelectEditTextErasable) findViewById(R.id.poi_select_edit_search_address);

		if(!TextUtils.isEmpty(mapSelectHint)){
			addressEditText.setHint(mapSelectHint);
		}
	}

	/**
	 * Restores the label, arrow and divider according to showSelectCity, and hides the city search
	 * box in every case.
	 */
	public void changeCityDisplayMode() {
		setShowSelectCityViews(showSelectCity);
		searchCityEditText.setVisibility(GONE);
	}

	/**
	 * Does nothing when city selection is turned off, so the city box never appears in that case.
	 */
	public void changeCityEditMode() {
		if (showSelectCity) {
			selectCityView.setVisibility(GONE);
			searchCityEditText.setVisibility(VISIBLE);
		}
	}

	public RpcCity getCurrentRpcCity() {
		return rpcCity;
	}

	/**
	 * Returns the shared pair object itself, so later changes made through this row show in it.
	 */
	public PoiSelectPointPair getPoiSelectPointPairValue() {
		pointPair.rpcPoi = getRpcPoi();
		return pointPair;
	}

	public RpcPoi getRpcPoi() {
		return pointPair.rpcPoi;
	}

	public PoiSelectEditTextErasable getSearchAddressEditTextErasable() {
		return addressEditText;
	}

	public EditText getSearchCityEditTextErasable() {
		return searchCityEditText;
	}

	/**
	 * Falls back to base info built from the current city when there is no POI or its base info is
	 * empty, so with no address chosen the search target is the city.
	 */
	public RpcPoiBaseInfo getSearchTargetAddress() {
		if (getRpcPoi() == null || !getRpcPoi().isBaseInforNotEmpty()) {
			baseInfo = PoiSelectUtils.getBaseInfoFromCity(rpcCity, getContext());
		} else {
			baseInfo = getRpcPoi().base_info;
		}

		return baseInfo;
	}

	public TextView getTextSeclectCityView() {
		return selectCityView;
	}

	public void hideCityDisplayView() {
		selectCityView.setVisibility(GONE);
		searchCityEditText.setVisibility(GONE);
		dividerLine.setVisibility(GONE);
	}

	/**
	 * 初始化地址输入框的文本监听器
	 */
	public void inialSearchAddressTextWatcher(TextWatcher addressTextWatcher, boolean isShowSelectAddress) {
		// The watcher is stored even when it is not attached, so setSearchAddressTextWatcher can
		// attach it later.
		this.addressTextWatcher = addressTextWatcher;

		if (isShowSelectAddress) {
			addressEditText.addTextChangedListener(addressTextWatcher);
		}
	}

	/**
	 * 初始化city输入框的文本监听器
	 */
	public void inialSearchCityTextWatcher(TextWatcher cityTextWatcher, boolean isShowSelectCity) {
		if (isShowSelectCity) {
			searchCityEditText.addTextChangedListener(cityTextWatcher);
		}
	}

	public void initViewFromParam(PoiSelectParam searchParam) {
		showSelectCity = searchParam.showSelectCity;
		setShowSelectCityViews(showSelectCity);
	}

	public boolean isAddressEmpty() {
		return pointPair == null || !pointPair.isRpcPoiNotempty();
	}

	public boolean isCityEmpty() {
		return rpcCity == null;
	}

	public void resetAddressDiaplayName() {
		if (getRpcPoi() == null || getRpcPoi().base_info == null) {
			addressEditText.setText("");
		} else {
			addressEditText.setText(getRpcPoi().base_info.displayname);
		}
	}

	public void setAddressEditFocus() {
		addressEditText.requestFocus();
	}

	/**
	 * Changes only focus and cursor; the view stays enabled and clickable, while
	 * setAddressEditViewEnableEditAndClick also disables it.
	 */
	public void setAddressEditViewEnableEdit(boolean isAddressEnabeEdit) {
		this.isAddressEnabeEdit = isAddressEnabeEdit;

		addressEditText.setCursorVisible(isAddressEnabeEdit);
		addressEditText.setFocusable(isAddressEnabeEdit);
		addressEditText.setFocusableInTouchMode(isAddressEnabeEdit);
	}

	public void setAddressEditViewEnableEditAndClick(boolean isAddressEnabeEdit) {
		setAddressEditViewEnableEdit(isAddressEnabeEdit);

		addressEditText.setEnabled(isAddressEnabeEdit);
	}

	public void setAddressViewEditText(String value) {
		addressEditText.setText(value);
	}

	public void setChangeModeListener(OnChangeModeListener onChangeModeLisetenr) {
		changeModeListener = onChangeModeLisetenr;
	}

	public interface OnChangeModeListener {
		void onSearchAddressMode();

		void onSearchCityMode();
	}

	public void setCityDropViewVisible(int visibile) {
		cityDropView.setVisibility(visibile);
	}

	public void setCityViewVisible(boolean isVisible) {
		selectCityView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		cityDropView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		dividerLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	public void setEditTextSelectall() {
		Selection.selectAll(addressEditText.getText());
	}

	public void setLeftMarkIconVisible(boolean visible){
		leftMarkIcon.setVisibility(visible? View.VISIBLE:View.GONE);
	}

	/** Pulse of the left mark icon shown while a search is loading; null when stopped. */
	private ObjectAnimator searchLoadingAnimator;

	/**
	 * Returns early if an animator already exists, so a second one is never started. Alpha fades
	 * from 1 to 0.3 over 500 ms, reverses, and repeats until stopped.
	 */
	public void startDecoLoadingAnimationSearch() {
		if (searchLoadingAnimator != null) {
			return;
		}
		searchLoadingAnimator = ObjectAnimator.ofFloat(leftMarkIcon, View.ALPHA, 1f, 0.3f);
		searchLoadingAnimator.setDuration(500);
		searchLoadingAnimator.setRepeatMode(ValueAnimator.REVERSE);
		searchLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
		searchLoadingAnimator.start();
	}

	/**
	 * Alpha is reset to 1 even when no animator exists, because cancel leaves the icon at whatever
	 * alpha it had reached.
	 */
	public void stopDacroLoadingAsSearch() {
		if (searchLoadingAnimator != null) {
			searchLoadingAnimator.cancel();
			searchLoadingAnimator = null;
		}
		leftMarkIcon.setAlpha(1f);
	}

	public void setMapSelectHint(String mapSelectHint) {
		this.mapSelectHint = mapSelectHint;
		addressEditText.setHint(mapSelectHint);
	}

	/**
	 * Shows the POI's display name instead of a query, and copies only the POI and source type,
	 * keeping the current city.
	 */
	public void setPoiSelectPointPairValue(PoiSelectPointPair addr) {
		pointPair.rpcPoi = addr.rpcPoi;
		pointPair.sourceType = addr.sourceType;
		setRpcPoi(addr.rpcPoi);
	}

	public void setPoiSelectPointPairValueWithQuery(PoiSelectPointPair addr, String query) {

		pointPair.rpcPoi = addr.rpcPoi;
		pointPair.sourceType = addr.sourceType;
		// Putting the cursor after the query lets the user keep typing at its end.
		if (!TextUtils.isEmpty(query)) {
			setAddressViewEditText(query);
			addressEditText.setSelection(query.length());
		} else {
			setAddressViewEditText("");
		}

	}

	/**
	 * A different city id, or no current city, clears the chosen POI and the address text, so an
	 * address from another city is dropped. The same city only refreshes the label. A null
	 * argument leaves the label unchanged but still clears the stored city.
	 */
	public void setRpcCity(RpcCity rpcCity) {
		if (rpcCity != null) {

			if (this.rpcCity == null || this.rpcCity.cityId != rpcCity.cityId) {
				this.rpcCity = rpcCity;
				pointPair.rpcPoi = null;
				addressEditText.setText("");

			}

			this.rpcCity = rpcCity;

			String cityName = rpcCity.name;
			selectCityView.setText(PoiSelectUtils.getDisplayCityName(getContext(), cityName));

		}
		this.rpcCity = rpcCity;
		pointPair.rpcCity = rpcCity;
	}

	/**
	 * The int source type is stored as its decimal string; for example, 3 becomes "3".
	 */
	public void setRpcPoiWithSourceType(RpcPoi newSearchPoi, int sourceType) {
		setRpcPoi(newSearchPoi);
		pointPair.rpcPoi = (newSearchPoi);
		pointPair.sourceType = String.valueOf(sourceType);
	}

	/**
	 * Removing before adding keeps the watcher from being registered twice when this is called
	 * with true repeatedly.
	 */
	public void setSearchAddressTextWatcher(boolean isNeed) {
		if (isNeed) {
			addressEditText.removeTextChangedListener(addressTextWatcher);
			addressEditText.addTextChangedListener(addressTextWatcher);
		} else {
			addressEditText.removeTextChangedListener(addressTextWatcher);
		}
	}

	/**
	 * Hides the label and arrow but leaves the divider as it was, then shows and focuses the city
	 * box before notifying the listener.
	 */
	public void setSearchCity() {
		if (selectCityView != null) {
			selectCityView.setVisibility(View.GONE);
		}

		if (cityDropView != null) {
			cityDropView.setVisibility(View.GONE);
		}

		if (searchCityEditText != null) {
			searchCityEditText.setVisibility(View.VISIBLE);
			searchCityEditText.requestFocus();
		}

		if (changeModeListener != null) {
			changeModeListener.onSearchCityMode();
		}
	}

	/**
	 * Unlike setRpcCity, this never clears the chosen POI or the address text. A null city shows
	 * the default name from resources.
	 */
	public void updateCityOnly(RpcCity cityInfo) {
		if (cityInfo != null) {
			String cityName = cityInfo.name;
			selectCityView.setText(PoiSelectUtils.getDisplayCityName(getContext(), cityName));
		} else {
			String defaultCityName = getResources().getString(R.string.poi_one_address_select_city_default_name);
			selectCityView.setText(PoiSelectUtils.getDisplayCityName(getContext(), defaultCityName));
		}
		this.rpcCity = cityInfo;
		pointPair.rpcCity = cityInfo;
	}

	/**
	 * Stores the POI first, then compares the city taken from its base info with the current city.
	 * If they differ, it switches the city through updateCityOnly, so the POI just set is kept.
	 */
	public void updateReverseRpcPoi(RpcPoi rpcPoi, int sourceType) {
		PoiSelectUtils.log("PoiSearchCityAddresItem", "updateReverseRpcPoi");
		setRpcPoiWithSourceType(rpcPoi, sourceType);
		if(rpcPoi != null && rpcPoi.base_info != null){
			RpcCity rpcCityFromBaseInfor = PoiSelectUtils.getRpcCityFromBaseInfor(rpcPoi.base_info);
			boolean isCityChanged = !PoiSelectUtils.isSameCity(rpcCityFromBaseInfor, rpcCity);
			PoiSelectUtils.log("PoiSearchCityAddresItem", "updateCityOnly--isCityChanged==" + isCityChanged);

			if (isCityChanged) {
				updateCityOnly(rpcCityFromBaseInfor);
			}
		}

	}
}
