/*
 * A header view for the search confirm screen, built on the same pattern with its own layout and
 * item id. Its address box is always read-only, and a click on it is sent to
 * endOnlyHeaderViewListener. City search starts from a click on the city text view instead of from
 * focus. The current city is seeded from the start pair only, and the hint is taken from
 * mapSelectHint or searchHint.
 */
package com.sdk.address.address.confirm.poiconfirm.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.widget.PoiSelectEditTextErasable;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.city.RpcCity;

public class PoiSearchConfirmHeaderView extends ConstraintLayout {

    private static final String TAG = "DestinationConfirmHeaderView";
    public IHeaderItemListener headerItemListener = null;
    public OnEndOnlyHeaderViewListener endOnlyHeaderViewListener = null;

    /**
     * Found by id in the inflated layout during construction, so it is set by the time either
     * constructor returns.
     */
    public PoiConfirmCityAndAddressItem cityAddressItem = null;
    /**
     * Stays null until initialHeaderView clones the caller's parameter into it. Both watchers read
     * it, so text events must not reach them earlier.
     */
    public PoiSelectParam selectParam = null;
    public RpcCity currentCity = null;

    public final PoiConfirmCityAndAddressItem.OnChangeModeListener changeModeListener = new PoiConfirmCityAndAddressItem.OnChangeModeListener() {
        @Override
        public void onSearchCityMode() {
            headerItemListener.onShowCityAndHideAddress();
        }

        @Override
        public void onSearchAddressMode() {
            headerItemListener.onHideCityAndShowAddress();
        }
    };

    public final TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            PoiSelectUtils.log(TAG,"zrz2018queryDelay--afterTextChanged--isAddressEditViewEnableSearch==text=="+s);
            if (cityAddressItem != null) {
                if (cityAddressItem.getSearchTargetAddress() != null) {
                    selectParam.city_id = cityAddressItem.getSearchTargetAddress().city_id;
                    selectParam.searchTargetAddress = cityAddressItem.getSearchTargetAddress();
                }
                headerItemListener.onQueryAddress(selectParam.addressType, selectParam, s == null ? "":s.toString());

            }
        }
    };
    //搜索当前输入框的城市
    public final TextWatcher cityTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String charSequence = s.toString();
            headerItemListener.onQueryCity(selectParam.addressType, charSequence);
        }
    };


    public PoiSearchConfirmHeaderView(Context context) {
        super(context);
        // Both constructors inflate the search confirm layout and look up the item the same way.
        LayoutInflater.from(getContext()).inflate(R.layout.poi_search_confirm_city_address_header, this);
        cityAddressItem = (PoiConfirmCityAndAddressItem) findViewById(R.id.poi_select_search);
    }

    public PoiSearchConfirmHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.poi_search_confirm_city_address_header, this);
        cityAddressItem = (PoiConfirmCityAndAddressItem) findViewById(R.id.poi_select_search);
    }


    /**
     * 可能为空
     */
    @Nullable
    public PoiConfirmCityAndAddressItem getEndPoiSearchItem() {
        return this.cityAddressItem;
    }


    /**
     * @param listener 顶部区域的事件监听器
     */
    public void setPoiSelectHeaderViewListener(IHeaderItemListener listener) {
        this.headerItemListener = listener;
    }


    /**
     * 初始化输入框区域
     * 如果城市选择器有效，则初始城市选择器的状态，并在输入框和城市选择之间切换
     * 设置对应的点击监听，用于处理城市输入框和地址搜索框之间的切换。
     */
    public void initialHeaderView(PoiSelectParam cloneSelectParam, String token) {
        this.selectParam = cloneSelectParam.clone();
        // Runs after the clone is stored, because initialEndPoiSearchItem writes addressType on
        // selectParam.
        this.initialEndPoiSearchItem();
        PoiSelectPointPair poiSelectPoiSelectPointPair = null;
        // Uses the caller's start pair when it is non-empty. Otherwise a new empty
        // PoiSelectPointPair is created so the code below always has a non-null pair. The 900
        // written next lands on the caller's start pair when that pair is used.
        if (cloneSelectParam.isStartPoiAddressPairNotEmpty()) {
            poiSelectPoiSelectPointPair = cloneSelectParam.startPoiAddressPair;
        } else {
            poiSelectPoiSelectPointPair = new PoiSelectPointPair();
        }
        poiSelectPoiSelectPointPair.addressType = 900;

        // mapSelectHint is preferred and searchHint is the fallback. When both are empty, the
        // item's hint is left as initViewFromParam set it.
        if (!TextUtils.isEmpty(selectParam.mapSelectHint)) {
            cityAddressItem.setMapSelectHint(selectParam.mapSelectHint);
        } else if (TextUtils.isEmpty(selectParam.mapSelectHint) && !TextUtils.isEmpty(selectParam.searchHint)) {
            cityAddressItem.setMapSelectHint(selectParam.searchHint);
        }

        // Unlike the fragment header, the address box is made non-editable unconditionally. Every
        // click on it therefore goes through the read-only check to the end-only listener.
        this.cityAddressItem.setAddressEditViewEnableEdit(false);
        this.cityAddressItem.getSearchAddressEditTextErasable().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!cityAddressItem.isAddressEnabeEdit){
                    endOnlyHeaderViewListener.OnChangeSearchAddressMode();
                }
            }
        });

        // A city is resolved only when the pair carries a POI. POI base info comes first, then the
        // pair's rpcCity.
        if(poiSelectPoiSelectPointPair.rpcPoi != null){
            currentCity = PoiSelectUtils.getRpcCityFromBaseInfor(poiSelectPoiSelectPointPair.rpcPoi.base_info);
            if (null == currentCity) {
                currentCity = poiSelectPoiSelectPointPair.rpcCity;
            }
        }
        //清空按钮的点击事件
        this.cityAddressItem.getSearchAddressEditTextErasable().setClearListener(new PoiSelectEditTextErasable.ClearListener() {
            @Override
            public void onClear() {
                if(cityAddressItem.getSearchAddressEditTextErasable().getText() != null){

                }
            }
        });
        // When neither source gives a city, the item keeps its city from initViewFromParam.
        if (this.currentCity != null) {
            this.cityAddressItem.updateCityOnly(this.currentCity);
        }

    }

    /**
     * 让第一个编辑框(起点或终点)获取焦点
     */
    public void setFocusInFirstEditItem() {
        this.cityAddressItem.setAddressEditFocus();
    }


    /**
     * 初始化起点或者终点地址编辑区域，该编辑区域支持城市和地址之间的切换
     */
    public void initialEndPoiSearchItem() {
        //初始化查询文本回调，
        this.cityAddressItem.inialSearchAddressTextWatcher(this.addressTextWatcher, false);
        this.cityAddressItem.inialSearchCityTextWatcher(this.cityTextWatcher, true);
        // Both watchers report 900 as the address type, whatever the pair holds.
        this.selectParam.addressType = 900;
        this.cityAddressItem.initViewFromParam(this.selectParam);

        if (this.selectParam.showSelectCity && this.selectParam.canSelectCity) {
            this.cityAddressItem.setChangeModeListener(this.changeModeListener);
        }

        // A tap on the city text view acts like the city box gaining focus: the listener is told
        // with true, the address watcher is enabled and the city panel is shown. No matching path
        // for losing focus is registered here.
        this.cityAddressItem.getTextSeclectCityView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText view = cityAddressItem.getSearchCityEditTextErasable();
                headerItemListener.onCityEditGetFocus(true, view);
                cityAddressItem.setSearchAddressTextWatcher(true);
                //显示城市变更
                headerItemListener.onShowCityAndHideAddress();
            }
        });
    }

    public RpcCity getCurrentCity() {
        return this.currentCity;
    }


    public void setLeftMarkIconVisible(boolean visible) {
        if (this.cityAddressItem != null) {
            this.cityAddressItem.setLeftMarkIconVisible(visible);
        }
    }


    public void setOnEndOnlyHeaderViewListener(OnEndOnlyHeaderViewListener endOnlyHeaderViewListener) {
        this.endOnlyHeaderViewListener = endOnlyHeaderViewListener;
    }


    public interface OnEndOnlyHeaderViewListener {
        void OnChangeSearchAddressMode();
    }

}
