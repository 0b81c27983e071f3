/*
 * Header for a destination-confirm search page: it inflates a layout holding one city-and-address
 * item and wires text watchers and focus listeners onto that item's city and address boxes.
 * Queries and list switches go to an IHeaderItemListener. initialHeaderView must run first,
 * because it clones the param into poiSelectParam, which the watchers and focus listeners then
 * read and write (addressType, city_id, searchTargetAddress). Focus on the address box runs an
 * immediate address query and shows the address list, and focus on the city box shows the city
 * list. Both listeners are called directly, so they must be set before any text or focus event.
 */
package com.sdk.address.address.confirm.search.widget;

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
import com.sdk.address.address.confirm.search.DestinationConfirmTrack;
import com.sdk.address.address.viewstack.util.STUtils;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.widget.PoiSelectEditTextErasable;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.city.RpcCity;

public class DestinationConfirmFragmentHeaderView extends ConstraintLayout {

    public IHeaderItemListener headerItemListener = null;
    public OnEndOnlyHeaderViewListener endOnlyHeaderViewListener = null;
    /**
     * Child found in the inflated layout. Both constructors assign it, and most methods then use
     * it without a null check.
     */
    public DestinationConfirmCityAndAddressItem cityAndAddressItem = null;
    /**
     * Clone made in initialHeaderView. It is null before that call, and the watchers below
     * dereference it.
     */
    public PoiSelectParam poiSelectParam = null;
    /**
     * City taken from the chosen address pair in initialHeaderView. It stays null when neither
     * pair is set, and updateCity does not change it.
     */
    public RpcCity currentCity = null;


    /**
     * Fired when the read-only address box is clicked, asking the host to switch to editable
     * search mode.
     */
    public interface OnEndOnlyHeaderViewListener {
        void OnChangeSearchAddressMode();
    }

    public DestinationConfirmFragmentHeaderView(Context context) {
        super(context);
        // Inflates into this view itself, so the poi_select_destination child can be looked up
        // right away.
        LayoutInflater.from(getContext()).inflate(R.layout.destination_confirm_city_address_header, this);
        cityAndAddressItem = findViewById(R.id.poi_select_destination);
    }

    public DestinationConfirmFragmentHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.destination_confirm_city_address_header, this);
        cityAndAddressItem = findViewById(R.id.poi_select_destination);
    }

    public void setLeftMarkIconVisible(boolean leftMarkIconVisible) {
        if (cityAndAddressItem != null) {
            cityAndAddressItem.setLeftMarkIconVisible(leftMarkIconVisible);
        }
    }

    public void setOnEndOnlyHeaderViewListener(OnEndOnlyHeaderViewListener onEndOnlyHeaderViewListener) {
        this.endOnlyHeaderViewListener = onEndOnlyHeaderViewListener;
    }


    /**
     * 设置Header的Listener
     */
    public void setPoiSelectHeaderViewListener(IHeaderItemListener headerItemListener) {
        this.headerItemListener = headerItemListener;
    }

    /**
     * 根据当前的输入参数初始化Header
     *
     * @param poiSelectParam
     * @param from
     */
    public void initialHeaderView(PoiSelectParam poiSelectParam, String from) {
        // Works on a clone, but the address pairs below are read from the caller's argument, so
        // their addressType is written on the caller's objects.
        this.poiSelectParam = poiSelectParam.clone();
        if (this.poiSelectParam.isFragmentStack) {
            // Inside a fragment stack, top padding of the status bar height pushes the header
            // content below the bar.
            setPadding(0, STUtils.INSTANCE.getStatusBarHeight(getContext()), 0, 0);
        }
        // Must run before the prefill below, because it installs the watchers and listeners and
        // sets addressType 2 on the clone.
        initialEndPoiSearchItem();
        PoiSelectPointPair addressPair = null;
        // The end pair wins over the start pair. The end pair is tagged 2 and the start pair 1.
        if (poiSelectParam.isEndPoiAddressPairNotEmpty()) {
            addressPair = poiSelectParam.endPoiAddressPair;
            addressPair.addressType = 2;
        } else if (poiSelectParam.isStartPoiAddressPairNotEmpty()) {
            addressPair = poiSelectParam.startPoiAddressPair;
            addressPair.addressType = 1;
        }
        if (addressPair != null) {
            // With a prefilled pair the box is read-only. A click then goes through
            // endOnlyHeaderViewListener, which must have been set.
            cityAndAddressItem.setAddressEditViewEnableEdit(false);
            cityAndAddressItem.getSearchAddressEditTextErasable().setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!cityAndAddressItem.isAddressEnabeEdit) {
                                endOnlyHeaderViewListener.OnChangeSearchAddressMode();
                            }
                        }
                    });

            // The city comes from the POI's base info first and falls back to the pair's own
            // rpcCity when that yields null.
            currentCity = PoiSelectUtils.getRpcCityFromBaseInfor(addressPair.rpcPoi.base_info);
            if (currentCity == null) {
                currentCity = addressPair.rpcCity;
            }
            // Only an end pair is written into the box, and not when from equals "default"
            // ignoring case. A start pair only supplies the city.
            if (addressPair.addressType == 2) {
                if (!"default".equalsIgnoreCase(from)) {
                    cityAndAddressItem.setPoiSelectPointPairValue(addressPair);
                }

            }
        }
        // Clearing reports the text present at clear time, or an empty string, to tracking
        // together with the cloned param.
        cityAndAddressItem.getSearchAddressEditTextErasable().setClearListener(
                new PoiSelectEditTextErasable.ClearListener() {
                    @Override
                    public void onClear() {
                        Editable s = cityAndAddressItem.getSearchAddressEditTextErasable().getText();
                        DestinationConfirmTrack.trackAddressClearClick(DestinationConfirmFragmentHeaderView.this.poiSelectParam, TextUtils.isEmpty(s) ? "" : s.toString());
                    }
                }
        );

        // Sets only the city display and leaves the address text as it is.
        if (currentCity != null) {
            cityAndAddressItem.updateCityOnly(currentCity);
        }
    }


    /**
     * 创建输入条目的值改变回调事件：地址编辑框
     */
    public final TextWatcher searchAddressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // After each address edit, copies the item's search target city into the param when one is
        // set. It then asks the host to query addresses for the param's addressType with the new
        // text, using an empty string for null.
        @Override
        public void afterTextChanged(Editable s) {
            PoiSelectUtils.log("DestinationConfirmHeaderView", "zrz2018queryDelay--afterTextChanged--isAddressEditViewEnableSearch==text==" + s);
            // Only the item is checked; the param and host listener are used unchecked.
            if (cityAndAddressItem == null) {
                return;
            }
            if (cityAndAddressItem.getSearchTargetAddress() != null) {
                poiSelectParam.city_id = cityAndAddressItem.getSearchTargetAddress().city_id;
                poiSelectParam.searchTargetAddress = cityAndAddressItem.getSearchTargetAddress();
            }
            headerItemListener.onQueryAddress(poiSelectParam.addressType, poiSelectParam, s == null ? "" : s.toString());
        }
    };


    /**
     * 创建输入条目的值改变回调事件：城市选择框
     */
    public final TextWatcher searchCityTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Each city edit forwards the raw text as a city query for the current addressType.
        @Override
        public void afterTextChanged(Editable s) {
            String keyName = s.toString();
            headerItemListener.onQueryCity(poiSelectParam.addressType, keyName);
        }
    };

    /**
     * 初始化
     */
    public void initialEndPoiSearchItem() {
        // Both watchers are registered before initViewFromParam. addressType is then forced to 2,
        // and nothing else in this class changes it.
        cityAndAddressItem.inialSearchAddressTextWatcher(searchAddressTextWatcher, false);
        cityAndAddressItem.inialSearchCityTextWatcher(searchCityTextWatcher, true);
        poiSelectParam.addressType = 2;
        cityAndAddressItem.initViewFromParam(poiSelectParam);
        // City mode switching is wired only when the param both shows and allows city selection.
        if (poiSelectParam.showSelectCity && poiSelectParam.canSelectCity) {
            cityAndAddressItem.setChangeModeListener(changeModeListener);
        }

        cityAndAddressItem.getSearchAddressEditTextErasable().setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // On gaining focus with a city set, this syncs the param's city from the
                        // item and shows the clear icon only if text exists. It runs a query with
                        // the current text, so results show before any typing, and switches the
                        // host to the address list. The keyboard is requested whether or not a
                        // city is set.
                        if (hasFocus) {
                            PoiSelectUtils.log("DestinationConfirmHeaderView", "zrz2018----onFocusChange---mEndPoiSearchItem.isCityEmpty()=" + cityAndAddressItem.isCityEmpty());
                            if (cityAndAddressItem != null && !cityAndAddressItem.isCityEmpty()) {
                                poiSelectParam.city_id = cityAndAddressItem.getSearchTargetAddress().city_id;
                                poiSelectParam.searchTargetAddress = cityAndAddressItem.getSearchTargetAddress();
                                Editable addressName = cityAndAddressItem.getSearchAddressEditTextErasable().getText();
                                cityAndAddressItem.getSearchAddressEditTextErasable().setClearIconVisible(!TextUtils.isEmpty(addressName));

                                headerItemListener.onQueryAddress(poiSelectParam.addressType, poiSelectParam,
                                        addressName == null ? "" : addressName.toString());
                                cityAndAddressItem.setSearchAddressTextWatcher(true);

                                headerItemListener.onHideCityAndShowAddress();
                            }
                            needShowKeyboard(true);
                        } else {
                            // On losing focus, this turns the item's address watcher flag off,
                            // hides the clear icon and restores the displayed address name.
                            cityAndAddressItem.setSearchAddressTextWatcher(false);
                            cityAndAddressItem.getSearchAddressEditTextErasable().setClearIconVisible(false);
                            cityAndAddressItem.resetAddressDiaplayName();
                        }
                    }
                });
        cityAndAddressItem.getSearchCityEditTextErasable().setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The host hears about every focus change of the city box, gaining or
                        // losing, before the mode handling below.
                        EditText cityEditText = cityAndAddressItem.getSearchCityEditTextErasable();
                        headerItemListener.onCityEditGetFocus(hasFocus, cityEditText);
                        if (hasFocus) {
                            cityAndAddressItem.setSearchAddressTextWatcher(true);
                            headerItemListener.onShowCityAndHideAddress();
                        } else {
                            // Leaving the city box discards the typed city text and returns the
                            // item to city display mode.
                            cityEditText.setText("");
                            cityAndAddressItem.setSearchAddressTextWatcher(false);
                            cityAndAddressItem.changeCityDisplayMode();
                        }
                    }
                });
    }


    /**
     * 创建cityMode改变监听
     */
    public final DestinationConfirmCityAndAddressItem.OnChangeModeListener changeModeListener = new DestinationConfirmCityAndAddressItem.OnChangeModeListener() {
        // Address mode only asks the host to show the address list.
        @Override
        public void onSearchAddressMode() {
            headerItemListener.onHideCityAndShowAddress();
        }

        // City mode tracks the click with the item's current city first, then shows the city list.
        @Override
        public void onSearchCityMode() {
            DestinationConfirmTrack.trackRecSugCityCk(poiSelectParam, cityAndAddressItem.getCurrentRpcCity());
            headerItemListener.onShowCityAndHideAddress();
        }
    };

    public void setCitySelected(RpcCity currentCity) {
        // Same as updateCity, plus a log of whether a city was passed.
        PoiSelectUtils.log("DestinationConfirmHeaderView", "zrz2018-setCitySelected()--currentCity!=null" + (currentCity != null));
        updateCity(currentCity);
    }

    public void updateCity(RpcCity currentCity) {
        PoiSelectUtils.log("DestinationConfirmHeaderView", "zrz2018--updateCity--befor");
        // Sets the city on the item and returns it to city display mode. It does nothing without
        // an item, and getCurrentCity keeps the value from initialHeaderView.
        if (cityAndAddressItem != null) {
            cityAndAddressItem.setRpcCity(currentCity);
            cityAndAddressItem.changeCityDisplayMode();
        }
    }

    private void setSearchItemRightMargin(int dipValue) {
        // The cast needs the item's parent to be a LinearLayout. dipValue is converted to pixels
        // before it is set as the right margin.
        LinearLayout.LayoutParams mFindDestinationEditParams = (LinearLayout.LayoutParams) cityAndAddressItem.getLayoutParams();
        mFindDestinationEditParams.rightMargin = PoiSelectUtils.dip2px(getContext(), dipValue);
        cityAndAddressItem.setLayoutParams(mFindDestinationEditParams);
    }

    /**
     * One switch for the city selector click, address editing and the city drop icon. The icon is
     * shown when enabled and set to GONE otherwise.
     */
    public void setAddressCityEditViewEnableEditAndClick(boolean enable) {
        cityAndAddressItem.getTextSeclectCityView().setClickable(enable);
        cityAndAddressItem.setAddressEditViewEnableEditAndClick(enable);
        cityAndAddressItem.setCityDropViewVisible(enable ? View.VISIBLE : View.GONE);
    }

    public void setSearchCityMode() {
        cityAndAddressItem.setSearchCity();
    }

    /**
     * 地址输入框获取焦点，并延迟弹出键盘
     */
    public void needShowKeyboard(boolean needShowKeyboard) {
        // Makes the address box focusable and focuses it, then opens the input window 100 ms later
        // through this view's handler. Passing false does nothing.
        if (needShowKeyboard) {
            cityAndAddressItem.getSearchAddressEditTextErasable().setFocusable(true);
            cityAndAddressItem.getSearchAddressEditTextErasable().setFocusableInTouchMode(true);
            cityAndAddressItem.getSearchAddressEditTextErasable().requestFocus();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    PoiSelectUtils.showInputWindow(getContext(), cityAndAddressItem.getSearchAddressEditTextErasable());
                }
            }, 100);
        }
    }


    public void setFocusInFirstEditItem() {
        cityAndAddressItem.setAddressEditFocus();
    }

    public RpcCity getCurrentCity() {
        return currentCity;
    }


    /**
     * Both getters return the same single item, since the header holds no other.
     */
    public DestinationConfirmCityAndAddressItem getCurrentFocusCityAddressItem() {
        return cityAndAddressItem;
    }

    public DestinationConfirmCityAndAddressItem getEndPoiSearchItem() {
        return cityAndAddressItem;
    }

}
