/*
 * A header view that inflates a layout holding one PoiConfirmCityAndAddressItem and connects its
 * address box and city box to an IHeaderItemListener. initialHeaderView clones the parameter into
 * selectParam and then calls initialEndPoiSearchItem, which registers the two TextWatchers and the
 * focus listeners. It then seeds currentCity from the end pair, or from the start pair when there
 * is no end pair. Typing in the address box sends onQueryAddress with the shared selectParam, and
 * typing in the city box sends onQueryCity. Moving focus between the two boxes turns the address
 * watcher on or off and asks the listener to show the city panel or the address panel.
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
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.widget.PoiSelectEditTextErasable;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.city.RpcCity;

public class PoiConfirmFragmentHeaderView extends ConstraintLayout {

    private static final String TAG = "DestinationConfirmHeaderView";
    /**
     * Gets every query and panel show/hide callback. The watchers and focus listeners call it
     * without a null check, so it must be set before the user can type in or focus either box.
     */
    public IHeaderItemListener headerItemListener = null;
    /**
     * Called only when the address box is clicked while it is not editable, so the host can switch
     * to address search mode.
     */
    public OnEndOnlyHeaderViewListener endOnlyHeaderViewListener = null;

    public PoiConfirmCityAndAddressItem cityAddressItem = null;
    /**
     * Holds the clone made in initialHeaderView and stays null until that method runs. The address
     * watcher and the address focus listener write city_id and searchTargetAddress into it before
     * each query.
     */
    public PoiSelectParam selectParam = null;
    /**
     * Taken from the chosen pair's POI base info, or from the pair's own rpcCity when that gives
     * nothing. updateCity does not change it.
     */
    public RpcCity currentCity = null;

    /**
     * Forwards the item's city/address mode switches to the header listener. It is installed only
     * when selectParam allows both showing and selecting a city.
     */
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
            // When the item has a target address, its city_id and the address are copied into
            // selectParam first, so the query is scoped to the city currently shown. A null
            // Editable is sent as an empty string.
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
            // The city text is passed through unchanged, together with selectParam.addressType,
            // which initialEndPoiSearchItem sets to 900.
            String charSequence = s.toString();
            headerItemListener.onQueryCity(selectParam.addressType, charSequence);
        }
    };


    public PoiConfirmFragmentHeaderView(Context context) {
        super(context);
        // Both constructors inflate the same layout into this view and then look up the item by
        // id. The item is therefore available as soon as construction ends.
        LayoutInflater.from(getContext()).inflate(R.layout.poi_confirm_fragment_city_address_header, this);
        cityAddressItem = (PoiConfirmCityAndAddressItem) findViewById(R.id.poi_select_destination);
    }

    public PoiConfirmFragmentHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.poi_confirm_fragment_city_address_header, this);
        cityAddressItem = (PoiConfirmCityAndAddressItem) findViewById(R.id.poi_select_destination);
    }


    /**
     * 可能为空
     */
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
     * 城市选择后的回调接口
     */
    public void setCitySelected(RpcCity rpcCity) {
        PoiSelectUtils.log(TAG, "zrz2018-setCitySelected()--currentCity!=null"+(rpcCity != null) );
        this.updateCity(rpcCity);
    }

    private void setSearchItemRightMargin(int rightMarginToDp) {
        // Converts the dp value to pixels. The cast requires the item's parent to be a
        // LinearLayout, or a ClassCastException is thrown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.cityAddressItem.getLayoutParams();
        layoutParams.rightMargin = PoiSelectUtils.dip2px(getContext(), rightMarginToDp);
        this.cityAddressItem.setLayoutParams(layoutParams);
    }


    /**
     * 初始化输入框区域
     * 如果城市选择器有效，则初始城市选择器的状态，并在输入框和城市选择之间切换
     * 设置对应的监听(点击和焦点)，用于处理焦点在城市输入框和地址搜索框之间切换。
     */
    public void initialHeaderView(PoiSelectParam cloneSelectParam, String token) {
        // Later writes to addressType and city_id go to this copy. The pairs read below come from
        // the caller's object, so the addressType set on them changes the caller's pairs.
        this.selectParam = cloneSelectParam.clone();

        // Must run after selectParam is assigned, because it writes addressType on selectParam and
        // passes selectParam to the item.
        this.initialEndPoiSearchItem();

        PoiSelectPointPair startPoiSelectPoiSelectPointPair = null;
        PoiSelectPointPair endPoiSelectPoiSelectPointPair = null;
        // The end pair wins whenever it is non-empty, and the start pair is used only when there
        // is no end pair. The end pair gets addressType 2 and the start pair gets 1. When both are
        // empty, both locals stay null and no city is seeded.
        if (cloneSelectParam.isEndPoiAddressPairNotEmpty()) {
            endPoiSelectPoiSelectPointPair = cloneSelectParam.endPoiAddressPair;
            endPoiSelectPoiSelectPointPair.addressType = 2;
        } else if (cloneSelectParam.isStartPoiAddressPairNotEmpty()) {
            startPoiSelectPoiSelectPointPair = cloneSelectParam.startPoiAddressPair;
            startPoiSelectPoiSelectPointPair.addressType = 1;
        }

        //只传递了终点或者起点，起终点默认不可编辑
        if(startPoiSelectPoiSelectPointPair != null || endPoiSelectPoiSelectPointPair != null){
            // With a pair given, the address box cannot be edited. A click on it is turned into
            // OnChangeSearchAddressMode for the host to handle.
            this.cityAddressItem.setAddressEditViewEnableEdit(false);
            this.cityAddressItem.getSearchAddressEditTextErasable().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!cityAddressItem.isAddressEnabeEdit){
                        endOnlyHeaderViewListener.OnChangeSearchAddressMode();
                    }
                }
            });
        }

        //只传递了终点
        if (endPoiSelectPoiSelectPointPair != null) {

            // The POI's base info is tried first, and the pair's rpcCity is used when no city can
            // be built from it.
            currentCity = PoiSelectUtils.getRpcCityFromBaseInfor(endPoiSelectPoiSelectPointPair.rpcPoi.base_info);
            if (null == currentCity) {
                currentCity = endPoiSelectPoiSelectPointPair.rpcCity;
            }
            // addressType was set to 2 just above, so only the token decides this. For example, a
            // token of "Default" matches ignoring case, so the end pair is not shown in the item.
            if (endPoiSelectPoiSelectPointPair.addressType == 2 && !"default".equalsIgnoreCase(token)) {
                cityAddressItem.setPoiSelectPointPairValue(endPoiSelectPoiSelectPointPair);
            }
        }else if (startPoiSelectPoiSelectPointPair != null) {
            currentCity = PoiSelectUtils.getRpcCityFromBaseInfor(startPoiSelectPoiSelectPointPair.rpcPoi.base_info);
            if (null == currentCity) {
                currentCity = startPoiSelectPoiSelectPointPair.rpcCity;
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
        // When no city was resolved, the item keeps whatever city initViewFromParam gave it.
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
        // Every query from either watcher carries 900 as its address type, whatever type the pair
        // has.
        this.selectParam.addressType = 900;
        this.cityAddressItem.initViewFromParam(this.selectParam);

        if (this.selectParam.showSelectCity && this.selectParam.canSelectCity) {
            this.cityAddressItem.setChangeModeListener(this.changeModeListener);
        }

        this.cityAddressItem.getSearchAddressEditTextErasable().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //获取焦点后使用弹出键盘
                if (hasFocus) {
                    PoiSelectUtils.log(TAG,"zrz2018----onFocusChange---mEndPoiSearchItem.isCityEmpty()="+cityAddressItem.isCityEmpty());
                    // On gaining focus with a city already set, a query runs at once with the
                    // current text, so results appear before the user types. The watcher is then
                    // enabled and the address panel is shown. The keyboard is requested even when
                    // the city is empty.
                    if (cityAddressItem != null) {
                        if (!cityAddressItem.isCityEmpty()) {
                            selectParam.city_id = cityAddressItem.getSearchTargetAddress().city_id;
                            selectParam.searchTargetAddress = cityAddressItem.getSearchTargetAddress();
                            Editable text = cityAddressItem.getSearchAddressEditTextErasable().getText();
                            cityAddressItem.getSearchAddressEditTextErasable().setClearIconVisible(!TextUtils.isEmpty(text));
                            headerItemListener.onQueryAddress(selectParam.addressType, selectParam, text == null ? "":text.toString());
                            cityAddressItem.setSearchAddressTextWatcher(true);
                            headerItemListener.onHideCityAndShowAddress();
                        }
                    }
                    needShowKeyboard(true);
                }else{
                    //重置对应状态(文本地址恢复默认，隐藏清除按钮，关闭TextWatcher回调)
                    cityAddressItem.setSearchAddressTextWatcher(false);
                    cityAddressItem.getSearchAddressEditTextErasable().setClearIconVisible(false);
                    cityAddressItem.resetAddressDiaplayName();
                }
            }
        });

        this.cityAddressItem.getSearchCityEditTextErasable().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText view = cityAddressItem.getSearchCityEditTextErasable();
                // The listener is told of every focus change on the city box, both gain and loss,
                // before the panels are switched.
                headerItemListener.onCityEditGetFocus(hasFocus, view);
                if (hasFocus) {
                    cityAddressItem.setSearchAddressTextWatcher(true);
                    headerItemListener.onShowCityAndHideAddress();
                } else {
                    // On losing focus, the typed city filter is cleared, the watcher is switched
                    // off and the item returns to showing the chosen city.
                    view.setText("");
                    cityAddressItem.setSearchAddressTextWatcher(false);
                    cityAddressItem.changeCityDisplayMode();
                }
            }
        });
    }

    public void needShowKeyboard(boolean isEndEdit){
        // Only a true argument does anything. The address box is made focusable and asked for
        // focus, and the soft keyboard is opened 100 ms later through a posted Runnable, after the
        // focus request has been handled.
        if (isEndEdit) {
            this.cityAddressItem.getSearchAddressEditTextErasable().setFocusable(true);
            this.cityAddressItem.getSearchAddressEditTextErasable().setFocusableInTouchMode(true);
            this.cityAddressItem.getSearchAddressEditTextErasable().requestFocus();

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    PoiSelectUtils.showInputWindow(getContext(), cityAddressItem.getSearchAddressEditTextErasable());
                }
            }, 100);
        }
    }


    public void setSearchCityMode() {
        this.cityAddressItem.setSearchCity();
    }


    /**
     * 更新城市
     */
    public void updateCity(RpcCity cityName) {
        PoiSelectUtils.log(TAG,"zrz2018--updateCity--befor");
        // Does nothing when the item is null. Otherwise it stores the city on the item and redraws
        // the item in city display mode, leaving currentCity unchanged.
        if (this.cityAddressItem != null) {
            this.cityAddressItem.setRpcCity(cityName);
            this.cityAddressItem.changeCityDisplayMode();
        }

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

    /**
     * A single flag sets the city view's clickability, the address box's editing and
     * click-through, and the city dropdown (VISIBLE when true, GONE when false).
     */
    public void setAddressCityEditViewEnableEditAndClick(boolean enable){
        //设置输入城市按钮是否可点击
        this.cityAddressItem.getTextSeclectCityView().setClickable(enable);
        //设置输入地址栏是否可穿透点击和编辑
        this.cityAddressItem.setAddressEditViewEnableEditAndClick(enable);
        //设置城市右侧按钮是否可见
        this.cityAddressItem.setCityDropViewVisible(enable ? View.VISIBLE : View.GONE);
    }

    public PoiConfirmCityAndAddressItem getCurrentFocusCityAddressItem() {
        return this.cityAddressItem;
    }

    /**
     * Implemented by the host so that a click on a read-only address box can start address search
     * mode.
     */
    public interface OnEndOnlyHeaderViewListener {
        void OnChangeSearchAddressMode();
    }

}
