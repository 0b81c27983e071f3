/*
 * Header of the search-confirm list page. It inflates one layout that holds the address search
 * item, a tab row, a city tag row and an image shown on the AI tab, and it wires the item's text
 * fields to an IHeaderItemListener. initialHeaderView clones the selection parameters, registers
 * the watchers, fills the item from a target, end or start address and resolves the current city.
 * After that, each edit of the address field sends onQueryAddress with the cloned parameters, and
 * each edit of the city field sends onQueryCity. Both listeners are called without null checks, so
 * they need to be set before the user can type or tap.
 */
package com.sdk.address.address.confirm.search.page.listpage;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.address.confirm.search.DestinationConfirmTrack;
import com.sdk.address.address.confirm.search.widget.DestinationConfirmCityAndAddressItem;
import com.sdk.address.address.confirm.search.widget.ICityCheckedListener;
import com.sdk.address.address.confirm.search.widget.ISearchTabChangeListener;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

import java.util.List;

public class SearchConfirmHeaderView extends ConstraintLayout {

    /**
     * The three header images are chosen by setImageView for the loading, no-result and error
     * states and are loaded through Glide.
     */
    private static final String LOADING_URL = "https://images.example/static/map_fe_public/do1_lXpYJrVKlI2yVJCeNNGR";
    private static final String NO_RESULT_URL = "https://images.example/static/map_fe_public/do1_3nSb6fKARmsi1ZyGK8iy";
    private static final String ERROR_URL = "https://images.example/static/map_fe_public/do1_pbWMIq9XLUC7nuwRC993";

    /**
     * Receives the query and mode-switch callbacks. The watchers and click listeners call it
     * without a null check.
     */
    public IHeaderItemListener headerItemListener = null;
    public OnEndOnlyHeaderViewListener endOnlyHeaderViewListener = null;

    public DestinationConfirmCityAndAddressItem endPoiSearchItem = null;
    public LinearLayout searchSubLayout = null;

    public SearchCityTagsLayout cityTagsLayout = null;
    public SearchTabLayout tabLayout = null;
    public FrameLayout imageContainer = null;
    public ImageView headerImageView = null;

    /**
     * Assigned from poiSelectParam.clone() in initialHeaderView. The watchers read addressType
     * from it, and the address watcher writes city_id and searchTargetAddress into it.
     */
    public PoiSelectParam poiSelectParam = null;

    /**
     * 记录当前正在使用的城市。
     */
    public RpcCity currentCity = null;
    /**
     * Holds the last status applied by setImageView. Because it starts at DEFAULT, a first call
     * with DEFAULT returns early and leaves the image visibility as inflated.
     */
    public SearchListStatus listStatus = SearchListStatus.DEFAULT;

    public SearchConfirmHeaderView(Context context) {
        super(context);
        initViews();
    }

    public SearchConfirmHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both constructors call this method. The layout is inflated into this view itself, so each
     * findViewById below looks up its id inside that layout.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_confirm_city_address_header, this);
        this.endPoiSearchItem = this.findViewById(R.id.poi_select_search);
        this.searchSubLayout = this.findViewById(R.id.search_header_sub_layout);

        this.tabLayout = findViewById(R.id.search_header_tab_layout);
        this.cityTagsLayout = findViewById(R.id.hsv_searchconfirmhead_citytags);
        this.imageContainer = findViewById(R.id.hsv_searchconfirmhead_iv_layout);
        this.headerImageView = findViewById(R.id.hsv_searchconfirmhead_iv);
    }

    public void showCityTags(boolean show) {
        this.cityTagsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 底图模式可见性监听
     *
     * @param visible 是否可见
     */
    public void onMapSearchListPageVisibilityChanged(boolean visible) {
        this.searchSubLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Returns 0 while the AI image container is not visible, so a caller can add the result to an
     * offset unconditionally. Before layout, getHeight itself is also 0.
     */
    public int getImageHeight() {
        if (this.imageContainer.getVisibility() == VISIBLE) {
            return this.imageContainer.getHeight();
        }
        return 0;
    }

    public int getCityTagsHeight() {
        // Returns 0 when the tag row is missing or not visible.
        if (this.cityTagsLayout != null && this.cityTagsLayout.getVisibility() == VISIBLE) {
            return this.cityTagsLayout.getHeight();
        }
        return 0;
    }

    public RpcCity getCurrentCity() {
        return currentCity;
    }

    public DestinationConfirmCityAndAddressItem getEndPoiSearchItem() {
        return endPoiSearchItem;
    }

    public void setPoiSelectHeaderViewListener(IHeaderItemListener headerViewListener) {
        this.headerItemListener = headerViewListener;
    }

    public void setOnEndOnlyHeaderViewListener(OnEndOnlyHeaderViewListener endHeaderViewListener) {
        this.endOnlyHeaderViewListener = endHeaderViewListener;
    }

    public final TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            PoiSelectUtils.log("DestinationConfirmHeaderView", "zrz2018queryDelay--afterTextChanged--"
                    + "isAddressEditViewEnableSearch==text==" + editable);
            // A target address chosen in the item first overrides the city and the target in the
            // cloned parameters, and then the query is sent. A null Editable is sent as an empty
            // query.
            if (endPoiSearchItem != null) {
                if (endPoiSearchItem.getSearchTargetAddress() != null) {
                    poiSelectParam.city_id = endPoiSearchItem.getSearchTargetAddress().city_id;
                    poiSelectParam.searchTargetAddress = endPoiSearchItem.getSearchTargetAddress();
                }
                headerItemListener.onQueryAddress(poiSelectParam.addressType, poiSelectParam,
                        editable == null ? "" : editable.toString());
            }
        }
    };

    public final TextWatcher cityTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Forwards the whole city text on every change, using the addressType stored in the
            // cloned parameters.
            String city = editable.toString();
            headerItemListener.onQueryCity(poiSelectParam.addressType, city);
        }
    };

    /**
     * Installed only when both showSelectCity and canSelectCity are set (see
     * initialEndPoiSearchItem). It relays the item's switches between city mode and address mode
     * to headerItemListener.
     */
    public final DestinationConfirmCityAndAddressItem.OnChangeModeListener changeModeListener =
            new DestinationConfirmCityAndAddressItem.OnChangeModeListener() {
        @Override
        public void onSearchCityMode() {
            headerItemListener.onShowCityAndHideAddress();
        }

        @Override
        public void onSearchAddressMode() {
            headerItemListener.onHideCityAndShowAddress();
        }
    };

    /**
     * Must run before any watcher fires, because the watchers read this.poiSelectParam. It picks
     * the pair to display: a searchTargetAddress comes first and is wrapped as a destination with
     * addressType 2, then the end pair, then the start pair with addressType 1. The end and start
     * pairs belong to the caller's parameters, so their addressType is set on those objects
     * directly.
     */
    public void initialHeaderView(final PoiSelectParam poiSelectParam, String from) {
        // Cloned first because initialEndPoiSearchItem reads and changes this.poiSelectParam.
        this.poiSelectParam = poiSelectParam.clone();
        this.initialEndPoiSearchItem();
        PoiSelectPointPair poiSelectPointPair = null;
        if (poiSelectParam.searchTargetAddress != null) {
            RpcPoiBaseInfo base_info = poiSelectParam.searchTargetAddress;
            poiSelectPointPair = new PoiSelectPointPair(new RpcPoi(base_info));
            poiSelectPointPair.addressType = 2;
        } else {
            if (poiSelectParam.isEndPoiAddressPairNotEmpty()) {
                poiSelectPointPair = poiSelectParam.endPoiAddressPair;
                poiSelectPointPair.addressType = 2;
            } else if (poiSelectParam.isStartPoiAddressPairNotEmpty()) {
                poiSelectPointPair = poiSelectParam.startPoiAddressPair;
                poiSelectPointPair.addressType = 1;
            }
        }
        // mapSelectHint takes precedence. searchHint is used only when mapSelectHint is empty, and
        // when both are empty the item keeps its own hint.
        if (!TextUtils.isEmpty(this.poiSelectParam.mapSelectHint)) {
            endPoiSearchItem.setMapSelectHint(this.poiSelectParam.mapSelectHint);
        } else if (!TextUtils.isEmpty(this.poiSelectParam.searchHint)) {
            endPoiSearchItem.setMapSelectHint(this.poiSelectParam.searchHint);
        }
        // The address field starts non-editable. While isAddressEnabeEdit is false, a tap on it
        // asks endOnlyHeaderViewListener to switch to address search mode.
        endPoiSearchItem.setAddressEditViewEnableEdit(false);
        endPoiSearchItem.getSearchAddressEditTextErasable().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!endPoiSearchItem.isAddressEnabeEdit) {
                    endOnlyHeaderViewListener.OnChangeSearchAddressMode();
                }
            }
        });
        if (poiSelectPointPair != null) {
            // The city comes from the pair's base info first, then from the pair's rpcCity, and
            // last from the parameters' city_id and city_name. The last source is used only when
            // city_id is non-zero and the name is non-empty. Example: base info and rpcCity give
            // null, city_id is 1 and city_name is set, so currentCity becomes a new RpcCity with
            // cityId 1.
            currentCity = PoiSelectUtils.getRpcCityFromBaseInfor(poiSelectPointPair.rpcPoi.base_info);
            if (currentCity == null) {
                currentCity = poiSelectPointPair.rpcCity;
            }
            if (currentCity == null && poiSelectParam.city_id != 0 && !TextUtils.isEmpty(poiSelectParam.city_name)) {
                RpcCity rpcCity = new RpcCity();
                rpcCity.cityId = poiSelectParam.city_id;
                rpcCity.name = poiSelectParam.city_name;

                currentCity = rpcCity;
            }
            // From these three entry points the pair is shown together with the query text,
            // whatever its addressType. Otherwise only a destination pair is shown. From
            // top_tab_map_choose_t that happens only when the end pair is absent or has no POI,
            // and a start pair with addressType 1 leaves the field unchanged.
            if ("sug_bottom_map_choose_t".equalsIgnoreCase(from)
                    || "top_tip_content_search_entrance".equalsIgnoreCase(from)
                    || "sug_list_button_ai_t".equalsIgnoreCase(from)) {
                endPoiSearchItem.setPoiSelectPointPairValueWithQuery(poiSelectPointPair, poiSelectParam.query);
            } else if (poiSelectPointPair.addressType == 2) {
                if ("top_tab_map_choose_t".equalsIgnoreCase(from)) {
                    if (poiSelectParam.endPoiAddressPair == null || !poiSelectParam.endPoiAddressPair.isRpcPoiNotempty()) {
                        endPoiSearchItem.setPoiSelectPointPairValue(poiSelectPointPair);
                    }
                } else {
                    endPoiSearchItem.setPoiSelectPointPairValue(poiSelectPointPair);
                }
            }
        }
        // Each clear of the address field is tracked with the cloned parameters. The result of
        // getText is discarded.
        endPoiSearchItem.getSearchAddressEditTextErasable().setClearListener(() -> {
            endPoiSearchItem.getSearchAddressEditTextErasable().getText();
            DestinationConfirmTrack.trackDestinationEditTextkClearClick(this.poiSelectParam);
        });
        // The city label is updated even when the pair itself was not written into the field.
        if (currentCity != null) {
            endPoiSearchItem.updateCityOnly(currentCity);
        }
    }

    public void setFocusInFirstEditItem() {
        endPoiSearchItem.setAddressEditFocus();
    }

    /**
     * Forces addressType to 2 on this.poiSelectParam before the item is configured from it, so
     * this.poiSelectParam must already be assigned. It also registers the two watchers declared
     * above.
     */
    public void initialEndPoiSearchItem() {
        endPoiSearchItem.inialSearchAddressTextWatcher(addressTextWatcher, false);
        endPoiSearchItem.inialSearchCityTextWatcher(cityTextWatcher, true);
        this.poiSelectParam.addressType=2;
        endPoiSearchItem.initViewFromParam(this.poiSelectParam);
        if (poiSelectParam.showSelectCity && poiSelectParam.canSelectCity) {
            endPoiSearchItem.setChangeModeListener(changeModeListener);
        }
        // A tap on the city selector gives focus to the city field, calls
        // setSearchAddressTextWatcher(true) on the item, then shows the city list and hides the
        // address list, in that order.
        endPoiSearchItem.getTextSeclectCityView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText searchCityEditTextErasable = endPoiSearchItem.getSearchCityEditTextErasable();
                headerItemListener.onCityEditGetFocus(true, searchCityEditTextErasable);
                endPoiSearchItem.setSearchAddressTextWatcher(true);
                headerItemListener.onShowCityAndHideAddress();
            }
        });
    }

    /**
     * Sets the tab row's visibility, its current tab and its listener from the arguments. The AI
     * image container follows the tab type.
     */
    public void setupTab(boolean showTabLayout, SearchTabType type, ISearchTabChangeListener tabChangeListener) {
        if (!showTabLayout) {
            this.tabLayout.setVisibility(GONE);
        } else {
            this.tabLayout.setVisibility(VISIBLE);
        }
        this.tabLayout.switchTab(type);
        this.tabLayout.setTabChangeListener(tabChangeListener);
        setImageContainer(type);
    }

    public void setImageContainer(SearchTabType type) {
        if (type == SearchTabType.AI) {
            imageContainer.setVisibility(VISIBLE);
        } else {
            imageContainer.setVisibility(GONE);
        }
    }

    /**
     * Does nothing when the status is unchanged, so repeated calls do not reload the image.
     * Example: LOADING then LOADING loads once, while LOADING then ERROR replaces the picture with
     * the error image.
     */
    public void setImageView(SearchListStatus status) {
        if (listStatus == status) {
            return;
        }
        listStatus = status;
        switch (listStatus) {
            case LOADING:
                headerImageView.setVisibility(VISIBLE);
                Glide.with(headerImageView.getContext()).load(LOADING_URL).into(headerImageView);
                break;
            case ERROR:
                headerImageView.setVisibility(VISIBLE);
                Glide.with(headerImageView.getContext()).load(ERROR_URL).into(headerImageView);
                break;
            case NO_RESULT:
                headerImageView.setVisibility(VISIBLE);
                Glide.with(headerImageView.getContext()).load(NO_RESULT_URL).into(headerImageView);
                break;
            case DEFAULT:
            default:
                headerImageView.setVisibility(GONE);
        }
    }

    /**
     * Ignored while the search item is missing.
     */
    public void setLeftMarkIconVisible(boolean visible) {
        if (endPoiSearchItem != null) {
            endPoiSearchItem.setLeftMarkIconVisible(visible);
        }
    }

    /**
     * Delegates to the tag row. Its visibility is controlled separately by showCityTags.
     */
    public void setupCityTags(List<RpcCity> cities, RpcCity curCity, ICityCheckedListener citySelectListener) {
        cityTagsLayout.setupCityTags(cities, curCity, citySelectListener);
    }

    /**
     * Notified when the non-editable address field is tapped, so the host can enter address search
     * mode.
     */
    public static interface OnEndOnlyHeaderViewListener {
        void OnChangeSearchAddressMode();
    }
}
