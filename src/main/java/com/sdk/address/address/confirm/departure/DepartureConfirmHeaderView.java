/*
 * Builds the header of the departure confirmation screen around one inflated city-and-address item
 * and forwards that item's events. After construction, initialHeaderView needs to be called with a
 * param before other use. It stores a clone of the param, wires the text watchers and the click
 * and clear listeners, and shows the starting city if one can be found. Typed address or city text
 * goes to the IHeaderItemListener as query callbacks. City clicks and mode changes ask that
 * listener to swap the city and address panes, and tracking events are sent along the way.
 */
package com.sdk.address.address.confirm.departure;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.util.DepartureConfirmTrack;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.widget.DepartureConfirmCityAndAddressItem;
import com.sdk.address.widget.PoiSelectEditTextErasable;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.city.RpcCity;

public class DepartureConfirmHeaderView extends ConstraintLayout {

    /**
     * 修改city、修改address、查询city、查询address的回调listener
     */
    private IHeaderItemListener listener = null;
    /**
     * 仅仅用于AddressEdit点击异常的listener
     */
    private OnStartOnlyHeaderViewListener startOnlyListener = null;

    /**
     * The single item that both getters return. It is looked up from the inflated layout in each
     * constructor, so every method assumes the layout contains it.
     */
    private DepartureConfirmCityAndAddressItem cityAddressItem = null;
    /**
     * Set from the param given to initialHeaderView; the watchers and click handlers read and
     * update the object held here.
     */
    private PoiSelectParam param = null;

    /**
     * Starting city found in initialHeaderView. It stays null when the param has no start pair or
     * when neither source yields a city.
     */
    private RpcCity rpcCity = null;
    /**
     * Read only by the tracking calls; it is true until setMapDisplayMode changes it.
     */
    private boolean mapDisplayMode = true;

    public DepartureConfirmHeaderView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(
                R.layout.departure_confirm_city_address_header, this);
        cityAddressItem = findViewById(R.id.poi_select_start);

    }

    public DepartureConfirmHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(
                R.layout.departure_confirm_city_address_header, this);
        cityAddressItem = findViewById(R.id.poi_select_start);
    }

    /**
     * 设置监听
     */
    public void setPoiSelectHeaderViewListener(IHeaderItemListener listener) {
        this.listener = listener;
    }

    public void setOnStartOnlyHeaderViewListener(OnStartOnlyHeaderViewListener startOnlyListener) {
        this.startOnlyListener = startOnlyListener;
    }

    public void setLayerDrawableBottom(int index, int left, int top, int right, int bottom) {
    }

    public void setFocusInFirstEditItem() {
        cityAddressItem.setAddressEditFocus();
    }

    public void dispalyHeaderViewShadow(int barHeight) {
        // Reserves barHeight pixels of bottom padding; hideHeaderViewShadow sets the padding back
        // to zero.
        this.setPadding(0, 0, 0, barHeight);
        setLayerDrawableBottom(1, 0, 0, 0, barHeight);
    }

    public void hideHeaderViewShadow() {
        this.setPadding(0, 0, 0, 0);
        setLayerDrawableBottom(1, 0, 0, 0, 0);
    }

    public void initialHeaderView(final PoiSelectParam param) {
        // The field is set first because initialStartPoiSearchItem writes addressType on it and
        // hands it to the item.
        this.param = param.clone();
        initialStartPoiSearchItem();
        cityAddressItem.setAddressEditViewEnableEdit(false);

        // A hint is applied only when it is non-empty; otherwise the item's existing hint is left
        // as is.
        if (!TextUtils.isEmpty(this.param.searchHint)) {
            cityAddressItem.setSearchHint(this.param.searchHint);
        }
        cityAddressItem.getSearchAddressEditTextErasable().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every click is tracked first, whether or not the mode change follows.
                DepartureConfirmTrack.trackAddressEditClick(mapDisplayMode, DepartureConfirmHeaderView.this.param, cityAddressItem.getRpcPoi());
                // startOnlyListener is called only while the item's isAddressEnabeEdit flag is
                // false.
                if (cityAddressItem.isAddressEnabeEdit == false) {
                    startOnlyListener.OnChangeSearchAddressMode();
                }
            }
        });

        // Unlike the listeners, this block reads the argument rather than the stored clone. The
        // city from the POI's base info is preferred, and the pair's own rpcCity is the fallback.
        if (param.isStartPoiAddressPairNotEmpty()) {
            rpcCity = PoiSelectUtils.getRpcCityFromBaseInfor(param.startPoiAddressPair.rpcPoi.base_info);
            if (rpcCity == null) {
                rpcCity = param.startPoiAddressPair.rpcCity;
            }
        }

        cityAddressItem.getSearchAddressEditTextErasable().setClearListener(new PoiSelectEditTextErasable.ClearListener() {
            @Override
            public void onClear() {
                Editable ed = cityAddressItem.getSearchAddressEditTextErasable().getText();
                // Reports the text present when clearing is triggered, or an empty string when
                // there is none.
                DepartureConfirmTrack.trackClearClick(DepartureConfirmHeaderView.this.param, TextUtils.isEmpty(ed) ? "" : ed.toString());
            }
        });
        // With no city from either source, the item's city display is left untouched.
        if (rpcCity != null) {
            cityAddressItem.updateCityOnly(rpcCity);
        }
    }

    /**
     * One flag drives three things: the city text view's clickability, address editing and
     * clicking, and the drop arrow, which is shown with VISIBLE or removed with GONE.
     */
    public void setAddressCityEditViewEnableEditAndClick(boolean enabledEditAndClick) {
        cityAddressItem.getTextSeclectCityView().setClickable(enabledEditAndClick);
        cityAddressItem.setAddressEditViewEnableEditAndClick(enabledEditAndClick);
        cityAddressItem.setCityDropViewVisible(enabledEditAndClick ? View.VISIBLE : View.GONE);
    }

    /**
     * 选择城市之后
     */
    public void setCitySelected(RpcCity currentCity) {

        PoiSelectUtils.log("DepartureConfirmHeader", ("tmk2018-setCitySelected()--currentCity!=null" + (currentCity != null)));
        updateCity(currentCity);
    }

    public void initialStartPoiSearchItem() {
        // The watchers are field initializers, so they already exist when this runs after
        // construction.
        cityAddressItem.inialSearchAddressTextWatcher(addressTextWatcher, false);
        cityAddressItem.inialSearchCityTextWatcher(cityTextWatcher, true);
        // Address type 1 is stored on the param and sent with every address and city query from
        // the watchers.
        param.addressType = 1;
        cityAddressItem.initViewFromParam(param);

        // The mode listener is attached only when the city is both shown and selectable; otherwise
        // the item gets no mode callbacks from here.
        if (param.showSelectCity && param.canSelectCity) {
            cityAddressItem.setChangeModeListener(changeModeListener);
        }

        cityAddressItem.getTextSeclectCityView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // On a city click the steps run in this order: track, hand the city edit text to
                // the listener for focus, switch the item's watcher state, set the focused
                // background, then ask the listener to show the city pane.
                DepartureConfirmTrack.trackCityCk(mapDisplayMode, param, cityAddressItem.getCurrentRpcCity());
                EditText cityEdit = cityAddressItem.getSearchCityEditTextErasable();
                listener.onCityEditGetFocus(true, cityEdit);
                cityAddressItem.setSearchAddressTextWatcher(true);
                cityAddressItem.setFocusBg();
                listener.onShowCityAndHideAddress();
            }
        });
    }

    /**
     * Callbacks from the item when it switches between city search and address search; the city
     * branch is tracked the same way as a city click.
     */
    private DepartureConfirmCityAndAddressItem.OnChangeModeListener changeModeListener = new DepartureConfirmCityAndAddressItem.OnChangeModeListener() {

        @Override
        public void onSearchCityMode() {

            DepartureConfirmTrack.trackCityCk(mapDisplayMode, param, cityAddressItem.getCurrentRpcCity());
            listener.onShowCityAndHideAddress();
        }

        @Override
        public void onSearchAddressMode() {
            listener.onHideCityAndShowAddress();
        }
    };
    private TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            PoiSelectUtils.log("DepartureConfirmHeader", "tmk2018queryDelay--afterTextChanged--isAddressEditViewEnableSearch==text==" + s);
            if (null != cityAddressItem) {
                // When the item has a search target address, its city_id and the address itself
                // are copied onto the param before the query, so the query carries that target's
                // city. Without one, the earlier values stay.
                if (cityAddressItem.getSearchTargetAddress() != null) {
                    param.city_id = cityAddressItem.getSearchTargetAddress().city_id;
                    param.searchTargetAddress = cityAddressItem.getSearchTargetAddress();
                }
                // A null Editable is sent as an empty query.
                listener.onQueryAddress(param.addressType, param, (null == s ? "" : s.toString()));
            }
        }
    };

    private TextWatcher cityTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each change sends the full current city text along with the stored address type.
            String text = s.toString();
            listener.onQueryCity(param.addressType, text);
        }
    };

    public void setSearchCityMode() {
        cityAddressItem.setSearchCity();
    }


    /**
     * 更新当前选择的城市显示
     */
    public void updateCity(RpcCity city) {
        PoiSelectUtils.log("DepartureConfirmHeader", "tmk2018--updateCity--befor");
        // The city is set first, then the item switches its city display mode.
        if (null != cityAddressItem) {
            cityAddressItem.setRpcCity(city);
            cityAddressItem.changeCityDisplayMode();
        }
    }

    /**
     * Returns the same object as getStartPoiSearchItem, since the header holds only one item.
     */
    public DepartureConfirmCityAndAddressItem getCurrentFocusCityAddressItem() {
        return cityAddressItem;
    }

    public DepartureConfirmCityAndAddressItem getStartPoiSearchItem() {
        return cityAddressItem;
    }

    private void setSearchItemRightMargin(int marginOffset) {

        // The cast requires the item to have LinearLayout params. marginOffset is given in dp and
        // converted to pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cityAddressItem.getLayoutParams();
        params.rightMargin = PoiSelectUtils.dip2px(getContext(), marginOffset);
        cityAddressItem.setLayoutParams(params);
    }

    public void setMapDisplayMode(boolean b) {
        mapDisplayMode = b;
    }

    public void setPickAirportHeader(String airportText) {
        // Locks the city text and shows airportText in the address field.
        cityAddressItem.setCityTextViewDisable();
        cityAddressItem.setAddressTextViewDisable(airportText);
    }

    public void needShowKeyboard(boolean isNeeded) {
        // Passing false does nothing; it neither hides the keyboard nor clears focus.
        if (isNeeded) {
            cityAddressItem.getSearchAddressEditTextErasable().setFocusable(true);
            cityAddressItem.getSearchAddressEditTextErasable().setFocusableInTouchMode(true);
            cityAddressItem.getSearchAddressEditTextErasable().requestFocus();
            // Focus is requested at once, but the input window is shown from a posted runnable
            // after the delay returned by PoiSelectApollo.getShowInputDelayTime, called with 100.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    PoiSelectUtils.showInputWindow(getContext(), cityAddressItem.getSearchAddressEditTextErasable());
                }
            }, PoiSelectApollo.getShowInputDelayTime(100));
        }
    }

    /**
     * Receives address field clicks that arrive while the item's address edit flag is false.
     */
    public interface OnStartOnlyHeaderViewListener{
        void OnChangeSearchAddressMode();
    }
}
