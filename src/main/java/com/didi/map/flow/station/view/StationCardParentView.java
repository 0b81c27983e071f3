/*
 * Hosts a two-page station card, a welcome page and a function-area data list, inside one layout
 * and switches between them with 250 ms fade-and-slide animations. bindData must run first: it
 * stores the address, scene and POI inputs, builds one tracking entity from them and hands that
 * same entity and the station info to both pages. Clicks on either page arrive through the two
 * inner listener fields, which call switchPage or forward to the external data listener and the
 * optional card config listener. Visibility changes of the data list are reported outward through
 * onCardVisibilityChanged.
 */
package com.didi.map.flow.station.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.station.model.MapStationTrackEntity;
import com.didi.map.flow.station.model.StationCardConfig;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.poi.StationV2Info;

import java.util.ArrayList;
import java.util.Collection;

public class StationCardParentView extends RelativeLayout {

    /**
     * Callback for the card's host, receiving area selections from the data list and a flag each
     * time the card reports the data list as shown or hidden.
     */
    public interface OnStationCardDataListener {
        void onFunctionAreaSelected(StationV2FunctionAreaList s, StationV2FunctionArea item);

        void onCardVisibilityChanged(boolean visible);
    }

    /**
     * Both child pages are found in the inflated layout by initView, so they are non-null once any
     * constructor returns.
     */
    private StationCardDataListView dataListView = null;
    private StationCardWelcomView welcomView = null;
    private AddressParam addressParam;
    private MainPageSceneParam mainPageSceneParam;
    private RpcPoiBaseInfo poiBaseInfo;
    /**
     * One entity shared with both pages and passed to every tracking call here; it stays null
     * until bindData runs.
     */
    private MapStationTrackEntity trackEntity;
    /** Set once bindData has handed the station info to both pages. */
    private boolean dataBound;
    /**
     * Records the last page number given to switchPage.
     */
    private int currentPage = 0;
    private OnStationCardDataListener dataListener = null;
    /**
     * Optional; every use checks both it and its stationCardListener for null, so without it the
     * exit and close clicks do nothing beyond the page's own tracking.
     */
    private StationCardConfig cardConfig = null;

    public StationCardParentView(Context context) {
        super(context);
        initView();
    }

    public StationCardParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StationCardParentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * The four fields must be assigned before buildTrackEntity, because it reads poiBaseInfo,
     * mainPageSceneParam and addressParam; calling it earlier would leave the entity's ids at
     * their defaults.
     */
    public final void bindData(AddressParam addressParam, MainPageSceneParam mainPageSceneParam,
                               StationV2Info stationInfo, RpcPoiBaseInfo poiBaseInfo, OnStationCardDataListener dataListener) {
        this.dataListener = dataListener;
        this.addressParam = addressParam;
        this.mainPageSceneParam = mainPageSceneParam;
        this.poiBaseInfo = poiBaseInfo;
        this.trackEntity = buildTrackEntity();
        dataListView.bindData(stationInfo, this.trackEntity);
        dataListView.setSelectedPoi(poiBaseInfo);
        welcomView.bindInfo(stationInfo, this.trackEntity);
        dataBound = true;
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children directly to this view, which
        // is why the page lookups below can search rootView.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.map_station_card_parent_view, this);
        // Replaces any layout params given by the caller with full width and content height.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        setBackgroundResource(R.drawable.map_station_dialog_parent_view_bg);
        this.dataListView = rootView.findViewById(R.id.station_data_list_page);
        this.dataListView.setOnStationListlistener(dataListListener);
        this.welcomView = rootView.findViewById(R.id.station_welcome_page);
        this.welcomView.setOnStationWelcomePagelistener(welcomPageListener);
    }

    /**
     * Page 0 shows the welcome page, 1 animates to the data list, 2 shows the data list directly.
     */
    public final void switchPage(int page, boolean animation) {
        this.currentPage = page;
        // Values other than 0, 1 or 2 only update currentPage and change nothing on screen.
        switch (page) {
            case 0:
                welcomView.setAlpha(1f);
                // The animator starts the welcome alpha from 0 again, so the welcome page fades in
                // while the data list slides out.
                showWelcomePage();
                MapFlowOmegaUtils.trackWelcomeCardShow(trackEntity);
                if (dataListener != null) {
                    dataListener.onCardVisibilityChanged(false);
                }
                break;
            case 1:
                MapFlowOmegaUtils.trackFunctionCardShow(trackEntity, 1);
                dataListView.setAlpha(1f);
                // Resets the data list's scroll flag so each showing starts from a fresh state;
                // setBackButtonMode(true) follows in the animation's start callback.
                dataListView.setHasScrolled(false);
                dataListView.setPageMode(1);
                showDataListPage();
                if (dataListener != null) {
                    dataListener.onCardVisibilityChanged(true);
                }
                break;
            // Shows the data list with no animation: both pages are reset to full alpha, the
            // list's offset is cleared because a previous slide-out leaves it shifted, and the
            // back button is turned off since there is no welcome page to return to.
            case 2:
                MapFlowOmegaUtils.trackFunctionCardShow(trackEntity, 2);
                dataListView.setHasScrolled(false);
                dataListView.setAlpha(1f);
                dataListView.setTranslationX(0f);
                welcomView.setAlpha(1f);
                welcomView.setVisibility(View.GONE);
                dataListView.setVisibility(View.VISIBLE);
                dataListView.setPageMode(2);
                dataListView.setBackButtonMode(false);
                if (dataListener != null) {
                    // The visible notice is sent one second later, on the looper of the calling
                    // thread, and the delay is not cancelled if the page changes in between.
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dataListener.onCardVisibilityChanged(true);
                        }
                    }, 1000);
                }
                break;
        }
    }

    public String getBubbleText() {
        return dataListView.getBubbleText();
    }

    private void showWelcomePage() {
        AnimatorSet animatorSet = new AnimatorSet();
        Collection<Animator> animatorList = new ArrayList<Animator>();
        // The slide distance is 17% of the screen width, for example 0.17 × 1080 px = 183.6 px.
        int screenWidth = getScreenWidth(getContext());
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        ObjectAnimator animatorWelcomView = ObjectAnimator.ofPropertyValuesHolder(welcomView,
                new PropertyValuesHolder[]{holder1});
        animatorWelcomView.setDuration(250);
        animatorList.add(animatorWelcomView);
        // The data list slides right by that distance while fading out, and keeps that offset
        // after the animation ends.
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("TranslationX", 0, screenWidth * 0.17f);
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        ObjectAnimator animatorDataView = ObjectAnimator.ofPropertyValuesHolder(dataListView,
                new PropertyValuesHolder[]{holder2, holder3});
        animatorDataView.setDuration(250);
        animatorList.add(animatorDataView);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                // The welcome page is made visible only when the animation starts, so it is not
                // shown before its fade begins.
                welcomView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Alpha is reset before hiding so the list is opaque the next time it is shown;
                // until this runs isDataListShowing still returns true.
                dataListView.setAlpha(1f);
                dataListView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // On cancel both pages are returned to full alpha so neither stays half faded.
                welcomView.setAlpha(1f);
                dataListView.setAlpha(1f);
            }
        });
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    private void showDataListPage() {

        AnimatorSet animatorSet = new AnimatorSet();
        Collection<Animator> animatorList = new ArrayList<Animator>();

        int screenWidth = getScreenWidth(getContext());

        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        ObjectAnimator animatorWelcomView = ObjectAnimator.ofPropertyValuesHolder(welcomView,
                new PropertyValuesHolder[]{holder1});
        animatorWelcomView.setDuration(250);
        animatorList.add(animatorWelcomView);
        // Mirror of the welcome transition: the list slides in from 17% of the screen width to 0
        // while fading in, which also clears the offset left by a slide-out.
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("TranslationX", screenWidth * 0.17f, 0);
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        ObjectAnimator animatorDataView = ObjectAnimator.ofPropertyValuesHolder(dataListView,
                new PropertyValuesHolder[]{holder2, holder3});
        animatorDataView.setDuration(250);
        animatorList.add(animatorDataView);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                dataListView.setVisibility(View.VISIBLE);
                dataListView.setBackButtonMode(true);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The welcome page is restored to full alpha before being hidden so a later switch
                // back starts from a clean state.
                welcomView.setAlpha(1f);
                welcomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                welcomView.setAlpha(1f);
                dataListView.setAlpha(1f);
            }
        });
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    /**
     * Receives the data list's clicks: area selections go to the host, back returns to the welcome
     * page, and exit and confirm go to the card config listener.
     */
    private StationCardDataListView.OnMapStationDataListListener dataListListener = new StationCardDataListView.OnMapStationDataListListener() {

        @Override
        public final void onFunctionAreaSelected(StationV2FunctionAreaList s, StationV2FunctionArea item) {
            if (dataListener != null) {
                dataListener.onFunctionAreaSelected(s, item);
            }
        }

        @Override
        public final void onNotInAirportClick() {
            if (cardConfig != null && cardConfig.stationCardListener != null) {
                cardConfig.stationCardListener.onExitStation();
            }
        }

        @Override
        public final void onBackClick() {
            // switchPage(0) already reports hidden to the host, and the call below reports it
            // again.
            switchPage(0, false);
            if (dataListener != null) {
                dataListener.onCardVisibilityChanged(false);
            }
        }

        @Override
        public final void onConfirmClick() {
            if (cardConfig != null && cardConfig.stationCardListener != null) {
                // Closing the card is left to the config listener; this view only reports the data
                // list as hidden.
                cardConfig.stationCardListener.onCloseCard();
            }
            if (dataListener != null) {
                dataListener.onCardVisibilityChanged(false);
            }
        }
    };

    /**
     * Receives the welcome page's clicks: confirm starts the animated move to the data list, and
     * the exit click goes to the card config listener.
     */
    private StationCardWelcomView.OnMapStationWelcomePageListener welcomPageListener = new StationCardWelcomView.OnMapStationWelcomePageListener() {

        @Override
        public final void onNotInAirportClicked() {
            if (cardConfig != null && cardConfig.stationCardListener != null) {
                cardConfig.stationCardListener.onExitStation();
            }
        }

        @Override
        public final void onConfirmClicked() {
            switchPage(1, false);
        }
    };

    /**
     * Copies ids from whichever inputs are present; any missing input or nested object leaves the
     * matching fields at their default values.
     */
    private MapStationTrackEntity buildTrackEntity() {
        MapStationTrackEntity entity = new MapStationTrackEntity();
        if (poiBaseInfo != null) {
            entity.poiId = poiBaseInfo.poi_id;
            entity.searchId = poiBaseInfo.searchId;
        }
        if (mainPageSceneParam != null && mainPageSceneParam.pinInfo != null) {
            entity.pinType = mainPageSceneParam.pinInfo.getType();
        }
        if (addressParam != null && addressParam.currentAddress != null) {
            entity.cityId = addressParam.currentAddress.city_id;
        }
        return entity;
    }

    private int getScreenWidth(Context context) {
        // Reads the default display width in pixels through the window service, not the width of
        // this view.
        int width = ((WindowManager) SystemUtils.getSystemService(context, Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        return width;
    }

    public void setCardConfig(StationCardConfig cardConfig) {
        this.cardConfig = cardConfig;
    }

    /**
     * Reports the list's visibility flag, which is already VISIBLE as a slide-in starts and stays
     * VISIBLE until a slide-out ends.
     */
    public final boolean isDataListShowing() {
        if (dataListView != null) {
            return dataListView.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    public final boolean isDataBound() {
        return dataBound;
    }
}
