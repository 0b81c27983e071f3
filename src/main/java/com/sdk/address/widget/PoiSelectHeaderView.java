/*
 * Builds the header of the place picker: a back button plus a container of city-and-address input
 * rows, each a PoiSelectCityAndAddressContainer. init stores the shared PoiSelectParam, adds one
 * row through addChildView and then moves focus to it, straight away or after a delay. Each row
 * reports focus changes, clear clicks and text edits back here, and they are passed on to the
 * IHeaderViewListener. Before they are forwarded, the row's target address is copied into the
 * shared PoiSelectParam. The focus callbacks and onAddressEditChanged call the listener without a
 * null check, so setPoiSelectHeaderViewListener must run before the user can focus or type.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sdk.address.IHeaderViewListener;
import com.sdk.address.R;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.poibase.PoiSelectParam;

/**
 *
 * @Description : 头部容器
 *
 */
public class PoiSelectHeaderView extends ConstraintLayout {
    /**
     * Only PoiSelectCityAndAddressContainer rows may be added here, because
     * getFirstEmptyChildIndex, setFocusInFirstEditItem and setAddressEditIsEditable cast each
     * child to that type.
     */
    public ViewGroup addressContainer = null;         //包裹地址View的容器
    /**
     * One object shared by this view and every row; the address focus callback and
     * onAddressEditChanged overwrite its city_id and searchTargetAddress.
     */
    public PoiSelectParam selectParam = null;
    /**
     * The row most recently created by addChildView; showKeyboard, textToQueryAddress and
     * setLeftMarkIconVisible all act on it.
     */
    public PoiSelectCityAndAddressContainer currentCityAddressItem = null;
    public IHeaderViewListener headerViewListener = null;

    public ImageButton backButton;

    public PoiSelectHeaderView(Context context) {
        super(context);
        initViews();
    }

    public PoiSelectHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PoiSelectHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The layout is inflated with this view as its parent, so the container and back button exist
     * once any constructor returns.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.poi_select_city_address_header, this);
        addressContainer = (ViewGroup) findViewById(R.id.poi_select_address_container);
        backButton = (ImageButton) findViewById(R.id.poi_select_back_view);
    }

    /**
     * Creates a row, makes it current and wires its listeners. Only then does it call init, add
     * the row to addressContainer and refresh the hint, in that order. selectParam is handed to
     * the row's constructor, so init(PoiSelectParam) must have set it first.
     */
    public PoiSelectCityAndAddressContainer addChildView() {
        final PoiSelectCityAndAddressContainer cityAndAddressContainer =
                new PoiSelectCityAndAddressContainer(getContext(), selectParam);
        currentCityAddressItem = cityAndAddressContainer;
        cityAndAddressContainer.setCityandAddressItemListener(cityAddressItemListener);
        cityAndAddressContainer.getSearchCityEditTextErasable().
                setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // On gaining focus the city field is handed to the listener and the city
                        // list is shown. On losing focus the row switches its city display mode.
                        if (hasFocus) {
                            headerViewListener.onCityEditGetFocus(true, cityAndAddressContainer.getSearchCityEditTextErasable());
                            headerViewListener.onShowCityAndHideAddress();
                        } else {
                            cityAndAddressContainer.changeCityDisplayMode();
                        }
                    }
                });
        cityAndAddressContainer.getSearchAddressEditTextErasable().
                setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            headerViewListener.onHideCityAndShowAddress();
                            // A row with no target address leaves city_id and searchTargetAddress
                            // in selectParam as they were.
                            if (cityAndAddressContainer.getSearchTargetAddress() != null) {
                                selectParam.city_id = cityAndAddressContainer.getSearchTargetAddress().city_id;
                                selectParam.searchTargetAddress = cityAndAddressContainer.getSearchTargetAddress();
                            }
                            Editable editable = cityAndAddressContainer.getSearchAddressEditTextErasable().getText();
                            // The clear icon shows only while the focused field holds text. The
                            // other branch hides it whenever the field loses focus.
                            cityAndAddressContainer.getSearchAddressEditTextErasable().setClearIconVisible(!TextUtils.isEmpty(editable));
                        } else {
                            cityAndAddressContainer.getSearchAddressEditTextErasable().setClearIconVisible(false);
                        }
                    }
                });
        cityAndAddressContainer.getSearchAddressEditTextErasable().setClearListener(new PoiSelectEditTextErasable.ClearListener() {
            @Override
            public void onClear() {
                Editable text = cityAndAddressContainer.getSearchAddressEditTextErasable().getText();
                // An empty field is tracked as "" so the tracker never receives null text.
                PoiSelectorAddressTrack.trackAddressClearClick(selectParam, TextUtils.isEmpty(text) ? "" : text.toString());
            }
        });
        cityAndAddressContainer.init();
        addressContainer.addView(cityAndAddressContainer);
        cityAndAddressContainer.refreshHintMessage();
        return cityAndAddressContainer;
    }

    /**
     * The same instance is given to every row, so edits from any row reach the same listener.
     */
    public final PoiSelectCityAndAddressContainer.CityandAddressItemListener cityAddressItemListener = new PoiSelectCityAndAddressContainer.CityandAddressItemListener() {

        @Override
        public void onCityEditChanged(Editable s, PoiSelectCityAndAddressContainer cityandAddressContainer) {
            if (headerViewListener != null) {
                // Only the city query is guarded against a missing listener; a null Editable is
                // sent as "".
                headerViewListener.onQueryCity(selectParam.addressType, s == null ? "" : s.toString());
            }
        }

        @Override
        public void onAddressEditChanged(Editable s, PoiSelectCityAndAddressContainer cityandAddressContainer) {
            // This reads from the current row, not from the row passed in, so with several rows
            // the most recently added one supplies the target address.
            if (getCurrentFocusCityAddressItem().getSearchTargetAddress() != null) {
                selectParam.city_id = getCurrentFocusCityAddressItem().getSearchTargetAddress().city_id;
                selectParam.searchTargetAddress = getCurrentFocusCityAddressItem().getSearchTargetAddress();
            }
            headerViewListener.onQueryAddress(selectParam.addressType, selectParam, s == null ? "" : s.toString());
        }
    };

    public PoiSelectCityAndAddressContainer getCurrentFocusCityAddressItem() {
        return currentCityAddressItem;
    }

    /**
     * A row counts as empty while its rpcPoi is null. For example, with rows [filled, empty,
     * empty] the result is 1; when all are filled, or there are none, it is -1.
     */
    public int getFirstEmptyChildIndex() {
        for (int i = 0; i < addressContainer.getChildCount(); i++) {
            PoiSelectCityAndAddressContainer addressItem = (PoiSelectCityAndAddressContainer) addressContainer
                    .getChildAt(i);
            if (addressItem.rpcPoi == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * In search-city mode, or when city_id is 0 or less, the address field of the new row gets
     * focus right away. Otherwise focus and the keyboard are posted after the delay from
     * PoiSelectApollo.getShowInputDelayTime, given 100.
     */
    public void init(PoiSelectParam poiselectparam) {
        selectParam = poiselectparam;
        addChildView();
        if (selectParam.isSearchCityMode || selectParam.city_id <= 0) {
            if (currentCityAddressItem != null && currentCityAddressItem.getSearchAddressEditTextErasable() != null) {
                currentCityAddressItem.getSearchAddressEditTextErasable().requestFocus();
            }
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFocusInFirstEditItem();
                    showKeyboard();
                }
            }, PoiSelectApollo.getShowInputDelayTime(100));
        }
    }

    /**
     * True when no row has a null rpcPoi, including when the container has no rows.
     */
    public boolean isAllAddressEditItemFull() {
        return getFirstEmptyChildIndex() == -1;
    }

    /**
     * Acts on the row at index 0 only, so at least one row must already have been added by init.
     */
    public void setAddressEditIsEditable(boolean editable) {
        final PoiSelectCityAndAddressContainer addressItem = (PoiSelectCityAndAddressContainer) addressContainer
                .getChildAt(0);
        addressItem.setAddressEditIsEditable(editable);
    }

    public void setBackButtonVisible(boolean show) {
        this.backButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBackOnClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    /**
     * Focuses the address field of the first row whose rpcPoi is null; when every row is filled,
     * nothing changes.
     */
    public void setFocusInFirstEditItem() {
        final int emptyIndex = getFirstEmptyChildIndex();
        if (emptyIndex != -1) {
            PoiSelectCityAndAddressContainer addressItem = (PoiSelectCityAndAddressContainer) addressContainer.getChildAt(emptyIndex);
            addressItem.setAddressEditFocus();
        }
    }

    public void setLeftMarkIconVisible(boolean visible) {
        if (currentCityAddressItem != null) {
            currentCityAddressItem.setLeftMarkIconVisible(visible);
        }
    }

    public void setPoiSelectHeaderViewListener(IHeaderViewListener headerViewListener) {
        this.headerViewListener = headerViewListener;
    }

    /**
     * Runs only if some row is still empty, but it always switches the row at index 0, whichever
     * row is empty.
     */
    public void setSearchCityMode() {
        final int emptyIndex = getFirstEmptyChildIndex();
        if (emptyIndex != -1) {
            PoiSelectCityAndAddressContainer addressItem = (PoiSelectCityAndAddressContainer) addressContainer.getChildAt(0);
            addressItem.setSearchCityMode();
        }
    }

    public void setSearchViewMargin(int left, int top, int right, int bottom) {
        // The margins are written into the container's existing layout params object.
        MarginLayoutParams mp = (MarginLayoutParams) addressContainer.getLayoutParams();
        mp.setMargins(left, top, right, bottom);
    }

    public void showKeyboard() {
        if (currentCityAddressItem != null) {
            currentCityAddressItem.showKeyboard();
        }
    }

    /**
     * Forwards straight to the listener, using the caller's type and parameters instead of the
     * shared selectParam; nothing happens while no listener is set.
     */
    public void switchToQueryAddress(int addressType, PoiSelectParam input, final String addrName) {
        if (headerViewListener != null) {
            headerViewListener.onQueryAddress(addressType, input, addrName);
        }
    }

    /**
     * Needs a current row, so it must be called after init. The text is set first and then fully
     * selected.
     */
    public void textToQueryAddress(String text, boolean isAddCurrentText) {
        currentCityAddressItem.setAddressViewEditText(text, isAddCurrentText);
        currentCityAddressItem.setSelectAllState();
    }
}
