/*
 * Row view with a city selector and an address input field. It keeps the chosen address in a
 * PoiSelectPointPair next to the current RpcCity. It switches between display mode (city label,
 * drop icon, divider, address field) and city-search mode (city edit field only); opening city
 * search from a tap on the city label notifies OnChangeModeListener. The poi setters write into
 * pointPair and copy the poi's display name into the address field. setRpcCity clears the address
 * when the city id changes, while updateReverseRpcPoi updates only the city label, and only when
 * the poi's city differs. The address TextWatcher is stored so it can be attached and detached
 * without being added twice.
 */
package com.sdk.address.address.confirm.poiconfirm.view;

import android.content.Context;
import android.content.res.Resources;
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

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.widget.PoiSelectEditTextErasable;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

public class PoiConfirmCityAndAddressItem extends RelativeLayout {

    /**
     * Null until a city is set; getSearchTargetAddress falls back to it when no poi with base info
     * is held.
     */
    public RpcCity city = null;
    /**
     * Holds the last value returned by getSearchTargetAddress.
     */
    public RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();

    public ImageView leftMarkIcon = null;
    public TextView selectCityView = null;
    public ImageView cityDropIcon = null;
    public EditText searchCityEditText = null;
    public View dividerLine = null;
    public PoiSelectEditTextErasable searchAddressEditText = null;

    public OnChangeModeListener changeModeListener = null;
    public boolean isAddressEnabeEdit = true;  // 目的地是否允许编辑，默认可编辑
    public TextWatcher addressTextWatcher = null;
    /**
     * One instance for the life of the view. Getters return this same object, so callers see later
     * changes made through this view.
     */
    public final PoiSelectPointPair pointPair = new PoiSelectPointPair();

    /**
     * When false, changeCityDisplayMode hides the city views and changeCityEditMode does nothing.
     * initViewFromParam sets it to false.
     */
    public boolean selectCityEnabled = true;
    public String mapSelectHint = null;

    public PoiConfirmCityAndAddressItem(Context context) {
        super(context);
        initView();
    }

    public PoiConfirmCityAndAddressItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Set up as a field initializer, so it already exists when initView attaches it. Instance
     * initializers run before the constructor body.
     */
    public final View.OnClickListener cityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSearchCity();
        }
    };

    /**
     * A null poi or null base info clears the field. Otherwise the display name is shown with the
     * cursor at its end. Only the text changes; pointPair is not touched.
     */
    private void setRpcPoi(RpcPoi rpcPoi) {
        PoiSelectUtils.log("PoiSearchCityAddresItem", "setRpcPoi");
        if (null != rpcPoi && null != rpcPoi.base_info) {
            setAddressViewEditText(rpcPoi.base_info.displayname);

            EditText et = getSearchAddressEditTextErasable();
            int len = et.getText().length();
            searchAddressEditText.setSelection(len);
        } else {
            setAddressViewEditText("");
        }
    }

    /**
     * Even while the city label shows, the drop icon appears only when address editing is allowed.
     */
    private void setShowSelectCityViews(boolean b) {
        if (b) {
            selectCityView.setVisibility(View.VISIBLE);
            cityDropIcon.setVisibility(isAddressEnabeEdit ? View.VISIBLE : View.GONE);
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            selectCityView.setVisibility(View.GONE);
            cityDropIcon.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.poi_search_city_and_address_item, this);
        leftMarkIcon = findViewById(R.id.search_address_item_image_view);
        selectCityView = findViewById(R.id.poi_select_text_select_city);
        selectCityView.setOnClickListener(cityClickListener);
        cityDropIcon = findViewById(R.id.way_point_city_drop_view);
        dividerLine = findViewById(R.id.view_divider_line);
        searchCityEditText = findViewById(R.id.poi_select_edit_search_city);
        searchAddressEditText = findViewById(R.id.poi_select_edit_search_address);
        if (!TextUtils.isEmpty(mapSelectHint)) {
            searchAddressEditText.setHint(mapSelectHint);
        }
    }
    /*===================================================================================================================
     * public methods
     *===================================================================================================================*/

    public void changeCityDisplayMode() {
        // Returns from city search: the city edit field is hidden, the address field is shown, and
        // the city views follow selectCityEnabled.
        setShowSelectCityViews(selectCityEnabled);
        searchCityEditText.setVisibility(GONE);
        searchAddressEditText.setVisibility(VISIBLE);
    }

    /**
     * Swaps the city label for the city edit field but leaves the address field and divider alone,
     * unlike setSearchCity.
     */
    public void changeCityEditMode() {
        if (selectCityEnabled) {
            selectCityView.setVisibility(View.GONE);
            searchCityEditText.setVisibility(View.VISIBLE);
        }
    }

    public RpcCity getCurrentRpcCity() {
        return city;
    }

    /**
     * Returns the shared pointPair itself, so later edits through this view show through the
     * returned object.
     */
    public PoiSelectPointPair getPoiSelectPointPairValue() {
        pointPair.rpcPoi = getRpcPoi();
        return pointPair;
    }

    public RpcPoi getRpcPoi() {
        return pointPair.rpcPoi;
    }

    public PoiSelectEditTextErasable getSearchAddressEditTextErasable() {
        return searchAddressEditText;
    }

    public EditText getSearchCityEditTextErasable() {
        return searchCityEditText;
    }

    /**
     * Prefers the held poi's base info. If there is none, one is built from city through
     * PoiSelectUtils, and city may be null at that point. The result is also kept in baseInfo.
     */
    public RpcPoiBaseInfo getSearchTargetAddress() {
        if (null == getRpcPoi() || !getRpcPoi().isBaseInforNotEmpty()) {
            baseInfo = PoiSelectUtils.getBaseInfoFromCity(city, getContext());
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
     * The watcher is stored even when isWatch is false, so setSearchAddressTextWatcher(true) can
     * attach it later.
     */
    public void inialSearchAddressTextWatcher(TextWatcher watcher, boolean isWatch) {
        addressTextWatcher = watcher;
        if (isWatch) {
            searchAddressEditText.addTextChangedListener(addressTextWatcher);
        }
    }

    /**
     * The city watcher is not stored, so this class cannot detach it afterwards.
     */
    public void inialSearchCityTextWatcher(TextWatcher watcher, boolean isWatch) {
        if (isWatch) {
            searchCityEditText.addTextChangedListener(watcher);
        }
    }

    /**
     * Whatever the param holds, city selection is turned off and the city views are hidden.
     */
    public void initViewFromParam(PoiSelectParam param) {
        selectCityEnabled = false;
        boolean canSelectCity = param.canSelectCity;
        setShowSelectCityViews(false);
    }

    public boolean isAddressEmpty() {
        // True when no non-empty poi is held.
        return pointPair == null || !pointPair.isRpcPoiNotempty();
    }

    public boolean isCityEmpty() {
        return city == null;
    }

    /**
     * Resets the field from the held poi and discards any typed text; the field is left empty when
     * there is no poi or no base info.
     */
    public void resetAddressDiaplayName() {
        if (null == getRpcPoi() || null == getRpcPoi().base_info) {
            searchAddressEditText.setText("");
        } else {
            searchAddressEditText.setText(getRpcPoi().base_info.displayname);
        }
    }

    public void setAddressEditFocus() {
        searchAddressEditText.requestFocus();
    }

    /*
     * 目的地是否允许编辑
     */
    public void setAddressEditViewEnableEdit(boolean isAddressEnabeEdit) {
        // setShowSelectCityViews also reads the stored flag to decide whether the drop icon shows.
        this.isAddressEnabeEdit = isAddressEnabeEdit;
        searchAddressEditText.setCursorVisible(isAddressEnabeEdit);
        searchAddressEditText.setFocusable(isAddressEnabeEdit);
        searchAddressEditText.setFocusableInTouchMode(isAddressEnabeEdit);
    }

    public void setAddressEditViewEnableEditAndClick(boolean isEdit) {
        setAddressEditViewEnableEdit(isEdit);
        // setEnabled also blocks clicks, which the focus flags alone do not.
        searchAddressEditText.setEnabled(isEdit);
    }

    /*
	 * 地址编辑框，输入文字
	 */
    public void setAddressViewEditText(String text) {
        searchAddressEditText.setText(text);
    }

    public void setChangeModeListener(OnChangeModeListener listener) {
        changeModeListener = listener;
    }

    public void setCityDropViewVisible(int visibility) {
        cityDropIcon.setVisibility(visibility);
    }

    /*
	 * 城市地址，控制是否可见
	 */
    public void setCityViewVisible(boolean visible) {
        selectCityView.setVisibility(visible ? VISIBLE : GONE);
        cityDropIcon.setVisibility(visible ? VISIBLE : GONE);
        dividerLine.setVisibility(visible ? VISIBLE : GONE);
    }

    /*
	 * 地址输入框，选中所有文字
	 */
    public void setEditTextSelectall() {
        Selection.selectAll(getSearchAddressEditTextErasable().getText());
    }

    /*
     * 设置左侧图标
     */
    public void setLeftMarkIcon(@DrawableRes int resId) {
        leftMarkIcon.setImageResource(resId);
    }

    public void setLeftMarkIconVisible(boolean visible) {
        leftMarkIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMapSelectHint(String mapSelectHint) {
        this.mapSelectHint = mapSelectHint;
        searchAddressEditText.setHint(mapSelectHint);
    }

    /*
	 * 直接设置地址
	 */
    public void setPoiSelectPointPairValue(PoiSelectPointPair pair) {
        // Copies rpcPoi and sourceType but keeps this view's own rpcCity. pair must not be null.
        pointPair.rpcPoi = pair.rpcPoi;
        pointPair.sourceType = pair.sourceType;
        setRpcPoi(pair.rpcPoi);
    }

    /*
     * 直接设置地址，有query时显示query
     */
    public void setPoiSelectPointPairValueWithQuery(PoiSelectPointPair pair, String query) {
        // Shows the query instead of the poi name, with the cursor at its end. An empty query
        // clears the field even when a poi is set.
        pointPair.rpcPoi = pair.rpcPoi;
        pointPair.sourceType = pair.sourceType;
        if (!TextUtils.isEmpty(query)) {
            setAddressViewEditText(query);
            EditText et = getSearchAddressEditTextErasable();
            int len = query.length();
            et.setSelection(len);
        } else {
            setAddressViewEditText("");
        }
    }

    public void setRpcCity(RpcCity mCity) {
        if (null != mCity) {
            // Example: if the held city has id 1 and the new one has id 2, the poi is dropped and
            // the address text cleared. With the same id 1, both are kept and only the label is
            // refreshed.
            if (null == city || city.cityId != mCity.cityId) {  // 切换了城市
                city = mCity;
                pointPair.rpcPoi = null;
                searchAddressEditText.setText("");
            }

            city = mCity;
            String cityName = city.name;
            String displayName = PoiSelectUtils.getDisplayCityName(getContext(), cityName);
            selectCityView.setText(displayName);
        }
        // A null argument still sets city and pointPair.rpcCity to null, without touching the
        // label or the address.
        city = mCity;
        pointPair.rpcCity = mCity;
    }

    /*
     * 地址搜索的显示文字
     */
    public void setRpcPoiWithSourceType(RpcPoi rpc, int type) {
        setRpcPoi(rpc);
        pointPair.rpcPoi = rpc;
        pointPair.sourceType = String.valueOf(type);
    }

    /*
	 * 控制是否监听地址文字变化
	 */
    public void setSearchAddressTextWatcher(boolean watch) {
        if (watch) {
            // Removing first keeps the same watcher from being attached twice when this is called
            // with true more than once.
            searchAddressEditText.removeTextChangedListener(addressTextWatcher);
            searchAddressEditText.addTextChangedListener(addressTextWatcher);
        } else {
            searchAddressEditText.removeTextChangedListener(addressTextWatcher);
        }
    }

    /*
     * 此方法会同时隐藏城市显示view和地址显示view
     */
    public void setSearchCity() {
        if (null != selectCityView) {
            selectCityView.setVisibility(View.GONE);
        }
        if (null != cityDropIcon) {
            cityDropIcon.setVisibility(View.GONE);
        }
        dividerLine.setVisibility(GONE);
        searchAddressEditText.setVisibility(View.GONE);

        if (null != searchCityEditText) {
            searchCityEditText.setVisibility(VISIBLE);
            searchCityEditText.requestFocus();
        }
        // onSearchCityMode fires here, after the city edit field has taken focus.
        if (changeModeListener != null) {
            changeModeListener.onSearchCityMode();
        }
    }

    /*
	 * 更新city
     * 地址城市显示view改变城市名
	 */
    /**
     * Focuses the address field and opens the keyboard on it.
     */
    public void showInputMethodForEditText() {
        if (searchAddressEditText != null) {
            searchAddressEditText.requestFocus();
            PoiSelectUtils.showInputMethodForEditText(getContext(), searchAddressEditText);
        }
    }

    /**
     * A null city shows the default-name string resource. In both cases city and pointPair.rpcCity
     * are replaced, but unlike setRpcCity the address is kept.
     */
    public void updateCityOnly(RpcCity mCity) {
        if (null != mCity) {
            String cityName = mCity.name;
            String displayName = PoiSelectUtils.getDisplayCityName(getContext(), cityName);
            selectCityView.setText(displayName);
        } else {
            Resources res = getResources();
            String cityName = res.getString(R.string.poi_one_address_select_city_default_name);
            String displayName = PoiSelectUtils.getDisplayCityName(getContext(), cityName);
            selectCityView.setText(displayName);
        }

        city = mCity;
        pointPair.rpcCity = mCity;
    }

    /**
     * pointPair is updated first. The label is then changed only when the city read from the poi's
     * base info differs from the current city, so the address set here is not cleared.
     */
    public void updateReverseRpcPoi(RpcPoi rpc, int type) {
        PoiSelectUtils.log("PoiSearchCityAddresItem", "updateReverseRpcPoi");
        setRpcPoiWithSourceType(rpc, type);
        if (null != rpc && null != rpc.base_info) {
            RpcCity mCity = PoiSelectUtils.getRpcCityFromBaseInfor(rpc.base_info);
            boolean isSame = PoiSelectUtils.isSameCity(mCity, city);
            PoiSelectUtils.log("PoiSearchCityAddresItem", "updateCityOnly--isCityChanged==" + !isSame);
            if (!isSame) {
                updateCityOnly(mCity);
            }
        }
    }

    public interface OnChangeModeListener {
        void onSearchAddressMode();
        void onSearchCityMode();
    }
}
