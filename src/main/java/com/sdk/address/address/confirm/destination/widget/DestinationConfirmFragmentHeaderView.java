/*
 * The header of the destination confirm screen, which wraps a single
 * DestinationConfirmCityAndAddressItem. bindParam must run before any focus or text event, because
 * the watchers and focus listeners read poiSelectParam and headerListener without null checks.
 * bindParam seeds the city, and sometimes the POI, from the end pair or else the start pair, and
 * makes the address field read-only when a pair exists so taps go to endOnlyListener. Edits in the
 * address field go through cityTextWatcher to headerListener.onQueryAddress, and edits in the city
 * field go through addressTextWatcher to onQueryCity. The focus listeners $4 and $5 attach and
 * detach the address watcher as focus moves.
 */
package com.sdk.address.address.confirm.destination.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.address.confirm.destination.DestinationConfirmTrack;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.widget.PoiSelectEditTextErasable;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.city.RpcCity;

import java.util.HashMap;

public class DestinationConfirmFragmentHeaderView extends ConstraintLayout {

    public IHeaderItemListener headerListener = null;
    /**
     * Called when the read-only address field is tapped; it must be set before such a tap, since
     * it is used without a null check.
     */
    public OnEndOnlyHeaderViewListener endOnlyListener = null;
    public DestinationConfirmCityAndAddressItem endPoiSearchItem = null;

    /**
     * Set in bindParam from poiSelectParam.clone(); the watchers and focus listeners write
     * city_id, searchTargetAddress and addressType through this reference.
     */
    public PoiSelectParam poiSelectParam = null;

    /**
     * Derived once in bindParam; setCitySelected updates only the item's city, not this field.
     */
    public RpcCity currentCity = null;

    public DestinationConfirmFragmentHeaderView(Context context) {
        super(context);
        initViews();
    }

    public DestinationConfirmFragmentHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public RpcCity getCurrentCity() {
        return currentCity;
    }

    public DestinationConfirmCityAndAddressItem getCurrentFocusCityAddressItem() {
        return endPoiSearchItem;
    }

    public DestinationConfirmCityAndAddressItem getEndPoiSearchItem() {
        return endPoiSearchItem;
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.destination_confirm_city_address_header, this);
        endPoiSearchItem = findViewById(R.id.poi_select_destination);
    }

    /**
     * Order matters here: watchers and focus listeners are wired first, then the initial pair
     * seeds the item, and the city is shown last. The end and start pairs are read from the
     * argument rather than from the cloned field.
     */
    public final void bindParam(PoiSelectParam poiSelectParam, String from) {
        this.poiSelectParam = poiSelectParam.clone();
        // The address field only receives cityTextWatcher when $4 attaches it on focus, while
        // addressTextWatcher stays attached to the city field from now on.
        endPoiSearchItem.searchAddressWatcher = cityTextWatcher;
        endPoiSearchItem.getSearchCityEditTextErasable().addTextChangedListener(addressTextWatcher);

        // addressType 2 is sent with every query from this header; the same value is given to an
        // end pair below.
        this.poiSelectParam.addressType = 2;
        this.endPoiSearchItem.showCitySelect = this.poiSelectParam.showSelectCity;
        // With city selection off, the label, city field and divider are hidden; the drop arrow is
        // not hidden here.
        if (!this.endPoiSearchItem.showCitySelect) {
            this.endPoiSearchItem.cityTextView.setVisibility(GONE);
            this.endPoiSearchItem.searchCityEditText.setVisibility(GONE);
            this.endPoiSearchItem.cityDividerLine.setVisibility(GONE);
        }
        // Without this listener, tapping the label still enters search mode, but nothing is logged
        // and the host is not told.
        if (this.poiSelectParam.showSelectCity && this.poiSelectParam.canSelectCity) {
            this.endPoiSearchItem.setChangeModeListener(changeModeListener);
        }
        this.endPoiSearchItem.getSearchAddressEditTextErasable().setOnFocusChangeListener(new DestinationConfirmFragmentHeaderView$4(this));
        this.endPoiSearchItem.getSearchCityEditTextErasable().setOnFocusChangeListener(new DestinationConfirmFragmentHeaderView$5(this));

        // 先取终点，没有终点再取起点
        PoiSelectPointPair initPair = null;
        // Example: if both pairs are present, the end pair wins with addressType 2; if only the
        // start pair is present, it gets addressType 1; if neither is, the address stays editable
        // and no city is seeded.
        if (poiSelectParam.isEndPoiAddressPairNotEmpty()) {
            initPair = poiSelectParam.endPoiAddressPair;
            initPair.addressType = 2;
        } else if (poiSelectParam.isStartPoiAddressPairNotEmpty()) {
            initPair = poiSelectParam.startPoiAddressPair;
            initPair.addressType = 1;
        }
        if (initPair != null) {
            // The field becomes read-only but stays enabled, so the click listener below still
            // fires and forwards the tap.
            this.endPoiSearchItem.setAddressEditViewEnableEdit(false);
            this.endPoiSearchItem.getSearchAddressEditTextErasable().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!endPoiSearchItem.addressEditEnabled) {
                        endOnlyListener.onEndOnlyClick();
                    }
                }
            });
            // The city comes from the POI's base info first and falls back to the city stored on
            // the pair.
            currentCity = PoiSelectUtils.getRpcCityFromBaseInfor(initPair.rpcPoi.base_info);
            if(currentCity==null){
                currentCity=initPair.rpcCity;
            }
            // The POI text is shown only for an end pair when from is not "default" in any letter
            // case; a null from also passes. A start pair only supplies the city.
            if (initPair.addressType == 2 && !"default".equalsIgnoreCase(from)) {//终点已知，不是默认来源
                this.endPoiSearchItem.setPoiSelectPointPairValue(initPair);
            }
        }

        // Each tap on the clear icon logs an event with the entrance page, caller and a fixed page
        // id, as long as the param is set.
        this.endPoiSearchItem.getSearchAddressEditTextErasable().setClearListener(new PoiSelectEditTextErasable.ClearListener() {
            @Override
            public void onClear() {
                Editable clearText = endPoiSearchItem.getSearchAddressEditTextErasable().getText();
                PoiSelectParam poiSelectParam = DestinationConfirmFragmentHeaderView.this.poiSelectParam;
                if (!TextUtils.isEmpty(clearText)) {
                    clearText.toString();
                }
                if (poiSelectParam != null) {
                    HashMap map = new HashMap();
                    map.put("entrance_page_id", poiSelectParam.entrancePageId);
                    map.put("caller_id", poiSelectParam.callerId);
                    map.put("page_id", "indvdestination");//页面标记
                    DestinationConfirmTrack.trackEvent("didisix_destconfirm_toclear_ck", map);
                }
            }
        });


        // updateCity is used instead of setRpcCity so that the POI set above is not cleared by a
        // city change.
        if(currentCity!=null){
            this.endPoiSearchItem.updateCity(currentCity);
        }

    }



    /**
     * Converts dp to pixels with PoiSelectUtils.dip2px; the cast requires the item's layout params
     * to be LinearLayout.LayoutParams.
     */
    private void setSearchItemRightMargin(int rightMarginDp) {
        LinearLayout.LayoutParams startLayoutParams = (LinearLayout.LayoutParams) endPoiSearchItem.getLayoutParams();
        int rightMarginPix = PoiSelectUtils.dip2px(getContext(), rightMarginDp);
        startLayoutParams.rightMargin = rightMarginPix;
        endPoiSearchItem.setLayoutParams(startLayoutParams);
    }

    /**
     * 设置 终点是否可以编辑
     *
     * @param isCanEdit
     */
    public void setAddressCityEditViewEnableEditAndClick(boolean isCanEdit) {

        // The label stays visible but stops taking clicks, and the drop arrow is hidden when
        // editing is off.
        endPoiSearchItem.getTextSeclectCityView().setClickable(isCanEdit);
        endPoiSearchItem.setAddressEditViewEnableEditAndClick(isCanEdit);
        endPoiSearchItem.setCityDropViewVisible(isCanEdit ? VISIBLE : GONE);
    }

    /**
     * After storing the city, this restores the label and arrow in place of the city search field,
     * as $5 does on focus loss.
     */
    public void setCitySelected(RpcCity rpcCity) {
        DestinationConfirmCityAndAddressItem citySwitchItem = endPoiSearchItem;
        if (citySwitchItem != null) {
            citySwitchItem.setRpcCity(rpcCity);
            if (citySwitchItem.showCitySelect) {
                citySwitchItem.cityTextView.setVisibility(View.VISIBLE);
                citySwitchItem.cityDropView.setVisibility(View.VISIBLE);
                citySwitchItem.searchCityEditText.setVisibility(View.GONE);
            }
        }
    }

    //*****************************模式切换观察者
    public final DestinationConfirmCityAndAddressItem.OnChangeModeListener changeModeListener = new DestinationConfirmCityAndAddressItem.OnChangeModeListener() {
        @Override
        public void onModeChanged() {
            // Called from the item's showSearchMode. It logs a switch-city click, including city
            // id and name when a city is set, then asks the host to show the city list.
            PoiSelectParam poiSelectParam = DestinationConfirmFragmentHeaderView.this.poiSelectParam;
            RpcCity city = endPoiSearchItem.getCurrentRpcCity();
            if (poiSelectParam != null) {
                HashMap map = new HashMap();
                map.put("entrance_page_id", poiSelectParam.entrancePageId);
                map.put("caller_id", poiSelectParam.callerId);
                if (city != null) {
                    map.put("city_id", city.cityId);
                    map.put("city_name", city.name);
                }
                map.put("page_id", "indvdestination");//页面标记
                DestinationConfirmTrack.trackEvent("didisix_destconfirm_toswtcity_ck", map);
            }
            headerListener.onShowCityAndHideAddress();
        }
    };

    /**
     * Despite its name, this watches the address field and runs only while $4 has it attached.
     */
    public final TextWatcher cityTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                s.toString();
            }

            if (endPoiSearchItem != null) {
                if (endPoiSearchItem.getSearchTargetAddress() != null) {
                    // Each edit refreshes the city id and search target from the item, so queries
                    // follow the selected POI or, without one, the current city.
                    poiSelectParam.city_id = endPoiSearchItem.getSearchTargetAddress().city_id;
                    poiSelectParam.searchTargetAddress = endPoiSearchItem.getSearchTargetAddress();
                }
                // A null Editable is sent as an empty query.
                String queryText = s == null ? "" : s.toString();//用户实际请求的
                headerListener.onQueryAddress(poiSelectParam.addressType, poiSelectParam, queryText);
            }
        }
    };


    /**
     * Despite its name, this watches the city search field; each edit sends the full text as a
     * city query with the header's addressType.
     */
    public final TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String queryText = s.toString();//用户实际请求的
            headerListener.onQueryCity(poiSelectParam.addressType, queryText);
        }
    };

    public void setOnEndOnlyHeaderViewListener(OnEndOnlyHeaderViewListener listener) {
        this.endOnlyListener = listener;
    }

    public void setPoiSelectHeaderViewListener(IHeaderItemListener listener) {
        this.headerListener = listener;
    }

    public interface OnEndOnlyHeaderViewListener {
        void onEndOnlyClick();
    }

}
