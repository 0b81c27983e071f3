/*
 * A single row view for the destination confirm screen. It pairs a city picker (a label, a drop
 * arrow and a city search field) with an address search field, and stores the chosen POI, its
 * source type and the city in one shared PoiSelectPointPair. Tapping the city label switches the
 * row into city search mode and notifies an OnChangeModeListener. Switching to a city with a
 * different id clears the chosen POI and the address text. getSearchTargetAddress gives the POI's
 * base info when it has one and otherwise falls back to info derived from the current city. The
 * constructors call initViews, which fills the view fields; until then those fields are null.
 */
package com.sdk.address.address.confirm.destination.widget;

import android.content.Context;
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
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

public class DestinationConfirmCityAndAddressItem extends RelativeLayout {
    public TextView cityTextView = null;
    public ImageView cityDropView = null;
    public EditText searchCityEditText = null;
    public PoiSelectEditTextErasable searchAddressEditText = null;
    public RpcCity currentCity = null;
    /**
     * Replaced on every getSearchTargetAddress call, so the initial empty object is seen only by
     * direct reads of this field.
     */
    public RpcPoiBaseInfo searchTargetAddress = new RpcPoiBaseInfo();
    public View cityDividerLine = null;
    public OnChangeModeListener changeModeListener = null;
    /**
     * The header's click listener reads this flag, so a tap on a read-only address field is
     * forwarded as an end-only click.
     */
    public boolean addressEditEnabled = true;
    /**
     * Assigned from outside (the header's bindParam) and attached or detached only through
     * setSearchAddressTextWatcher.
     */
    public TextWatcher searchAddressWatcher = null;

    /**
     * Final and changed in place: setters overwrite its rpcPoi, sourceType and rpcCity, and
     * getPoiSelectPointPairValue hands out this same instance, not a copy.
     */
    public final PoiSelectPointPair poiSelectPointPair = new PoiSelectPointPair();

    /**
     * When false, neither the city field's focus loss nor a city selection brings the city label
     * and arrow back.
     */
    public boolean showCitySelect = true;

    public DestinationConfirmCityAndAddressItem(Context context) {
        super(context);
        initViews();
    }

    public DestinationConfirmCityAndAddressItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }



    /**
     * Updates only the displayed text and leaves poiSelectPointPair alone. A null POI or null base
     * info empties the field; otherwise the cursor goes to the end of the display name.
     */
    private void setRpcPoi(RpcPoi rpcPoi) {
        if (rpcPoi == null || rpcPoi.base_info == null) {
            setAddressViewEditText("");
            return;
        }
        String displayname = rpcPoi.base_info.displayname;
        setAddressViewEditText(displayname);
        searchAddressEditText.setSelection(searchAddressEditText.getText().length());
    }

    /**
     * Inflates the layout into this view and caches its children. cityClickListener is already set
     * here because field initializers run before the constructor body that calls this method.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.destination_search_city_and_address_item, this);
        ImageView searchAddressItemImageView = findViewById(R.id.search_address_item_image_view);
        cityTextView = findViewById(R.id.poi_select_text_select_city);// 选择城市的文本框
        cityTextView.setOnClickListener(cityClickListener);
        cityDropView = findViewById(R.id.way_point_city_drop_view);// 选择城市的下拉框
        cityDividerLine = findViewById(R.id.view_divider_line);// 竖线分割框
        searchCityEditText = findViewById(R.id.poi_select_edit_search_city); //搜索城市编辑框
        searchAddressEditText = findViewById(R.id.poi_select_edit_search_address);// 搜索地址编辑框
    }

    /**
     * Copies only the POI and source type, so the pair's city is kept. Non-empty text is shown
     * with the cursor at its end; null or empty text clears the field.
     */
    public final void bindPairAndText(PoiSelectPointPair poiSelectPointPair, String addressText) {
        this.poiSelectPointPair.rpcPoi = poiSelectPointPair.rpcPoi;
        this.poiSelectPointPair.sourceType = poiSelectPointPair.sourceType;
        if (!TextUtils.isEmpty(addressText)) {
            setAddressViewEditText(addressText);
            searchAddressEditText.setSelection(addressText.length());
        } else {
            setAddressViewEditText("");
        }

    }

    /**
     * The source is stored as its decimal string; for example 3 becomes "3".
     */
    public final void setPoiAndSource(int scource, RpcPoi rpcPoi) {
        setRpcPoi(rpcPoi);
        poiSelectPointPair.rpcPoi = rpcPoi;
        poiSelectPointPair.sourceType = String.valueOf(scource);
    }


    /**
     * Swaps the city label and arrow for the focused city search field, then notifies the
     * listener; the header's listener logs the switch and asks the host to show the city list. The
     * divider is left as it is.
     */
    public final void showSearchMode() {
        if (cityTextView != null) {
            cityTextView.setVisibility(GONE);
        }
        if (cityDropView != null) {
            cityDropView.setVisibility(GONE);
        }
        if (searchCityEditText != null) {
            searchCityEditText.setVisibility(VISIBLE);
            searchCityEditText.requestFocus();
        }
        if (changeModeListener != null) {
            changeModeListener.onModeChanged();
        }
    }

    /**
     * A null city shows the default name from resources. Unlike setRpcCity, this never clears the
     * chosen POI or the address text.
     */
    public final void updateCity(RpcCity city) {
        if (city != null) {
            String cityName = city.name;
            cityTextView.setText(PoiSelectUtils.getDisplayCityName(getContext(), cityName));
        } else {
            String cityName = getResources().getString(R.string.poi_one_address_select_city_default_name);
            cityTextView.setText(PoiSelectUtils.getDisplayCityName(getContext(), cityName));
        }
        currentCity = city;
        poiSelectPointPair.rpcCity = currentCity;
    }


    public RpcCity getCurrentRpcCity() {
        return currentCity;
    }


    /**
     * Returns the shared pair instance, so changes a caller makes to it also change this view's
     * state.
     */
    public PoiSelectPointPair getPoiSelectPointPairValue() {
        RpcPoi rpcPoi = getRpcPoi();
        poiSelectPointPair.rpcPoi = rpcPoi;
        return poiSelectPointPair;
    }


    public RpcPoi getRpcPoi() {
        return poiSelectPointPair.rpcPoi;
    }

    public PoiSelectEditTextErasable getSearchAddressEditTextErasable() {
        return searchAddressEditText;
    }

    public EditText getSearchCityEditTextErasable() {
        return searchCityEditText;
    }


    /**
     * Example: with a selected POI whose base info is not empty, its base_info is returned; with
     * no POI, the result comes from currentCity through PoiSelectUtils. The result is also cached
     * in searchTargetAddress.
     */
    public RpcPoiBaseInfo getSearchTargetAddress() {
        if (getRpcPoi() != null && getRpcPoi().isBaseInforNotEmpty()) {
            searchTargetAddress = getRpcPoi().base_info;
        } else {
            searchTargetAddress = PoiSelectUtils.getBaseInfoFromCity(currentCity, getContext());
        }

        return searchTargetAddress;
    }

    public TextView getTextSeclectCityView() {
        return cityTextView;
    }

    /**
     * Disabling hides the cursor and removes focusability but leaves the view enabled, so taps
     * still reach its click listener.
     */
    public void setAddressEditViewEnableEdit(boolean enable) {
        addressEditEnabled = enable;
        searchAddressEditText.setCursorVisible(enable);
        searchAddressEditText.setFocusable(enable);
        searchAddressEditText.setFocusableInTouchMode(enable);
    }

    /**
     * Also toggles enabled, which blocks clicks entirely when false.
     */
    public void setAddressEditViewEnableEditAndClick(boolean enable) {
        setAddressEditViewEnableEdit(enable);
        searchAddressEditText.setEnabled(enable);
    }

    public void setAddressViewEditText(String text) {
        searchAddressEditText.setText(text);
    }

    public void setChangeModeListener(OnChangeModeListener listener) {
        this.changeModeListener = listener;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setCityDropViewVisible(int visible) {
        cityDropView.setVisibility(visible);
    }

    /**
     * Shows or hides the label, arrow and divider together; the city search field is not touched.
     */
    public void setCityViewVisible(boolean visible) {
        cityTextView.setVisibility(visible ? VISIBLE : GONE);
        cityDropView.setVisibility(visible ? VISIBLE : GONE);
        cityDividerLine.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Stores the POI and source type, keeps the pair's city, then shows the POI's display name (or
     * empty text).
     */
    public void setPoiSelectPointPairValue(PoiSelectPointPair poiSelectPointPairMine) {
        poiSelectPointPair.rpcPoi = poiSelectPointPairMine.rpcPoi;
        poiSelectPointPair.sourceType = poiSelectPointPairMine.sourceType;
        setRpcPoi(poiSelectPointPairMine.rpcPoi);
    }

    /**
     * Example: if the current city has id 1 and a city with id 2 arrives, the POI is cleared and
     * the address text emptied; if the ids match, only the label is refreshed. A null city leaves
     * the label as it was but sets currentCity and the pair's city to null.
     */
    public void setRpcCity(RpcCity city) {
        if (city != null) {
            if (currentCity == null || currentCity.cityId != city.cityId) {
                //切换的不是相同的城市，那么选中的点、搜索框清空
                currentCity = city;
                poiSelectPointPair.rpcPoi = null;
                // If searchAddressWatcher is attached at this moment, clearing the text fires it
                // too.
                searchAddressEditText.setText("");
            }
            currentCity = city;
            String cityName = city.name;
            cityTextView.setText(PoiSelectUtils.getDisplayCityName(getContext(), cityName));
        }
        currentCity = city;
        poiSelectPointPair.rpcCity = currentCity;
    }


    /**
     * Removing before adding keeps the watcher from being registered twice when focus is gained
     * repeatedly.
     */
    public void setSearchAddressTextWatcher(boolean add) {
        if (add) {
            searchAddressEditText.removeTextChangedListener(searchAddressWatcher);
            searchAddressEditText.addTextChangedListener(searchAddressWatcher);
        } else {
            searchAddressEditText.removeTextChangedListener(searchAddressWatcher);
        }
    }


    public interface OnChangeModeListener {
        void onModeChanged();
    }

    public final OnClickListener cityClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showSearchMode();
        }
    };
}
