/*
 * Shows one row of a multi-stop address form: a start, end or intermediate point with an icon, a
 * city label that can turn into a city search box, and an address search box. The constructor
 * copies the form settings and the WayPointDataPair, fills in a missing city from the POI, and
 * builds the views. Text changes are forwarded to CityandAddressItemListener. The
 * addressCallbackEnabled and cityCallbackEnabled flags let programmatic updates skip exactly one
 * callback. setRpcPoi and setRpcCity keep the shown text and dataPair in step, and each can call
 * the other. Type 5 rows remove themselves from their parent when their icon is tapped.
 */
package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.address.util.UiUtils;
import com.sdk.address.util.WayPointUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

/**
 * city and address item view which can be add or delete
 *
 */
public class WayPointCityAndAddressContainer extends RelativeLayout {
    public interface OnChangeModeListener {

    }

    /**
     * Receives this row's text edits and its removal. Each call passes the row so that one
     * listener can serve several rows.
     */
    public interface CityandAddressItemListener {

        void onAddressTextChanged(Editable s, WayPointCityAndAddressContainer wayPointCityAndAddressContainer);

        void onCityTextChanged(Editable s, WayPointCityAndAddressContainer wayPointCityAndAddressContainer);

        void onAddressCleared(WayPointCityAndAddressContainer wayPointCityAndAddressContainer);

    }

    private ImageView addressImage = null;

    private TextView cityText = null;

    private ImageView cityDropView = null;

    private View dividerLine = null;

    private WayPointCityAndAddressLinerLayout linerLayout = null;

    private EditText searchCityEditText = null;

    private WayPointEditTextErasable searchAddressEditText = null;

    /**
     * Null until setCityandAddressItemListener is called, so the text set during construction
     * reaches no listener.
     */
    private CityandAddressItemListener cityAndAddressListener;
    private OnChangeModeListener changeModeListener = null;
    /**
     * Set to false just before a programmatic setText so that the next afterTextChanged skips the
     * listener, and then reset to true there. The effect lasts for one text change only.
     */
    private boolean addressCallbackEnabled = true;
    private boolean cityCallbackEnabled = true;

    /**
     * Shared by reference with the caller, so updates made here, such as rpcCity, rpcPoi or
     * sourceType, are visible in the caller's object.
     */
    public WayPointDataPair dataPair = new WayPointDataPair();
    /**
     * Copied from AddressParam.showSelectCity and checked only by showCityViewIfAllowed.
     */
    private boolean showSelectCity = true;
    /**
     * Cache overwritten on every getSearchTargetAddress call.
     */
    private RpcPoiBaseInfo searchTargetInfo = new RpcPoiBaseInfo();

    public WayPointCityAndAddressContainer(Context context, WayPointDataPair dataPair,
            AddressParam param) {
        super(context);
        addressParam = param.clone();
        showSelectCity = param.showSelectCity;
        this.dataPair = dataPair;
        // A POI without a city gets one derived from its base_info, so the city label and
        // getSearchTargetAddress have a city to use.
        if (this.dataPair.rpcCity == null && this.dataPair.rpcPoi != null) {
            this.dataPair.rpcCity = WayPointUtil.toRpcCity(this.dataPair.rpcPoi.base_info);
        }
        initView();
    }

    /**
     * initialization
     */
    private void initView() {
        // Inflates the row layout directly into this RelativeLayout, so the findViewById calls
        // below look up its children.
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_search_city_and_address_item,
                this);

        int height = UiUtils.dipToPx(getContext(), 40.0f); //RelativeLayout height

        // Uses LinearLayout params because the parent container is expected to be a LinearLayout.
        // The height is a fixed 40dp.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));

        linerLayout =
                (WayPointCityAndAddressLinerLayout) findViewById(R.id.way_point_city_address_liner_layout);
        // The divider under the row is drawn only for editable rows.
        linerLayout.setDrawLine(dataPair.isEnableEdit);

        linerLayout.setAddressType(dataPair.addressType);
        addressImage = findViewById(R.id.way_point_search_address_item_image_view);

        dividerLine = findViewById(R.id.way_point_view_divider_line);
        cityText = findViewById(R.id.way_point_text_select_city);
        cityDropView = findViewById(R.id.way_point_city_drop_view);

        searchCityEditText = findViewById(R.id.way_point_edit_search_city);
        searchAddressEditText = findViewById(R.id.way_point_edit_search_address);

        // This sets the city label, not the city search box, so the city watcher is not triggered.
        if (dataPair.rpcCity != null) {
            setCityViewEditText(dataPair.rpcCity.name);
        }
        // The watcher fields are already assigned here because instance field initialisers run
        // before the constructor body.
        searchAddressEditText.addTextChangedListener(addressTextWatcher);
        searchCityEditText.addTextChangedListener(cityTextWatcher);

        if (dataPair.rpcPoi != null && dataPair.rpcPoi.isBaseInforNotEmpty()) {
            // The watcher fires here, but no listener is registered yet during construction.
            searchAddressEditText.setText(dataPair.rpcPoi.base_info.displayname);
        }

        updateEditableState(dataPair.isEnableEdit);
        //set image in view
        setImageInView(dataPair);
        //listener for delete
        addressImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 5 rows can be deleted. Other types ignore taps on the icon.
                if (dataPair.addressType == 5) {
                    AddressTrack.trackWaypointDeleteClick();
                    ((ViewGroup) getParent()).removeView(WayPointCityAndAddressContainer.this);
                    if (cityAndAddressListener != null) {
                        cityAndAddressListener.onAddressCleared(
                                WayPointCityAndAddressContainer.this);
                    }
                }
            }
        });
    }

    /**
     * 根据PoiSelector和City关联状态设置是否可编辑 改变城市和输入框文字颜色
     *
     * @param enableEdit
     */
    private void updateEditableState(boolean enableEdit) {
        // Non-editable rows hide the drop arrow, block focus on the address box and grey out both
        // texts. The city label and divider are also hidden when there is no city or its cityId is
        // negative.
        if (!enableEdit) {
            cityDropView.setVisibility(GONE);
            searchAddressEditText.setFocusable(false);
            searchAddressEditText.setTextColor(
                    getResources().getColor(R.color.way_point_text_disable_color));
            cityText.setTextColor(
                    getResources().getColor(R.color.way_point_text_disable_color));
            if (dataPair.rpcCity == null || dataPair.rpcCity != null && (dataPair.rpcCity.cityId
                    < 0)) {
                dividerLine.setVisibility(View.GONE);
                cityText.setVisibility(View.GONE);
            }
        } else {
            // Only editable rows get the click handler that swaps the city label for the city
            // search box.
            searchAddressEditText.setFocusable(true);
            cityText.setOnClickListener(cityClickListener);
        }
    }

    public void setChangeModeListener(OnChangeModeListener changeModeListener) {
        this.changeModeListener = changeModeListener;
    }

    public void setCityandAddressItemListener(CityandAddressItemListener listener) {
        cityAndAddressListener = listener;
    }


    /**
     * Switches to city search mode by hiding the label and arrow, then showing and focusing the
     * city EditText. showCityView does the reverse.
     */
    public final void showSearchCityEdit() {
        if (cityText != null) {
            cityText.setVisibility(GONE);
            cityDropView.setVisibility(GONE);
        }
        if (searchCityEditText != null) {
            searchCityEditText.setVisibility(VISIBLE);
            searchCityEditText.requestFocus();
        }
    }

    private void showCityView() {
        if (cityText != null) {
            cityText.setVisibility(VISIBLE);
            cityDropView.setVisibility(VISIBLE);
        }
        if (searchCityEditText != null) {
            searchCityEditText.setVisibility(GONE);
        }
    }

    private View.OnClickListener cityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showSearchCityEdit();
        }
    };

    //update rpcpoi
    public void setRpcPoi(RpcPoi rpcPoi) {
        PoiBaseBamaiLog.writeLog("WayPoint-AddressContainer",
                "setRpcPoi--rpcpoi==" + (rpcPoi != null ? rpcPoi : "poi is empty"));
        this.dataPair.rpcPoi = rpcPoi;
        if (rpcPoi != null && rpcPoi.base_info != null) {
            setSearchText(rpcPoi.base_info.displayname, false);
            searchAddressEditText.setSelection(searchAddressEditText.getText().length());
            setRpcCity(WayPointUtil.toRpcCity(rpcPoi.base_info), false);
        } else {
            setSearchText("", false);
        }


    }

    public void setAddressSourceType(String sourceType) {
        if (dataPair != null) {
            dataPair.sourceType = sourceType;
        }
    }

    /**
     * Does nothing for a null city or one that PoiSelectorCommonUtil.isSameCity treats as equal to
     * the current one. This also stops setRpcPoi from resetting the city view when the city is
     * unchanged. With clearRpcPoi set to true, a new city also drops the selected POI and clears
     * the address text.
     */
    public final void setRpcCity(RpcCity city, boolean clearRpcPoi) {
        PoiBaseBamaiLog.writeLog("WayPoint-AddressContainer",
                "setRpcCity--rpcCity==" + (city != null ? city : "city is empty"));
        if (city == null || PoiSelectorCommonUtil.isSameCity(city, dataPair.rpcCity)) {
            return;
        }
        setCityViewEditText(city.name);
        this.dataPair.rpcCity = city;
        showCityView();
        if (clearRpcPoi) {
            setRpcPoi(null);
        }
    }

    /**
     * When needCallback is false, the flag is turned off for just the change that setText causes.
     */
    public final void setSearchText(String text, boolean needCallback) {
        addressCallbackEnabled = needCallback;
        searchAddressEditText.setText(text);
    }

    public final void selectAllAddressText() {
        searchAddressEditText.requestFocus();
        Selection.selectAll(searchAddressEditText.getText());
    }

    /**
     * Waits 100 ms on this view's handler before asking the input method to show the keyboard for
     * the address box.
     */
    public final void showSoftInputDelayed() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) SystemUtils.getSystemService(getContext(), Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(searchAddressEditText, 0);
            }
        }, 100);
    }

    /**
     * Text is passed through WayPointUtil.trimCityName before it is shown.
     */
    public void setCityViewEditText(String cityName) {
        cityText.setText(WayPointUtil.trimCityName(getContext(), cityName));
    }

    public final void requestAddressFocus() {
        searchAddressEditText.requestFocus();
    }

    /**
     * Picks the row icon and hint from addressType. Type 5 shows the delete icon only when the row
     * is editable, which matches the delete click handler. Unknown types use the green dot and
     * keep the layout's hint.
     */
    private void setImageInView(WayPointDataPair dataPair) {
        switch (dataPair.addressType) {
            case 1:
                addressImage.setImageResource(R.drawable.poi_select_report_green_dot);
                searchAddressEditText.setHint(
                        getResources().getText(R.string.base_one_address_from));
                break;
            case 2:
                searchAddressEditText.setHint(getResources().getText(R.string.base_one_address_to));
                addressImage.setImageResource(R.drawable.poi_select_report_orange_dot);
                break;
            case 5:
                searchAddressEditText.setHint(getResources().getText(R.string.base_one_address_to));
                if (dataPair.isEnableEdit) {
                    addressImage.setImageResource(R.drawable.way_point_delete);
                } else {
                    addressImage.setImageResource(R.drawable.poi_select_report_blue_dot);
                }
                break;
            default:
                addressImage.setImageResource(R.drawable.poi_select_report_green_dot);
                break;
        }
    }

    /**
     * Type 5 hints end with the row's position in its parent: a row at child index 2 gets the hint
     * text followed by 2, and a row with no parent gets -1. Other types not listed keep their
     * current hint.
     */
    public final void updateHint() {
        switch (dataPair.addressType) {
            case 1:
                searchAddressEditText.setHint(
                        getResources().getText(R.string.poi_one_address_way_point_start_hint));
                break;
            case 2:
                searchAddressEditText.setHint(
                        getResources().getText(R.string.poi_one_address_way_point_end_hint));
                break;
            case 5:
                String hint =
                        getResources().getString(R.string.poi_one_address_way_point_hint)
                                + getIndexFromParent();
                searchAddressEditText.setHint(hint);
                break;
            default:
                break;
        }
    }

    private int getIndexFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        return (parent != null) ? parent.indexOfChild(this) : -1;
    }

    public EditText getSearchCityEditTextErasable() {
        return searchCityEditText;
    }

    public WayPointEditTextErasable getSearchAddressEditTextErasable() {
        return searchAddressEditText;
    }

    public int getAddressType() {
        return dataPair.addressType;
    }

    private final TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int p1, int p2, int p3) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (cityAndAddressListener != null && addressCallbackEnabled) {
                cityAndAddressListener.onAddressTextChanged(s,
                        WayPointCityAndAddressContainer.this);
            }
            addressCallbackEnabled = true;
        }
    };

    private final TextWatcher cityTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int p1, int p2, int p3) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (cityAndAddressListener != null && cityCallbackEnabled) {
                cityAndAddressListener.onCityTextChanged(s,
                        WayPointCityAndAddressContainer.this);
            }
            cityCallbackEnabled = true;
        }
    };

    /**
     * Does the same as showCityView, but only when the form settings allow city selection.
     */
    public final void showCityViewIfAllowed() {
        if (showSelectCity) {
            cityText.setVisibility(View.VISIBLE);
            cityDropView.setVisibility(View.VISIBLE);
            searchCityEditText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the selected POI's base_info when it has one. Otherwise it builds a base info from
     * the row's city so that searches still have a target.
     */
    public RpcPoiBaseInfo getSearchTargetAddress() {
        if (dataPair.rpcPoi != null && dataPair.rpcPoi.isBaseInforNotEmpty()) {
            searchTargetInfo = dataPair.rpcPoi.base_info;
        } else {
            // 没有选中地址，使用城市地址
            searchTargetInfo = WayPointUtil.toPoiBaseInfo(dataPair.rpcCity, getContext());
        }

        return searchTargetInfo;
    }

    private AddressParam addressParam;
}
