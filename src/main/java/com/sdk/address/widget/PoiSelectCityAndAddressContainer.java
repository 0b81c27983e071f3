/*
 * Builds one search row that pairs a city label with an address input and switches it between two
 * modes: search-city mode shows only the city input, and display-city mode shows the label,
 * divider and address field. init() fills the row from the cloned PoiSelectParam by picking a
 * starting address and city, and only after that attaches the two text watchers. The watchers pass
 * edits to a CityandAddressItemListener, and the shouldNotify flags let setters change text
 * without a callback for one change. setRpcPoi and setRpcCity keep rpcPoi, rpcCity and the shown
 * text in step, and getSearchTargetAddress derives an address from them.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.util.TextUtil;
import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

/**
 * The row gives itself full-width LinearLayout.LayoutParams with a fixed height from a dimension,
 * and refreshHintMessage reads its index inside the parent for way-point hints.
 */
public class PoiSelectCityAndAddressContainer extends RelativeLayout {
    private static final String TAG = "PoiSelectCity-AddressContainer";

    /**
     * Assigned from selectParam.clone() in the constructor; every later read of address type,
     * query, hint and start or end pairs goes through this clone.
     */
    public final PoiSelectParam selectParam;
    public ImageView addressIcon = null;
    public TextView cityText = null;
    public ImageView cityDropIcon = null;
    public EditText cityEditText = null;
    public View dividerLine = null;
    public PoiSelectEditTextErasable addressEditText = null;
    /**
     * Changed only through setRpcPoi; a null here makes getSearchTargetAddress fall back to
     * building an address from rpcCity.
     */
    public RpcPoi rpcPoi;
    /**
     * Set by init or setRpcCity; setRpcCity ignores null, so once a city is set it is only ever
     * replaced, never cleared.
     */
    public RpcCity rpcCity;
    /**
     * One-shot suppression flag: false skips the next afterTextChanged callback, and the watcher
     * sets it back to true after every change.
     */
    public boolean shouldNotifyAddressChange = true;
    public boolean shouldNotifyCityChange = true;

    public boolean citySelectEnable = true; // 是否允许点击选择城市
    public CityandAddressItemListener cityAndAddressItemListener;
    /**
     * Overwritten on each getSearchTargetAddress call, so the empty initial object is only seen if
     * the field is read before that call.
     */
    public RpcPoiBaseInfo targetAddress = new RpcPoiBaseInfo();


    public PoiSelectCityAndAddressContainer(Context context, PoiSelectParam selectParam) {
        super(context);
        // Ignores clicks while citySelectEnable is false; otherwise it tracks the click and
        // switches the row to search-city mode.
        OnClickListener cityClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!citySelectEnable) {
                    return;
                }
                PoiSelectorAddressTrack.trackRecSugCityCk(PoiSelectCityAndAddressContainer.this.selectParam, rpcCity);
                setSearchCityMode();
            }
        };
        this.selectParam = selectParam.clone();
        // Inflating with this as root attaches the layout's children here, which the findViewById
        // calls below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.poi_select_search_city_and_address_container, this);
        final int heightPixel = getResources().getDimensionPixelOffset(R.dimen.poi_one_city_address_item_height);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPixel));
        LinearLayout departureCityAddressLayout = (LinearLayout) findViewById(R.id.departure_city_address_liner_layout);

        addressIcon = (ImageView) this.findViewById(R.id.search_address_item_image_view);

        cityText = (TextView) this.findViewById(R.id.poi_select_text_select_city);
        cityText.setOnClickListener(cityClickListener);
        cityDropIcon = (ImageView) this.findViewById(R.id.way_point_city_drop_view);
        cityEditText = (EditText) this.findViewById(R.id.poi_select_edit_search_city);
        dividerLine = this.findViewById(R.id.view_divider_line);
        addressEditText = (PoiSelectEditTextErasable) this.findViewById(R.id.poi_select_edit_search_address);
        // Label, arrow and divider start hidden; setRpcCity or setDisplayCityMode shows them
        // later.
        setShowSelectCityViews(false);
    }

    public void setCitySelectEnable(boolean enable) {
        citySelectEnable = enable;
    }

    /**
     * Left margin of the city label is 8 dp with the icon shown and 12 dp without it; the margin
     * is changed only when the label's params are LinearLayout params, otherwise only the icon
     * visibility changes.
     */
    public void setLeftMarkIconVisible(boolean visible) {
        addressIcon.setVisibility(visible ? View.VISIBLE : View.GONE);

        ViewGroup.LayoutParams layoutParams = cityText.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            int distance = visible ? 8 : 12;
            params.leftMargin = PoiSelectUtils.dip2px(getContext(), distance);
            cityText.setLayoutParams(params);
        }
    }

    /**
     * The arrow follows citySelectEnable at call time, so a later setCitySelectEnable does not
     * update an arrow that is already shown.
     */
    private void setShowSelectCityViews(boolean show) {
        if (show) {
            cityText.setVisibility(View.VISIBLE);
            cityDropIcon.setVisibility(citySelectEnable ? View.VISIBLE : View.GONE);
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            cityText.setVisibility(View.GONE);
            cityDropIcon.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
    }

    public void setAddressSourceType(String addressSourceType) {
    }

    public void setCityandAddressItemListener(CityandAddressItemListener listener) {
        cityAndAddressItemListener = listener;
    }

    /**
     * Priority order: an explicit searchTargetAddress, then the end pair when addressType is 2,
     * then the start pair, else null. For example, addressType 2 with an empty end pair falls
     * through to the start pair.
     */
    private RpcPoiBaseInfo getInitAddress() {
        RpcPoiBaseInfo address = selectParam.searchTargetAddress;
        if (address != null) {
            return address;
        }
        if (selectParam.addressType == 2 && selectParam.isEndPoiAddressPairNotEmpty()) {
            return selectParam.endPoiAddressPair.rpcPoi.base_info;
        }
        if (selectParam.isStartPoiAddressPairNotEmpty()) {
            return selectParam.startPoiAddressPair.rpcPoi.base_info;
        }
        return null;
    }


    /**
     * Call once per row, since each call attaches both watchers again; text set here is not
     * reported because the watchers are attached afterwards.
     */
    public void init() {
        RpcPoiBaseInfo address = getInitAddress();
        if (address != null) {
            PoiBaseBamaiLog.i(TAG, "init  address:" + address);
            // City lookup falls back in steps: the normal conversion, then for a transnational
            // search with a non-zero city id the unchecked conversion, then the start pair's city,
            // which may itself be null.
            rpcCity = PoiSelectUtils.getRpcCityFromBaseInfor(address);
            if (rpcCity == null && selectParam.is_transnational && address.city_id != 0) {// 国际城市信息的特殊处理
                rpcCity = PoiSelectUtils.getRpcCityFromBaseInforSkipCheck(address);
            }
            if (rpcCity == null && selectParam.startPoiAddressPair != null) { // 使用起点的城市数据
                rpcCity = selectParam.startPoiAddressPair.rpcCity;
            }
        }

        // Without any city the user is sent straight to city search before an address can be
        // typed.
        if (rpcCity == null) {
            setSearchCityMode();
        }

        // Only the label text is set here; label visibility stays as the constructor left it until
        // setRpcCity or setDisplayCityMode runs.
        if (rpcCity != null) {
            setCityViewEditText(rpcCity.name);
        }

        if (!TextUtil.isEmpty(selectParam.query)) {
            setAddressViewEditText(selectParam.query, true);
        }

        addressEditText.addTextChangedListener(addressTextWatcher);
        cityEditText.addTextChangedListener(cityTextWatcher);
        addressEditText.setFocusable(true);

        // Turns city selection back on whatever an earlier setCitySelectEnable(false) set.
        setCitySelectEnable(true);

        setImageInView(selectParam.addressType);
    }


    public final TextWatcher addressTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // Reports only when a listener is set and the flag allows it; resetting the flag right
            // after limits any suppression to this one change.
            if (cityAndAddressItemListener != null && shouldNotifyAddressChange) {
                cityAndAddressItemListener.onAddressEditChanged(s, PoiSelectCityAndAddressContainer.this);
            }
            shouldNotifyAddressChange = true;
        }
    };

    public final TextWatcher cityTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {
            if (cityAndAddressItemListener != null && shouldNotifyCityChange) {
                cityAndAddressItemListener.onCityEditChanged(s, PoiSelectCityAndAddressContainer.this);
            }
            shouldNotifyCityChange = true;
        }
    };

    /**
     * Passing false writes text without calling onAddressEditChanged, which is how setRpcPoi fills
     * the field.
     */
    public void setAddressViewEditText(String text, boolean shouldNotify) {
        shouldNotifyAddressChange = shouldNotify;
        addressEditText.setText(text);
    }

    public int getAddressType() {
        return selectParam.addressType;
    }

    /**
     * Focuses first and then selects all, so the next typed character replaces the whole address.
     */
    public void setSelectAllState() {
        addressEditText.requestFocus();
        Selection.selectAll(addressEditText.getText());
    }

    public void setAddressEditFocus() {
        addressEditText.requestFocus();
    }

    public PoiSelectEditTextErasable getSearchAddressEditTextErasable() {
        return addressEditText;
    }

    public EditText getSearchCityEditTextErasable() {
        return cityEditText;
    }


    /**
     * With false the field can no longer take taps or focus, so it cannot be typed into.
     */
    public void setAddressEditIsEditable(boolean isEditable) {
        addressEditText.setClickable(isEditable);
        addressEditText.setFocusable(isEditable);
        addressEditText.setFocusableInTouchMode(isEditable);
    }

    /**
     * Prefers the chosen POI's base info; without one it builds a base info from rpcCity, and the
     * result is also kept in targetAddress.
     */
    public RpcPoiBaseInfo getSearchTargetAddress() {
        if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
            targetAddress = rpcPoi.base_info;
        } else {
            targetAddress = PoiSelectUtils.getBaseInfoFromCity(rpcCity, getContext());
        }
        return targetAddress;
    }


    /**
     * Sets icon and hint for address types 1 to 4 and 900; any other type, including 5, gets the
     * green dot and keeps its hint, which refreshHintMessage sets for type 5.
     */
    private void setImageInView(int addressType) {
        switch (addressType) {
            case 1:
                addressIcon.setImageResource(R.drawable.poi_one_address_start_tag);
                addressEditText.setHint(getResources().getText(R.string.base_one_address_from));
                break;
            case 2:
                addressEditText.setHint(getResources().getText(R.string.base_one_address_to));
                addressIcon.setImageResource(R.drawable.poi_one_address_end_tag);
                break;
            case 3:
                addressEditText.setHint(getResources().getText(R.string.base_one_address_input_home));
                addressIcon.setImageResource(R.drawable.poi_select_report_orange_dot);

                break;
            case 4:
                addressEditText.setHint(getResources().getText(R.string.base_one_address_input_company));
                addressIcon.setImageResource(R.drawable.poi_select_report_orange_dot);
                break;
            case 900:
                addressIcon.setImageResource(R.drawable.poi_select_report_orange_dot);
                addressEditText.setHint(getResources().getText(R.string.poi_one_address_enter_address_to_search));
                break;
            default:
                addressIcon.setImageResource(R.drawable.poi_select_report_green_dot);
                break;
        }
    }

    /**
     * Writes to the label, not to cityEditText, so cityTextWatcher is not triggered.
     */
    public void setCityViewEditText(String text) {
        cityText.setText(PoiSelectUtils.getDisplayCityName(getContext(), text));
    }

    /**
     * A null POI or one without base_info empties the address text without a callback; otherwise
     * the display name is written silently, the cursor goes to the end and the city is derived
     * from the POI.
     */
    public void setRpcPoi(RpcPoi rpcPoi) {
        PoiBaseBamaiLog.i(TAG, "setRpcPoi--rpcpoi==" + (rpcPoi != null ? rpcPoi : "poi is empty"));
        this.rpcPoi = rpcPoi;
        if (rpcPoi != null && rpcPoi.base_info != null) {
            setAddressViewEditText(rpcPoi.base_info.displayname, false);
            addressEditText.setSelection(addressEditText.getText().length());
            // clearPoi is false so setRpcCity does not call back into setRpcPoi(null); a null
            // derived city is ignored and the previous city stays.
            setRpcCity(PoiSelectUtils.getRpcCityFromBaseInfor(rpcPoi.base_info), false);
        } else {
            setAddressViewEditText("", false);
        }
    }

    /**
     * A null city changes nothing. With clearPoi true the POI and address text are cleared
     * afterwards; that setRpcPoi(null) call does not reach setRpcCity again, so there is no loop.
     */
    public void setRpcCity(RpcCity c, boolean clearPoi) {
        PoiBaseBamaiLog.i(TAG, "setRpcCity--rpcCity==" + (c != null ? c : "city is empty"));
        if (c != null) {
            setCityViewEditText(c.name);
            this.rpcCity = c;
            setDisplayCityMode();
            if (clearPoi) {
                setRpcPoi(null);
            }
        }
    }

    /**
     * Hides label, arrow, divider and address field and shows the city input; the focus request
     * runs 500 ms later on the city input's handler.
     */
    public void setSearchCityMode() {
        if (cityText != null) {
            cityText.setVisibility(View.GONE);
            cityDropIcon.setVisibility(View.GONE);
        }
        dividerLine.setVisibility(View.GONE);
        addressEditText.setVisibility(View.GONE);
        if (cityEditText != null) {
            cityEditText.setVisibility(View.VISIBLE);
            cityEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cityEditText.requestFocus();
                }
            }, 500);
        }
    }

    /**
     * Shows the city label, arrow and divider. The address field is shown again only when
     * cityEditText exists.
     */
    public void setDisplayCityMode() {
        setShowSelectCityViews(true);
        if (cityEditText != null) {
            cityEditText.setVisibility(View.GONE);
            addressEditText.setVisibility(View.VISIBLE);
        }
    }

    public void changeCityDisplayMode() {
        setDisplayCityMode();
    }


    /**
     * The hint comes from the address type; a non-empty searchHint overrides it. Type 5 appends
     * the row's index in its parent, so the third child gets index 2 and a detached row gets -1;
     * unmatched types keep their current hint.
     */
    public void refreshHintMessage() {
        final int addressType = selectParam.addressType;
        switch (addressType) {
            case 1:
                addressEditText.setHint(getResources().getText(R.string.base_one_address_from));
                break;
            case 2:
                addressEditText.setHint(getResources().getText(R.string.base_one_address_to));
                break;
            case 3:
                addressEditText.setHint(getResources().getText(R.string.base_one_address_input_home));
                break;
            case 4:
                addressEditText.setHint(getResources().getText(R.string.base_one_address_input_company));
                break;
            case 5:
                final int index = getIndexFromParent();
                final String hint = getResources().getString(R.string.poi_one_address_way_point_hint) + index;
                addressEditText.setHint(hint);
                break;
            case 900:
                addressEditText.setHint(getResources().getText(R.string.poi_one_address_enter_address_to_search));
                break;
        }
        if (!TextUtil.isEmpty(selectParam.searchHint)) {
            addressEditText.setHint(selectParam.searchHint);
        }
    }

    /**
     * Returns -1 when the row is not attached; an attached parent is cast to ViewGroup.
     */
    private int getIndexFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            return parent.indexOfChild(this);
        }
        return -1;
    }

    public void showKeyboard() {
        PoiSelectUtils.showInputWindow(getContext(), addressEditText);
    }

    public View.OnClickListener cityClickListener;

    /**
     * Both callbacks receive the row itself, so one listener can serve several rows and tell them
     * apart.
     */
    public interface CityandAddressItemListener {
        void onAddressEditChanged(Editable s, PoiSelectCityAndAddressContainer container);

        void onCityEditChanged(Editable s, PoiSelectCityAndAddressContainer container);
    }
}
