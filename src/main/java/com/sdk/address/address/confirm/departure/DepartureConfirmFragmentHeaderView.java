/*
 * A header for the departure confirm page that holds a single combined city and address input
 * item. initialHeaderView must be called first. It clones the param into selectParam, which the
 * text watchers and focus listeners later read and update (addressType, city_id,
 * searchTargetAddress). Typing and focus changes are forwarded to headerItemListener as address or
 * city queries and as show-city or show-address switches. That listener therefore has to be set
 * before any input arrives. When the param carries a start address pair, the address field is made
 * non-editable and a tap on it is reported through startOnlyHeaderListener instead.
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
import com.sdk.address.address.viewstack.util.STUtils;
import com.sdk.address.util.DepartureConfirmTrack;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.widget.DepartureConfirmCityAndAddressItem;
import com.sdk.address.widget.PoiSelectEditTextErasable;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.city.RpcCity;

/**
 * @description：确认页头部 CITY+ADDRESS输入框视图
 */
public class DepartureConfirmFragmentHeaderView extends ConstraintLayout {

    /**
     * Receives every query and city/address switch from this header. It is dereferenced without a
     * null check in the watchers and focus listeners.
     */
    public IHeaderItemListener headerItemListener = null;
    /**
     * 搜索文本变化监听
     */
    public DepartureConfirmFragmentHeaderView.OnDepartureConfirmTextChangeListener textChangeListener = null;
    /**
     * Called when the non-editable address field is tapped, in the start-pair case set up by
     * initialHeaderView.
     */
    public OnStartOnlyHeaderViewListener startOnlyHeaderListener = null;
    public DepartureConfirmCityAndAddressItem cityAddressItem = null;

    /**
     * Private copy of the caller's param, written to by the listeners below; it stays null until
     * initialHeaderView runs.
     */
    public PoiSelectParam selectParam = null;

    /**
     * 当前选择城市
     */
    public RpcCity selectedCity = null;

    public DepartureConfirmFragmentHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.departure_confirm_city_address_header, this);
        cityAddressItem = findViewById(R.id.poi_select_start);
    }

    public DepartureConfirmFragmentHeaderView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.departure_confirm_city_address_header, this);
        cityAddressItem = findViewById(R.id.poi_select_start);
    }

    private void setSearchItemRightMargin(int rightMarginDp) {
        // The cast needs the item's parent in the inflated layout to hand out
        // LinearLayout.LayoutParams; the margin is given in dp and converted to pixels.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)cityAddressItem.getLayoutParams();
        lp.rightMargin = PoiSelectUtils.dip2px(getContext(), rightMarginDp);
        cityAddressItem.setLayoutParams(lp);
    }

    /**
     * Adds bottom padding of the given pixels and passes the same value to setLayerDrawableBottom;
     * hideHeaderViewShadow undoes both with zeros.
     */
    public void dispalyHeaderViewShadow(int bottomtPadding) {
        setPadding(0, 0, 0, bottomtPadding);
        setLayerDrawableBottom(1,0,0,0,bottomtPadding);
    }

    public void setLayerDrawableBottom(int layerId, int l, int t, int r, int b) {
    }

    /**
     * The header has only one item, so this and getStartPoiSearchItem return the same object.
     */
    public DepartureConfirmCityAndAddressItem getCurrentFocusCityAddressItem() {
        return cityAddressItem;
    }

    public DepartureConfirmCityAndAddressItem getStartPoiSearchItem() {
        return cityAddressItem;
    }

    public void hideHeaderViewShadow() {
        setPadding(0, 0, 0, 0);
        setLayerDrawableBottom(1,0,0,0,0);
    }

    public void initialHeaderView(PoiSelectParam param) {
        // Cloning keeps the field writes made later, such as addressType = 1, on a separate object
        // rather than on the caller's param.
        selectParam = param.clone();
        if (selectParam.isFragmentStack) {
            //独立fragment栈的情况，需要处理一下padding
            setPadding(0, STUtils.INSTANCE.getStatusBarHeight(getContext()), 0, 0);

        }
        // Must run after selectParam is assigned, because it writes addressType and hands
        // selectParam to the item.
        initialStartPoiSearchItem();

        if (!TextUtils.isEmpty(selectParam.searchHint)) {
            cityAddressItem.setSearchHint(selectParam.searchHint);
        }
        // Checks the caller's param rather than the clone. With a start pair present, the address
        // field is locked and a tap switches to search mode through startOnlyHeaderListener.
        if (param.isStartPoiAddressPairNotEmpty()) {
            cityAddressItem.setAddressEditViewEnableEdit(false);
            cityAddressItem.getSearchAddressEditTextErasable().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are forwarded only while editing is off; startOnlyHeaderListener must
                    // be set by then.
                    if (!cityAddressItem.isAddressEnabeEdit) {
                        startOnlyHeaderListener.OnChangeSearchAddressMode();
                    }
                }
            });
            // Prefers the city derived from the POI's base info and falls back to the pair's own
            // rpcCity when that yields null.
            selectedCity = PoiSelectUtils.getRpcCityFromBaseInfor(param.startPoiAddressPair.rpcPoi.base_info);

            if (selectedCity == null) {
                selectedCity = param.startPoiAddressPair.rpcCity;
            }
            cityAddressItem.setPoiSelectPointPairValue(param.startPoiAddressPair);
        }

        cityAddressItem.getSearchAddressEditTextErasable().setClearListener(new PoiSelectEditTextErasable.ClearListener() {
            @Override
            public void onClear() {
                Editable text = cityAddressItem.getSearchAddressEditTextErasable().getText();
                // Reports the text present at the moment of clearing, with an empty field sent as
                // "".
                DepartureConfirmTrack.trackAddressClearClick(selectParam, TextUtils.isEmpty(text) ? "" : text.toString());
            }
        });

        if (selectedCity != null) {
            cityAddressItem.updateCityOnly(selectedCity);
        }
    }

    public void initialStartPoiSearchItem() {
        cityAddressItem.inialSearchAddressTextWatcher(addressTextWatcher, false);
        cityAddressItem.inialSearchCityTextWatcher(cityTextWatcher, true);

        // Every address query and focus query sends this addressType, so it is set before
        // initViewFromParam reads the param.
        selectParam.addressType = 1;
        cityAddressItem.initViewFromParam(selectParam);

        // The mode switch listener is attached only when the city can be both shown and changed.
        if (selectParam.showSelectCity && selectParam.canSelectCity){
            cityAddressItem.setChangeModeListener(changeModeListener);
        }

        cityAddressItem.getSearchAddressEditTextErasable().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, the item's target address, if any and if a city is set, is copied into
                // selectParam. A query is then fired for the current text, so an empty field still
                // queries with "", and the view switches to the address list and asks for the
                // keyboard.
                if (hasFocus) {
                    PoiSelectUtils.log("DepartureConfirmHeader","dev2018----onFocusChange--mStartPoiSearchItem.getAddressType()=="+cityAddressItem.getAddressType()+"--mStartPoiSearchItem.isCityEmpty()="+cityAddressItem.isCityEmpty());
                    cityAddressItem.setFocusBg();
                    DepartureConfirmCityAndAddressItem poiSelectEndItem = cityAddressItem;
                    if (poiSelectEndItem != null) {
                        if (!poiSelectEndItem.isCityEmpty()) {//如果城市已选
                            if (poiSelectEndItem.getSearchTargetAddress() != null) {
                                selectParam.city_id = poiSelectEndItem.getSearchTargetAddress().city_id;
                                selectParam.searchTargetAddress = poiSelectEndItem.getSearchTargetAddress();
                            }
                        }
                        Editable text = poiSelectEndItem.getSearchAddressEditTextErasable().getText();
                        poiSelectEndItem.getSearchAddressEditTextErasable().setClearIconVisible(!TextUtils.isEmpty(text));
                        headerItemListener.onQueryAddress(selectParam.addressType, selectParam, text != null ? text.toString() : "");
                        poiSelectEndItem.setSearchAddressTextWatcher(true);
                        headerItemListener.onHideCityAndShowAddress();
                    }
                    needShowKeyboard(true);
                } else {
                    // On blur, the watcher is turned off before resetAddressDiaplayName rewrites
                    // the field, and the clear icon is hidden.
                    cityAddressItem.setSearchAddressTextWatcher(false);
                    cityAddressItem.setUnFocusBg();
                    cityAddressItem.getSearchAddressEditTextErasable().setClearIconVisible(false);
                    cityAddressItem.resetAddressDiaplayName();
                }

            }
        });

        cityAddressItem.getSearchCityEditTextErasable().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText text = cityAddressItem.getSearchCityEditTextErasable();
                // The listener is told about every focus change, both gain and loss, before the
                // local handling runs.
                headerItemListener.onCityEditGetFocus(hasFocus, text);
                if (hasFocus) {
                    cityAddressItem.setSearchAddressTextWatcher(true);
                    cityAddressItem.setFocusBg();
                    headerItemListener.onShowCityAndHideAddress();
                } else {
                    // On losing focus the typed city text is cleared and the item goes back to
                    // displaying the selected city.
                    text.setText("");
                    cityAddressItem.setSearchAddressTextWatcher(false);
                    cityAddressItem.setUnFocusBg();
                    cityAddressItem.changeCityDisplayMode();
                }
            }
        });
    }

    /**
     * Passing false does nothing. Focus is requested at once, while the input window is posted to
     * run after the delay from PoiSelectApollo, called with 100.
     */
    public void needShowKeyboard(boolean needShowKeyboard) {
        if (needShowKeyboard) {
            cityAddressItem.getSearchAddressEditTextErasable().setFocusable(true);
            cityAddressItem.getSearchAddressEditTextErasable().setFocusableInTouchMode(true);
            cityAddressItem.getSearchAddressEditTextErasable().requestFocus();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    PoiSelectUtils.showInputWindow(getContext(), cityAddressItem.getSearchAddressEditTextErasable());
                }
            }, PoiSelectApollo.getShowInputDelayTime(100));
        }
    }

    /**
     * City click, address editing and the city drop indicator are all switched together from one
     * flag.
     */
    public void setAddressCityEditViewEnableEditAndClick(boolean clickableAndEditable) {
        cityAddressItem.getTextSeclectCityView().setClickable(clickableAndEditable);

        cityAddressItem.setAddressEditViewEnableEditAndClick(clickableAndEditable);
        cityAddressItem.setCityDropViewVisible(clickableAndEditable? View.VISIBLE : View.GONE);
    }

    /**
     * 选择城市切换专用接口
     */
    public void setCitySelected(RpcCity rpcCity) {
        RpcCity currentCity = rpcCity;
        PoiSelectUtils.log("DepartureConfirmHeader","dev2018-setCitySelected()--currentCity!=null" + (currentCity != null));
        updateCity(currentCity);
    }

    /**
     * 让地址输入框获取焦点
     */
    public void setFocusInFirstEditItem() {
            cityAddressItem.setAddressEditFocus();
    }

    public void setMapDisplayMode(boolean isMapDisplayMode) {
    }

    public void setOnDepartureConfirmTextChangeListener(DepartureConfirmFragmentHeaderView.OnDepartureConfirmTextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setOnStartOnlyHeaderViewListener(OnStartOnlyHeaderViewListener listener) {
        startOnlyHeaderListener = listener;
    }

    /**
     * Locks both fields, with the address field showing the given name.
     */
    public void setPickAirportHeader(String cityAddressName) {
        cityAddressItem.setCityTextViewDisable();
        cityAddressItem.setAddressTextViewDisable(cityAddressName);
    }

    public void setPoiSelectHeaderViewListener(IHeaderItemListener listener) {
        headerItemListener = listener;
    }

    public void setSearchCityMode() {
        cityAddressItem.setSearchCity();
    }

    /**
     * 更新当前城市名称
     */
    public void updateCity(RpcCity currentCity) {
        PoiSelectUtils.log("DepartureConfirmHeader","dev2018--updateCity--befor");
        // Sets the city and then switches the item back to city display mode.
        if (cityAddressItem != null) {
            cityAddressItem.setRpcCity(currentCity);
            cityAddressItem.changeCityDisplayMode();
        }
    }

    /**
     * Every address edit queries through headerItemListener with the text, or "" for null. For
     * example, typing "ab" calls onQueryAddress(1, selectParam, "ab"). onSearchTextCallBack("ab")
     * is called as well, but only if selectParam.searchTextCallback and textChangeListener are
     * set.
     */
    public final TextWatcher addressTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            PoiSelectUtils.log("DepartureConfirmHeader","dev2018queryDelay--afterTextChanged--isAddressEditViewEnableSearch==text==" + s);
            if (cityAddressItem != null) {
                if (cityAddressItem.getSearchTargetAddress() != null) {
                    selectParam.city_id = cityAddressItem.getSearchTargetAddress().city_id;
                    selectParam.searchTargetAddress = cityAddressItem.getSearchTargetAddress();
                }

                headerItemListener.onQueryAddress(selectParam.addressType, selectParam, s == null ? "" : s.toString());
            }

            if (selectParam != null && selectParam.searchTextCallback != null && !TextUtils.isEmpty(s) && textChangeListener != null) {
                textChangeListener.onSearchTextCallBack(s.toString());
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Every city edit, including the clearing on blur, is sent as a city query with the current
     * addressType.
     */
    public final TextWatcher cityTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            String editText = s.toString();
            headerItemListener.onQueryCity(selectParam.addressType, editText);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Entering city mode records a tracking event with the current city before showing the city
     * list; switching back to address mode shows the address list without tracking.
     */
    public final DepartureConfirmCityAndAddressItem.OnChangeModeListener changeModeListener = new DepartureConfirmCityAndAddressItem.OnChangeModeListener() {
        @Override
        public void onSearchCityMode() {
            DepartureConfirmTrack.trackRecSugCityCk(selectParam, getStartPoiSearchItem().getCurrentRpcCity());
            headerItemListener.onShowCityAndHideAddress();
        }

        @Override
        public void onSearchAddressMode() {
            //不触发选择城市逻辑
            headerItemListener.onHideCityAndShowAddress();
        }
    };

    /**
     * Implemented by the host to receive non-empty address text while searchTextCallback is set in
     * the param.
     */
    public interface OnDepartureConfirmTextChangeListener {
        /**
         * 文本变化接口
         */
        void onSearchTextCallBack(String text);
    }

    /**
     * Called when the locked address field is tapped in the start-pair case.
     */
    public interface OnStartOnlyHeaderViewListener {
        void OnChangeSearchAddressMode();
    }
}
