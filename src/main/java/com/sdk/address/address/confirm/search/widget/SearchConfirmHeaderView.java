/*
 * A header for confirming a destination: it inflates a layout with a city tag scroller and one
 * city-and-address search item, and bindParam wires that item up from a clone of a PoiSelectParam.
 * Text changes in the city and address fields go to the IHeaderItemListener with the clone's
 * address type, which bindParam sets to 2, and taps on the non-editable address field go to the
 * end-only listener. bindParam picks the starting point from the search target, then the end pair,
 * then the start pair, and derives currentCity from it. showCityTags rebuilds a row of city radio
 * buttons and reports taps through a callback. initView runs in each constructor, so the views
 * these methods use are found before any of them is called.
 */
package com.sdk.address.address.confirm.search.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.didi.sdk.util.DpUtil;
import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.address.confirm.search.DestinationConfirmTrack;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.widget.PoiSelectEditTextErasable;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

public class SearchConfirmHeaderView extends ConstraintLayout {
    public static final int DEFAULT_VALUE = 0;
    public DestinationConfirmCityAndAddressItem endPoiSearchItem = null;
    public HorizontalScrollView scrollView = null;
    /**
     * The watchers and the mode listener call it without a null check, so it must be set before
     * any text or mode change arrives.
     */
    public IHeaderItemListener listener = null;
    /**
     * Called when the address field is tapped while editing is off; it is called without a null
     * check either.
     */
    public OnEndOnlyHeaderViewListener endOnlyListener = null;
    /**
     * The clone made in bindParam; both watchers read it and the city watcher writes into it, so
     * they rely on bindParam having run.
     */
    public PoiSelectParam poiSelectParam = null;
    public RpcCity currentCity = null;
    /**
     * Installed on the search item only when the param both shows and allows city selection.
     */
    public final DestinationConfirmCityAndAddressItem.OnChangeModeListener changeModeListener = new DestinationConfirmCityAndAddressItem.OnChangeModeListener() {
        @Override
        public final void onChangeMode() {
            SearchConfirmHeaderView.this.listener.onCityModeChanged();
        }
    };
    /**
     * Handed to the search item's cityTextWatcher field in bindParam.
     */
    public final TextWatcher cityTextWatcher = new TextWatcher() {
        @Override
        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            Objects.toString(editable);
            if (SearchConfirmHeaderView.this.endPoiSearchItem != null) {
                // When the item has a search target address, its city id and the address itself
                // are copied into the clone before the listener is told.
                if (SearchConfirmHeaderView.this.endPoiSearchItem.getSearchTargetAddress() != null) {
                    SearchConfirmHeaderView.this.poiSelectParam.city_id = SearchConfirmHeaderView.this.endPoiSearchItem.getSearchTargetAddress().city_id;
                    SearchConfirmHeaderView.this.poiSelectParam.searchTargetAddress = SearchConfirmHeaderView.this.endPoiSearchItem.getSearchTargetAddress();
                }
                // A null editable is passed on as an empty string.
                SearchConfirmHeaderView.this.listener.onSearchTextChanged(SearchConfirmHeaderView.this.poiSelectParam.addressType, SearchConfirmHeaderView.this.poiSelectParam, editable == null ? "" : editable.toString());
            }
        }
    };
    /**
     * Added to the address edit text in bindParam; each change passes the whole text with the
     * clone's address type.
     */
    public final TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            String text = editable.toString();
            SearchConfirmHeaderView.this.listener.onAddressTextChanged(SearchConfirmHeaderView.this.poiSelectParam.addressType, text);
        }
    };

    public interface OnEndOnlyHeaderViewListener {
        void onEndOnlyClick();
    }

    public SearchConfirmHeaderView(Context context) {
        super(context);
        initView();
    }

    public SearchConfirmHeaderView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public RpcCity getCurrentCity() {
        return this.currentCity;
    }

    public void setPoiSelectHeaderViewListener(IHeaderItemListener iHeaderItemListener) {
        this.listener = iHeaderItemListener;
    }

    public void setOnEndOnlyHeaderViewListener(OnEndOnlyHeaderViewListener onEndOnlyHeaderViewListener) {
        this.endOnlyListener = onEndOnlyHeaderViewListener;
    }

    public DestinationConfirmCityAndAddressItem getEndPoiSearchItem() {
        return this.endPoiSearchItem;
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_confirm_city_address_header, this);
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_searchconfirmhead_citytags);
        this.scrollView = horizontalScrollView;
        // Only the scroll bar is hidden; scrolling still works.
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        this.endPoiSearchItem = (DestinationConfirmCityAndAddressItem) findViewById(R.id.poi_select_search);
    }

    public final void bindParam(PoiSelectParam param, String str) {
        PoiSelectPointPair poiSelectPointPair;
        // The watchers and the search item all use this clone, and addressType 2 is set on the
        // clone rather than on param.
        this.poiSelectParam = param.clone();
        this.endPoiSearchItem.cityTextWatcher = this.cityTextWatcher;
        this.endPoiSearchItem.addressEditText.addTextChangedListener(this.addressTextWatcher);
        this.poiSelectParam.addressType = 2;
        this.endPoiSearchItem.setPoiSelectParam(this.poiSelectParam);
        if (this.poiSelectParam.showSelectCity && this.poiSelectParam.canSelectCity) {
            this.endPoiSearchItem.setChangeModeListener(this.changeModeListener);
        }
        // Taps on the city selector are handled by SearchConfirmHeaderView$4.
        this.endPoiSearchItem.getTextSeclectCityView().setOnClickListener(new SearchConfirmHeaderView$4(this));
        PoiSelectPointPair defaultPair = null;
        // Choice order: search target, then end pair, then start pair; with no target and a
        // non-empty end pair the end pair is used with type 2, with only a start pair that pair is
        // used with type 1, and with none of them no point is used.
        if (param.searchTargetAddress != null) {
            poiSelectPointPair = new PoiSelectPointPair(new RpcPoi(param.searchTargetAddress));
            poiSelectPointPair.addressType = 2;
        } else if (param.isEndPoiAddressPairNotEmpty()) {
            // This pair and the start pair below come from the caller's param, so their
            // addressType is set on the caller's objects.
            poiSelectPointPair = param.endPoiAddressPair;
            poiSelectPointPair.addressType = 2;
        } else if (param.isStartPoiAddressPairNotEmpty()) {
            poiSelectPointPair = param.startPoiAddressPair;
            poiSelectPointPair.addressType = 1;
        } else {
            poiSelectPointPair = defaultPair;
        }
        // mapSelectHint wins and searchHint is the fallback; with both empty the item keeps its
        // own hint.
        if (!TextUtils.isEmpty(this.poiSelectParam.mapSelectHint)) {
            this.endPoiSearchItem.setMapSelectHint(this.poiSelectParam.mapSelectHint);
        } else if (TextUtils.isEmpty(this.poiSelectParam.mapSelectHint) && !TextUtils.isEmpty(this.poiSelectParam.searchHint)) {
            this.endPoiSearchItem.setMapSelectHint(this.poiSelectParam.searchHint);
        }
        // The address field starts non-editable, so a tap on it reaches the end-only listener
        // below.
        this.endPoiSearchItem.setAddressEditViewEnableEdit(false);
        this.endPoiSearchItem.getSearchAddressEditTextErasable().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwarded only while editing is still off.
                if (!SearchConfirmHeaderView.this.endPoiSearchItem.addressEditEnabled) {
                    SearchConfirmHeaderView.this.endOnlyListener.onEndOnlyClick();
                }
            }
        });
        if (poiSelectPointPair != null) {
            // City lookup order: the poi's base info, then the pair's own city, then one built
            // from param.
            this.currentCity = PoiSelectUtils.getCity(poiSelectPointPair.rpcPoi.base_info);
            if (this.currentCity == null) {
                this.currentCity = poiSelectPointPair.rpcCity;
            }
            // Built only when both are set; city_id 10 with an empty city_name leaves currentCity
            // null.
            if (this.currentCity == null && param.city_id != 0 && !TextUtils.isEmpty(param.city_name)) {
                RpcCity rpcCity = new RpcCity();
                this.currentCity = rpcCity;
                rpcCity.cityId = param.city_id;
                this.currentCity.name = param.city_name;
            }
            // From these two sources the item gets the pair together with the query, whatever the
            // pair's type.
            if ("sug_bottom_map_choose_t".equalsIgnoreCase(str) || "top_tip_content_search_entrance".equalsIgnoreCase(str)) {
                this.endPoiSearchItem.setPoiSelectPointPairWithQuery(poiSelectPointPair, param.query);
            } else if (poiSelectPointPair.addressType == 2) {
                // From this source the field is filled only when the caller's end pair is missing
                // or has an empty poi; with a search target and a filled end pair it is left as it
                // is.
                if ("top_tab_map_choose_t".equalsIgnoreCase(str)) {
                    PoiSelectPointPair endPoiAddressPair = param.endPoiAddressPair;
                    if (endPoiAddressPair == null || !endPoiAddressPair.isRpcPoiNotempty()) {
                        this.endPoiSearchItem.setPoiSelectPointPairValue(poiSelectPointPair);
                    }
                } else {
                    this.endPoiSearchItem.setPoiSelectPointPairValue(poiSelectPointPair);
                }
            }
        }
        this.endPoiSearchItem.getSearchAddressEditTextErasable().setClearListener(new PoiSelectEditTextErasable.ClearListener() {
            @Override
            public final void onClear() {
                SearchConfirmHeaderView.this.endPoiSearchItem.getSearchAddressEditTextErasable().getText();
                // The clear is tracked with page_id dropoff_confirm and the clone's query, plus
                // passenger_id when a user info callback is present.
                if (SearchConfirmHeaderView.this.poiSelectParam != null) {
                    HashMap hashMap = new HashMap();
                    if (SearchConfirmHeaderView.this.poiSelectParam.getUserInfoCallback != null) {
                        hashMap.put("passenger_id", SearchConfirmHeaderView.this.poiSelectParam.getUserInfoCallback.getUid());
                    }
                    hashMap.put("page_id", "dropoff_confirm");
                    hashMap.put("query", SearchConfirmHeaderView.this.poiSelectParam.query);
                    DestinationConfirmTrack.trackEvent("map_didisix_dropoff_confirm_toclear_ck", hashMap);
                }
            }
        });
        // The city is set after the pair, so it is the last value the item receives.
        RpcCity city = this.currentCity;
        if (city != null) {
            this.endPoiSearchItem.setCity(city);
        }
    }

    /**
     * The preselected city is found with indexOf, so it must be equal to a list element to be
     * checked; null or no match gives -1 and checks nothing.
     */
    public final void showCityTags(List<RpcCity> list, final RpcCity rpcCity, final Function1<RpcCity, Void> onCitySelected) {
        int checkedIndex;
        boolean isEmpty = CollectionUtil.isEmpty(list);
        // 0 is VISIBLE and 8 is GONE: once shown, the scroller stays visible even for an empty
        // list; otherwise it is shown only when the list has cities.
        if (this.scrollView.getVisibility() != 0) {
            this.scrollView.setVisibility(isEmpty ? 8 : 0);
        }
        // Tags from an earlier call are removed, so each call rebuilds the row from scratch.
        if (this.scrollView.getChildCount() > 0) {
            this.scrollView.removeAllViews();
        }
        if (!isEmpty) {
            RadioGroup radioGroup = new RadioGroup(getContext());
            // Orientation 0 is horizontal, so the tags run along the horizontal scroller.
            radioGroup.setOrientation(0);
            // -2 is WRAP_CONTENT for both width and height.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            layoutParams.bottomMargin = DpUtil.dp2px(getContext(), 15.0f);
            this.scrollView.addView(radioGroup, layoutParams);
            if (rpcCity == null) {
                checkedIndex = -1;
            } else {
                checkedIndex = list.indexOf(rpcCity);
            }
            int horizontalPadding = DpUtil.dp2px(getContext(), 15.0f);
            int verticalPadding = DpUtil.dp2px(getContext(), 7.0f);
            for (int index = 0; index < list.size(); index++) {
                final RpcCity cityItem = list.get(index);
                // Null entries are skipped, but index still counts them, so it stays in step with
                // checkedIndex.
                if (cityItem != null) {
                    RadioButton radioButton = new RadioButton(getContext());
                    // The button is first set unchecked and only gets its real state after the
                    // checked-change listener is attached, so that listener sees the initial
                    // check.
                    radioButton.setChecked(false);
                    radioButton.setText(cityItem.name);
                    radioButton.setButtonDrawable(null);
                    // Gravity 17 is CENTER.
                    radioButton.setGravity(17);
                    // Unit 1 is sp, so the tag text is 12sp.
                    radioButton.setTextSize(1, 12.0f);
                    radioButton.setBackgroundResource(R.drawable.searchconfirm_citytag_rounded_corner_background);
                    radioButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.searchconfirm_citytag_citytxtcolor));
                    radioButton.setOnCheckedChangeListener(new com.zenvinia.onecar.lorretro.component.waitrspcard.view.CheckedChangeListener(1, radioButton));
                    radioButton.setTag(cityItem);
                    radioButton.setChecked(index == checkedIndex);
                    // RadioGroup tracks its checked button by view id, so each button needs its
                    // own id.
                    radioButton.setId(View.generateViewId());
                    radioButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onCitySelected != null) {
                                onCitySelected.invoke(cityItem);
                            }
                        }
                    });
                    RadioGroup.LayoutParams buttonParams = new RadioGroup.LayoutParams(-2, -2);
                    buttonParams.leftMargin = DpUtil.dp2px(getContext(), 5.0f);
                    buttonParams.rightMargin = DpUtil.dp2px(getContext(), 5.0f);
                    radioGroup.addView(radioButton, buttonParams);
                }
            }
            // After the row is built, the preselected city is reported once through the callback,
            // even when it matched no tag.
            if (onCitySelected != null && rpcCity != null) {
                onCitySelected.invoke(rpcCity);
            }
        }
    }

    public void setLeftMarkIconVisible(boolean visible) {
        DestinationConfirmCityAndAddressItem destinationConfirmCityAndAddressItem = this.endPoiSearchItem;
        // Guards against a call before the search item was found.
        if (destinationConfirmCityAndAddressItem != null) {
            destinationConfirmCityAndAddressItem.setLeftMarkIconVisible(visible);
        }
    }
}
