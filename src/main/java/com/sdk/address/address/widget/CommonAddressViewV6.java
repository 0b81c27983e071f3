/*
 * Builds a horizontal card of address entry points (home, company, common addresses, drag on map,
 * my location and favorites) from one inflated layout, and exposes it through ICommonAddressView.
 * Callers push data in with setHome, setCompany and setCommonAddress. These keep the values in
 * fields and write either a display line or a prompt string. The visibility setters and
 * showOnlyMyLocationAndDragMapView reshape the card. The prompt shown for an empty home or company
 * depends on whether the favorites and drag-map sections are visible at that moment, so
 * visibilities should be set before addresses. Home and company addresses survive view recreation
 * through SavedState.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.favorites.FavoriteRepository;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.util.ArrayList;

public class CommonAddressViewV6 extends LinearLayout implements ICommonAddressView {

    /**
     * Assigned in the constructor; setHome and setCompany read its visibility without a null
     * check.
     */
    public final ViewGroup favoritesLayout;
    public ViewGroup homeLayout = null;
    public final TextView homeTitle;
    public TextView homeContent = null;
    public ImageView homeMoreImage = null;
    public ViewGroup companyLayout = null;
    public final TextView companyTitle;
    public TextView companyContent = null;
    public ImageView companyMoreImage = null;
    public ViewGroup commonAddressLayout = null;
    public final TextView commonAddressTitle;
    public TextView commonAddressContent = null;
    public ViewGroup dragMapLayout = null;
    public final ImageView dragMapImage;
    public final TextView dragMapTitle;
    public RelativeLayout myLocationLayout = null;
    public final TextView myLocationTitle;
    /**
     * The last value passed to setHome, returned by getHomeAddress and written by
     * onSaveInstanceState; null means no home is set.
     */
    public RpcCommonPoi homeAddress = null;
    public RpcCommonPoi companyAddress = null;
    /**
     * The reference passed to setCommonAddress. The content text shows its size at that call, so
     * later changes to the list do not refresh the text.
     */
    public ArrayList<RpcPoi> commonAddressList = null;
    public TextView dragMapContent = null;
    public TextView myLocationSubtitle = null;
    public TextView favoritesContent = null;
    public final TextView favoritesTitle;
    public final View companyLine;
    public final View myLocationLine;
    public final ImageView myLocationImage;

    public CommonAddressViewV6(Context context) {
        this(context, null);
    }

    public CommonAddressViewV6(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The card is full width and 60dp tall, with 10dp margins on the sides and top and 5dp at
        // the bottom. These FrameLayout params assume a FrameLayout parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(context, 60));
        int commonAddressViewV6Margin = dp2px(context, 10);
        layoutParams.rightMargin = commonAddressViewV6Margin;
        layoutParams.leftMargin = commonAddressViewV6Margin;
        layoutParams.topMargin = commonAddressViewV6Margin;
        layoutParams.bottomMargin = dp2px(context, 5);
        setLayoutParams(layoutParams);
        setBackgroundResource(R.drawable.poi_one_address_card_round_corners_white);

        // Inflates into this view, so each findViewById below searches the inflated children.
        // Every id must exist in that layout, or the setTextSize calls further down hit null
        // fields.
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_common_address_view_v6, this);

        setOrientation(HORIZONTAL);

        LinearLayout layoutContainer = findViewById(R.id.layout_container);

        homeLayout = findViewById(R.id.layout_home);
        LinearLayout home = findViewById(R.id.home);
        homeContent = findViewById(R.id.text_home_content);
        homeTitle = findViewById(R.id.text_home_title);
        homeMoreImage = findViewById(R.id.more_home);
        companyLayout = findViewById(R.id.layout_company);
        LinearLayout company = findViewById(R.id.company);
        ImageView companyImage = findViewById(R.id.image_company);
        companyContent = findViewById(R.id.text_company_content);
        companyTitle = findViewById(R.id.text_company_title);
        companyMoreImage = findViewById(R.id.more_company);
        companyLine = findViewById(R.id.v_company_line);

        commonAddressLayout = findViewById(R.id.layout_common_address);
        commonAddressTitle = findViewById(R.id.text_common_address_title);
        commonAddressContent = findViewById(R.id.text_common_address_content);
        dragMapLayout = findViewById(R.id.layout_drag_map);
        dragMapImage = findViewById(R.id.image_drag_map);
        dragMapTitle = findViewById(R.id.text_drag_map_title);
        dragMapContent = findViewById(R.id.text_drag_map_content);
        myLocationLayout = findViewById(R.id.layout_my_location);
        myLocationLine = findViewById(R.id.v_location_line);
        myLocationImage = findViewById(R.id.image_my_location);
        myLocationTitle = findViewById(R.id.text_my_location_title);
        myLocationSubtitle = findViewById(R.id.text_my_location_subtitle);

        favoritesLayout = findViewById(R.id.layout_favorites_address);
        favoritesTitle = findViewById(R.id.text_favorites_title);
        favoritesContent = findViewById(R.id.text_favorites_content);

        // The cast assumes layout_container sits directly in a LinearLayout. The margins below
        // change this params object in place, and the first layout pass reads them without a
        // setLayoutParams call.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutContainer.getLayoutParams();
        // fontScale is compared exactly with 1.15f and 1.3f, so only those two scales get larger
        // text and tighter margins. Any other value, such as 1.0 or 1.5, falls to 14dp titles and
        // 12dp content. For example, at 1.3f titles are 16dp and content is 14dp, with a 4dp start
        // margin and a 0dp end margin.
        float scale = context.getResources().getConfiguration().fontScale;
        int titleSize;
        int textSize;
        if (scale == 1.15f) {
            titleSize = 15;
            textSize = 13;
            params.setMarginStart(dp2px(getContext(), 6));
            params.setMarginEnd(dp2px(getContext(), 2));
        } else if (scale == 1.3f) {
            titleSize = 16;
            textSize = 14;
            params.setMarginStart(dp2px(getContext(), 4));
            params.setMarginEnd(dp2px(getContext(), 0));
        } else {
            titleSize = 14;
            textSize = 12;
        }

        // DIP units ignore the system font scale, so the sizes chosen above are final and the text
        // is not scaled a second time.
        homeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        homeContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        companyTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        companyContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        commonAddressTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        commonAddressContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        myLocationTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        myLocationSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        dragMapTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        dragMapContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        favoritesTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        favoritesContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * The int cast rounds toward zero; for example, 15dp at density 2.75 is 41.25 and becomes
     * 41px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public ViewGroup getCommonAddressLayout() {
        return commonAddressLayout;
    }

    @Override
    public ArrayList<RpcPoi> getCommonAddressList() {
        return commonAddressList;
    }

    @Override
    public RpcCommonPoi getCompanyAddress() {
        return companyAddress;
    }

    @Override
    public ViewGroup getDragMapLayout() {
        return dragMapLayout;
    }

    @Override
    public RpcCommonPoi getHomeAddress() {
        return homeAddress;
    }

    @Override
    public ViewGroup getMyLocationLayout() {
        return myLocationLayout;
    }

    /**
     * Any state that is not a SavedState goes straight to LinearLayout. For a SavedState the super
     * state is restored first, then setHome and setCompany run again so the text views show the
     * saved addresses or their prompts.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setHome(savedState.savedHomeAddress);
        setCompany(savedState.savedCompanyAddress);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        // Only home and company are written. The common-address list and the section visibilities
        // are not saved, so callers must set them again after recreation.
        SavedState savedState = new SavedState(superState);
        savedState.savedHomeAddress = homeAddress;
        savedState.savedCompanyAddress = companyAddress;
        return savedState;
    }

    /**
     * A list of 3 shows "3个常用地址"; a null list and an empty list both show the set-common-address
     * prompt.
     */
    @Override
    public void setCommonAddress(ArrayList<RpcPoi> addressList) {
        commonAddressList = addressList;
        if (commonAddressContent != null) {
            if (commonAddressList != null && commonAddressList.size() > 0) {
                commonAddressContent.setText(commonAddressList.size() + "个常用地址");
            } else {
                commonAddressContent.setText(R.string.poi_one_address_set_common_address);
            }
        }
    }

    @Override
    public void setCommonAddressClickListener(OnClickListener l) {
        if (commonAddressLayout != null) {
            commonAddressLayout.setOnClickListener(l);
        }
    }

    @Override
    public void setCommonAddressVisibility(int visibility) {
        if (commonAddressLayout != null) {
            commonAddressLayout.setVisibility(visibility);
        }
    }

    /**
     * With a null address, the default prompt is used when both the favorites and drag-map
     * sections are VISIBLE; otherwise the set-company prompt is used. The check reads visibility
     * at call time, so a later visibility change does not update this text.
     */
    @Override
    public void setCompany(RpcCommonPoi address) {
        companyAddress = address;
        if (companyContent != null) {
            if (address != null) {
                companyContent.setText(address.displayName);
            } else if (favoritesLayout.getVisibility() == VISIBLE && dragMapLayout.getVisibility() == VISIBLE) {
                companyContent.setText(R.string.poi_one_address_set_default);
            } else {
                companyContent.setText(R.string.poi_one_address_set_company);
            }
        }
    }

    @Override
    public void setCompanyClickListener(OnClickListener l) {
        if (companyLayout != null) {
            companyLayout.setOnClickListener(l);
        }
    }

    @Override
    public void setCompanyMoreClickListener(OnClickListener l) {
        if (companyMoreImage != null) {
            companyMoreImage.setOnClickListener(l);
        }
    }

    /**
     * Unlike most setters here, this has no null check; it relies on companyLayout having been
     * found in the constructor.
     */
    @Override
    public void setCompanyVisibility(int visibility) {
        companyLayout.setVisibility(visibility);
    }

    @Override
    public void setDragMapClickListener(OnClickListener l) {
        if (dragMapLayout != null) {
            dragMapLayout.setOnClickListener(l);
        }
    }

    @Override
    public void setDragMapVisibility(int visibility) {
        if (dragMapLayout != null) {
            dragMapLayout.setVisibility(visibility);
        }
    }

    @Override
    public void setFavoritesClickListener(OnClickListener l) {
        if (favoritesLayout != null) {
            favoritesLayout.setOnClickListener(l);
        }
    }

    @Override
    public void setFavoritesVisibility(int visibility) {
        if (favoritesLayout != null) {
            favoritesLayout.setVisibility(visibility);
        }
    }

    /**
     * Mirrors setCompany. It chooses between the display name, the default prompt and the set-home
     * prompt from the same visibility check, made at call time.
     */
    @Override
    public void setHome(RpcCommonPoi address) {
        homeAddress = address;
        if (homeContent != null) {
            if (address != null) {
                homeContent.setText(address.displayName);
            } else if (favoritesLayout.getVisibility() == VISIBLE && dragMapLayout.getVisibility() == VISIBLE) {
                homeContent.setText(R.string.poi_one_address_set_default);
            } else {
                homeContent.setText(R.string.poi_one_address_set_home);
            }
        }
    }

    /**
     * Both sections get the same value, through the two single setters.
     */
    @Override
    public void setHomeAndCompanyVisibility(int visibility) {
        setHomeVisibility(visibility);
        setCompanyVisibility(visibility);
    }

    @Override
    public void setHomeClickListener(OnClickListener l) {
        if (homeLayout != null) {
            homeLayout.setOnClickListener(l);
        }
    }

    @Override
    public void setHomeMoreClickListener(OnClickListener l) {
        if (homeMoreImage != null) {
            homeMoreImage.setOnClickListener(l);
        }
    }

    @Override
    public void setHomeVisibility(int visibility) {
        homeLayout.setVisibility(visibility);
    }

    @Override
    public void setMyLocationClickListener(OnClickListener l) {
        if (myLocationLayout != null) {
            myLocationLayout.setOnClickListener(l);
        }
    }

    @Override
    public void setMyLocationVisibility(int visibility) {
        if (myLocationLayout != null) {
            myLocationLayout.setVisibility(visibility);
        }
    }

    /**
     * false uses GONE, so the subtitle and drag-map content give up their space. Visibility is
     * only set when it differs, which skips redundant calls.
     */
    public void setShowSubTitle(boolean showSubTitle) {
        final int visibility = showSubTitle ? View.VISIBLE : View.GONE;
        if (myLocationSubtitle.getVisibility() != visibility) {
            myLocationSubtitle.setVisibility(visibility);
        }
        if (dragMapContent.getVisibility() != visibility) {
            dragMapContent.setVisibility(visibility);
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the arrows keep their space and the home and
     * company text do not shift.
     */
    @Override
    public void showHomeAndCompanyMore(boolean show) {
        ImageView viewCompanyIndicator = companyMoreImage;
        ImageView viewHomeIndicator = homeMoreImage;
        if (show) {
            viewCompanyIndicator.setVisibility(VISIBLE);
            viewHomeIndicator.setVisibility(VISIBLE);
        } else {
            viewCompanyIndicator.setVisibility(INVISIBLE);
            viewHomeIndicator.setVisibility(INVISIBLE);
        }
    }

    /**
     * Hides both divider lines and gives both icons 12dp left and 6dp right padding. It then sets
     * both layouts to width 0 and weight 1 so they split the free width of their LinearLayout
     * parent equally. Home, company and the other sections are not hidden here.
     */
    @Override
    public void showOnlyMyLocationAndDragMapView() {
        companyLine.setVisibility(GONE);
        myLocationLine.setVisibility(GONE);
        myLocationImage.setPadding(PoiSelectUtils.dip2px(getContext(), 12), 0, PoiSelectUtils.dip2px(getContext(), 6), 0);
        // The weight is only applied when the parent is a LinearLayout; otherwise only padding and
        // visibility change.
        if (myLocationLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) myLocationLayout.getLayoutParams();
            lp.width = 0;
            lp.weight = 1;
            myLocationLayout.setLayoutParams(lp);
        }
        dragMapImage.setPadding(PoiSelectUtils.dip2px(getContext(), 12), 0, PoiSelectUtils.dip2px(getContext(), 6), 0);
        if (dragMapLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dragMapLayout.getLayoutParams();
            lp.width = 0;
            lp.weight = 1;
            dragMapLayout.setLayoutParams(lp);
        }
        setMyLocationVisibility(View.VISIBLE);
        setDragMapVisibility(View.VISIBLE);
    }

    /**
     * Reads the count from the FavoriteRepository singleton on each call. Any count above zero
     * picks the common-favorites text; otherwise the set-favorites prompt is shown. Nothing here
     * listens for changes, so callers must call this again after favorites change.
     */
    @Override
    public void updateFavoritesContent() {
        long count = FavoriteRepository.getInstance().getFavoriteCount("");
        if (count > 0) {
            favoritesContent.setText(R.string.poi_one_address_favorite_common);
        } else {
            favoritesContent.setText(R.string.poi_one_address_favorite_set_common);
        }
    }

    /**
     * Carries the home and company addresses across recreation as Serializable values in a Parcel.
     * writeToParcel and createFromParcel must keep the same order, home then company.
     */
    public static class SavedState extends BaseSavedState {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source) {
                SavedState state = new SavedState(source);
                state.savedHomeAddress = null;
                state.savedCompanyAddress = null;
                // The read order must match writeToParcel: home first, then company.
                state.savedHomeAddress = (RpcCommonPoi) source.readSerializable();
                state.savedCompanyAddress = (RpcCommonPoi) source.readSerializable();
                return state;
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

        };

        public RpcCommonPoi savedHomeAddress;
        public RpcCommonPoi savedCompanyAddress;

        /**
         * Used by onSaveInstanceState; the Parcel constructor is used when the Creator restores
         * state.
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            super(source);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeSerializable(savedHomeAddress);
            dest.writeSerializable(savedCompanyAddress);
        }

    }

}
