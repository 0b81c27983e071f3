/*
 * A RelativeLayout row that pairs a city chooser with an address EditText. The chooser is either a
 * city label with a drop arrow or a city search field. The chosen city, POI, source type and
 * address type live in one PoiSelectPointPair. The setters write both that pair and the visible
 * text, and the getters and emptiness checks read the pair back. Tapping the city label switches
 * to city-search mode and notifies the OnChangeModeListener. Text watchers are first stored
 * through the inial methods and then attached or detached with the setSearch…TextWatcher methods.
 * Every constructor runs initViews, and most methods use the found views without null checks.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

/**
 * The row reports "has value" only when both a city and a POI are set, so callers can use
 * isCityAndAddressHasValue as a completeness gate.
 */
public class DepartureConfirmCityAndAddressItem extends RelativeLayout {

    // 城市地址的类型，以及当前的RpcCity
    public int addressType = 0;
    /**
     * Null means no city chosen; isCityEmpty is just this null test.
     */
    public RpcCity currentCity = null;
    /**
     * Recomputed on every getSearchTargetAddress call; the initial empty instance is only returned
     * if that method is never called.
     */
    public RpcPoiBaseInfo searchTargetAddress = new RpcPoiBaseInfo();

    // 下面存着几个View
    public View addressLinerLayout = null;
    public ImageView addressIconView = null;
    public TextView selectCityView = null;
    public ImageView cityDropView = null;
    public EditText searchCityEditText = null;
    public View dividerLine = null;

    // 地址的EditText和TextWatcher
    public PoiSelectEditTextErasable addressEditText = null;
    /**
     * Only onSearchCityMode is fired from this class, inside setSearchCity.
     */
    public OnChangeModeListener changeModeListener = null;
    /**
     * Besides editability, this flag decides whether the city drop arrow shows in
     * setShowSelectCityViews.
     */
    public boolean isAddressEnabeEdit = true;
    /**
     * Both watchers are kept as fields so the same instance can later be removed and re-added.
     */
    public TextWatcher addressTextWatcher = null;
    public TextWatcher cityTextWatcher = null;

    /**
     * Shared state for the row, and getPoiSelectPointPairValue hands out this very object, so
     * changes a caller makes to it change the row.
     */
    public PoiSelectPointPair pointPair = null;
    public boolean showSelectCity = true;

    public DepartureConfirmCityAndAddressItem(Context context) {
        super(context);
        getResources().getColor(R.color.poi_address_item_default_bg);
        getResources().getColor(R.color.poi_address_item_focus_bg);
        pointPair = new PoiSelectPointPair();
        initViews();
    }

    public DepartureConfirmCityAndAddressItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getResources().getColor(R.color.poi_address_item_default_bg);
        getResources().getColor(R.color.poi_address_item_focus_bg);
        pointPair = new PoiSelectPointPair();
        initViews();
    }

    /**
     * param must be non-null. It sets LinearLayout.LayoutParams, so this constructor suits a
     * LinearLayout parent.
     */
    public DepartureConfirmCityAndAddressItem(Context context, int anInt, PoiSelectParam param) {
        super(context);

        getResources().getColor(R.color.poi_address_item_default_bg);
        getResources().getColor(R.color.poi_address_item_focus_bg);
        addressType = anInt;
        showSelectCity = param.showSelectCity;
        pointPair = new PoiSelectPointPair();
        pointPair.addressType = addressType;
        // 72/2 and 8/2 are exact integer halves, so the row is 36 dp tall with 4 dp top and bottom
        // margins.
        int pxHeight = PoiSelectUtils.dip2px(getContext(), 72 / 2);
        int pxHalfHeight = PoiSelectUtils.dip2px(getContext(), 8 / 2);
        LinearLayout.LayoutParams poiLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, pxHeight);
        poiLayoutParams.setMargins(0, pxHalfHeight, 0, pxHalfHeight);
        setLayoutParams(poiLayoutParams);
        // Lets children draw outside this row's bounds instead of being clipped.
        setClipChildren(false);
        initViews();
    }

    // 初始化UI
    public final void initViews() {
        // Field initializers run before the constructor body, so citySelectClickListener is
        // already set when it is attached below. The inflated container's background must be a
        // LayerDrawable or the cast at the end throws; its first layer's insets are zeroed.
        LayoutInflater.from(getContext()).inflate(R.layout.departure_search_city_and_address_item, this);
        addressLinerLayout = findViewById(R.id.departure_city_address_liner_layout);
        addressIconView = findViewById(R.id.search_address_item_image_view);
        selectCityView = findViewById(R.id.poi_select_text_select_city);
        selectCityView.setOnClickListener(citySelectClickListener);
        cityDropView = findViewById(R.id.way_point_city_drop_view);
        dividerLine = findViewById(R.id.view_divider_line);
        searchCityEditText = findViewById(R.id.poi_select_edit_search_city);
        addressEditText = findViewById(R.id.poi_select_edit_search_address);
        if (addressIconView != null) {
            addressIconView.setImageResource(R.drawable.poi_one_address_start_tag);
        }
        int startTextId = R.string.base_one_address_from;
        if (addressEditText != null) {
            addressEditText.setHint(getResources().getText(startTextId));
        }

        ((LayerDrawable) addressLinerLayout.getBackground()).setLayerInset(0, 0, 0, 0, 0);
    }

    public void updateViewStyleForAirport(boolean isFocused) {
        getResources().getColor(R.color.poi_address_item_focus_bg);
        getResources().getColor(R.color.poi_address_item_default_bg);
    }

    /**
     * Undoes setSearchCity: the label and arrow follow showSelectCity again and the city search
     * field is hidden.
     */
    public void changeCityDisplayMode() {
        setShowSelectCityViews(showSelectCity);
        searchCityEditText.setVisibility(View.GONE);
    }

    public View getAddressLinerLayout() {
        return addressLinerLayout;
    }

    public int getAddressType() {
        return addressType;
    }

    public RpcCity getCurrentRpcCity() {
        return currentCity;
    }

    public View getDividerLine() {
        return dividerLine;
    }

    public ImageView getImageView() {
        return addressIconView;
    }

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
     * A POI with base info wins. Otherwise base info is built from currentCity, so picking only a
     * city still yields a target; with no city, the result is whatever getBaseInfoFromCity gives
     * for null.
     */
    public RpcPoiBaseInfo getSearchTargetAddress() {
        if (getRpcPoi() != null && getRpcPoi().isBaseInforNotEmpty()) {
            searchTargetAddress = getRpcPoi().base_info;
        } else {
            // 添加此处逻辑, 用于处理只选择城市不选择地点的
            searchTargetAddress = PoiSelectUtils.getBaseInfoFromCity(this.currentCity, getContext());
        }
        return searchTargetAddress;
    }

    public TextView getTextSeclectCityView() {
        return selectCityView;
    }

    // 隐藏CityEditText，以及底下的分割线
    public void hideCityDisplayView() {
        selectCityView.setVisibility(View.GONE);
        cityDropView.setVisibility(View.GONE);
        searchCityEditText.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
    }

    /**
     * The watcher is stored even when not bound, so setSearchAddressTextWatcher(true) can attach
     * it later.
     */
    public void inialSearchAddressTextWatcher(TextWatcher textWatcher, boolean needBindListener) {
        this.addressTextWatcher = textWatcher;
        if (needBindListener) {
            addressEditText.addTextChangedListener(addressTextWatcher);
        }
    }

    public void inialSearchCityTextWatcher(TextWatcher cityWatcher, boolean needBindListener) {
        this.cityTextWatcher = cityWatcher;
        if (needBindListener) {
            searchCityEditText.addTextChangedListener(cityTextWatcher);
        }
    }

    public void initViewFromParam(PoiSelectParam param) {
        // The assignment updates showSelectCity before it is applied, so later
        // changeCityDisplayMode calls use the param's value.
        setShowSelectCityViews(this.showSelectCity = param.showSelectCity);
        addressType = param.addressType;
        pointPair.addressType = addressType;
        if (addressIconView != null) {
            addressIconView.setImageResource(R.drawable.poi_one_address_start_tag);
        }
        int startTextId = R.string.base_one_address_from;
        if (addressEditText != null) {
            addressEditText.setHint(getResources().getText(startTextId));
        }
    }

    public boolean isAddressEmpty() {
        // Empty when there is no pair or the pair's POI check fails; a city alone does not count
        // as an address.
        return (pointPair == null || !pointPair.isRpcPoiNotempty());
    }

    // City和Address都有值的时候才会有true
    public boolean isCityAndAddressHasValue() {
        return !isCityEmpty() && !isAddressEmpty();
    }

    public boolean isCityEmpty() {
        return currentCity == null;
    }

    public void resetAddressDiaplayName() {
        if (getRpcPoi() != null && getRpcPoi().base_info != null) {
            addressEditText.setText(getRpcPoi().base_info.displayname);
        } else {
            addressEditText.setText("");
        }
    }

    public void setAddressEditFocus() {
        addressEditText.requestFocus();
    }

    /**
     * This only affects focus and cursor; the view stays enabled and clickable, which is what the
     * AndClick variant also turns off.
     */
    public void setAddressEditViewEnableEdit(boolean enableEdit) {
        isAddressEnabeEdit = enableEdit;
        addressEditText.setCursorVisible(enableEdit);
        addressEditText.setFocusable(enableEdit);
        addressEditText.setFocusableInTouchMode(enableEdit);
    }

    public void setAddressEditViewEnableEditAndClick(boolean enableEdit) {
        setAddressEditViewEnableEdit(enableEdit);
        addressEditText.setEnabled(enableEdit);
    }

    public void setAddressTextViewDisable(String destination_select_hint) {
        addressEditText.setText(null);
        // Falls back to the default "select destination" string when the hint is null or empty.
        String resultHintLayout = TextUtils.isEmpty(destination_select_hint) ?
                getResources().getString(R.string.poi_one_address_select_destination_location_address)
                : destination_select_hint;
        addressEditText.setHint(resultHintLayout);
    }

    public void setAddressViewEditText(String address) {
        addressEditText.setText(address);
    }

    public void setChangeModeListener(OnChangeModeListener listener) {
        changeModeListener = listener;
    }

    public void setCityDropViewVisible(int status) {
        cityDropView.setVisibility(status);
    }

    /**
     * Clears the city text so the current city name, or the default name when no city is set,
     * shows as a hint instead.
     */
    public void setCityTextViewDisable() {
        selectCityView.setText(null);
        selectCityView.setHint(currentCity != null ?
                PoiSelectUtils.getDisplayCityName(getContext(), currentCity.name) :
                getResources().getString(R.string.poi_one_address_select_city_default_name));
    }

    public void setCityViewVisible(boolean status) {
        selectCityView.setVisibility(status ? View.VISIBLE : View.GONE);
        cityDropView.setVisibility(status ? View.VISIBLE : View.GONE);
        dividerLine.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    public void setEditTextSelectall() {
        Selection.selectAll(addressEditText.getText());
    }

    /**
     * Copies only rpcPoi and sourceType; the pair's city and addressType are left as they are. The
     * argument must be non-null.
     */
    public void setPoiSelectPointPairValue(PoiSelectPointPair poiSelectPointPair) {
        pointPair.rpcPoi = poiSelectPointPair.rpcPoi;
        pointPair.sourceType = poiSelectPointPair.sourceType;
        setRpcPoi(poiSelectPointPair.rpcPoi);
    }

    public void setRpcCity(RpcCity value) {
        // A new city with a different cityId drops the POI and clears the address text. For
        // example, going from id 1 to id 2 empties the address, while setting id 1 again keeps it.
        // A null value skips this block.
        if (value != null && (currentCity == null || currentCity.cityId != value.cityId)) {
            currentCity = value;
            pointPair.rpcPoi = null;
            addressEditText.setText("");
        }
        // Runs even for null, so setRpcCity(null) clears the city but leaves the POI and the label
        // text unchanged.
        currentCity = value;
        if (value != null) {
            String name = value.name;
            selectCityView.setText(PoiSelectUtils.getDisplayCityName(getContext(), name));
        }
        pointPair.rpcCity = currentCity;
    }

    /**
     * sourceType is kept as its decimal string, e.g. 3 becomes "3".
     */
    public void setRpcPoiWithSourceType(RpcPoi rpcPoi, int sourceType) {
        setRpcPoi(rpcPoi);
        pointPair.rpcPoi = rpcPoi;
        pointPair.sourceType = String.valueOf(sourceType);
    }

    public void setSearchAddressTextWatcher(boolean status) {
        if (status) {
            // Removing first keeps the watcher from being registered twice, which would make it
            // fire twice per edit.
            addressEditText.removeTextChangedListener(addressTextWatcher);
            addressEditText.addTextChangedListener(addressTextWatcher);
        } else {
            addressEditText.removeTextChangedListener(addressTextWatcher);
        }
    }

    /**
     * Unlike most methods here, each view is null-checked before it is switched.
     */
    public void setSearchCity() {
        if (selectCityView != null) {
            selectCityView.setVisibility(View.GONE);
        }
        if (cityDropView != null) {
            cityDropView.setVisibility(View.GONE);
        }
        if (searchCityEditText != null) {
            searchCityEditText.setVisibility(VISIBLE);
            searchCityEditText.requestFocus();
        }
        if (changeModeListener != null) {
            changeModeListener.onSearchCityMode();
        }
    }

    public void setSearchCityTextWatcher(boolean status) {
        if (status) {
            searchCityEditText.removeTextChangedListener(cityTextWatcher);
            searchCityEditText.addTextChangedListener(cityTextWatcher);
        } else {
            searchCityEditText.removeTextChangedListener(cityTextWatcher);
        }
    }

    public void setSearchHint(String hint) {
        addressEditText.setHint(hint);
    }

    private void setShowSelectCityViews(boolean visible) {
        if (visible) {
            selectCityView.setVisibility(View.VISIBLE);
            // With address editing off, the label stays but the drop arrow is hidden.
            cityDropView.setVisibility(isAddressEnabeEdit ? View.VISIBLE : View.GONE);
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            selectCityView.setVisibility(GONE);
            cityDropView.setVisibility(GONE);
            dividerLine.setVisibility(GONE);
        }
    }

    /**
     * Unlike setRpcCity, this never clears the POI or the address text, even when the city
     * changes. For null, the label shows the default city name and the city is cleared.
     */
    public void updateCityOnly(RpcCity rpcCity) {
        if (rpcCity != null) {
            String cityName = rpcCity.name;
            selectCityView.setText(PoiSelectUtils.getDisplayCityName(getContext(), cityName));
        } else {
            String cityName = getResources().getString(R.string.poi_one_address_select_city_default_name);
            selectCityView.setText(PoiSelectUtils.getDisplayCityName(getContext(), cityName));
        }

        currentCity = rpcCity;
        pointPair.rpcCity = currentCity;
    }

    /**
     * Sets the POI first and then takes the city from its base info. That city goes through
     * updateCityOnly rather than setRpcCity, which would wipe the POI just set when the city id
     * differs. A POI without base info leaves the city alone.
     */
    public void updateReverseRpcPoi(RpcPoi rpcPoi, int sourceType) {
        PoiSelectUtils.log("PoiSearchCityAddresItem", "updateReverseRpcPoi");
        setRpcPoiWithSourceType(rpcPoi, sourceType);
        if (rpcPoi != null && rpcPoi.base_info != null) {
            RpcCity rpcCity = PoiSelectUtils.getRpcCityFromBaseInfor(rpcPoi.base_info);
            boolean isCityChanged = !PoiSelectUtils.isSameCity(rpcCity, currentCity);
            PoiSelectUtils.log("PoiSearchCityAddresItem",
                    "updateCityOnly--isCityChanged==" + isCityChanged);
            if (isCityChanged) {
                updateCityOnly(rpcCity);
            }
        }
    }

    public PoiAddressItemBgView getBgView() {
        return null;
    }

    public void setFocusBg() {
    }

    public void setUnFocusBg() {
    }
    /**
     * Tapping the city label enters city-search mode.
     */
    public final View.OnClickListener citySelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSearchCity();
        }
    };

    /**
     * Only the visible text changes here; callers update pointPair themselves. The cursor goes to
     * position 0 so the start of a long name stays visible.
     */
    private void setRpcPoi(RpcPoi value) {
        PoiSelectUtils.log("PoiSearchCityAddresItem", "setRpcPoi");
        if (value != null && value.base_info != null) {
            setAddressViewEditText(value.base_info.displayname);
            addressEditText.setSelection(0);
        } else {
            setAddressViewEditText("");
        }
    }

    /**
     * Callers implement this to react when the row switches between address search and city
     * search.
     */
    public interface OnChangeModeListener {
        void onSearchAddressMode();

        void onSearchCityMode();
    }
}
