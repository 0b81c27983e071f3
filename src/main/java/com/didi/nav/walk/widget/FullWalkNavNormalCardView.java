/*
 * Shows the walking-navigation guidance card: a turn icon, a GPS-state label, and one of four text
 * layouts for the next manoeuvre, or an arrival message. Callers pass navigation events to
 * updateRoadTip. It clears the plain-text summary kept in induceContent, then sends code 60 events
 * to the arrival path and all other intersection events to the road path. Each path rebuilds that
 * summary alongside the visible text. updateNavGpsView and onSkin share gpsNormal and
 * skinProvider, so a skin change repaints the GPS label to match the last reported GPS state.
 * Every update relies on the view fields found after the constructor inflates the layout.
 */
package com.didi.nav.walk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.element.draw.marker.MapHighlightSpanFactory;
import com.didi.nav.walk.R;
import com.didi.nav.walk.skin.SkinProvider;
import com.didi.nav.walk.skin.SkinRelativeLayout;
import com.didi.nav.walk.skinprovider.WalkNavDaySkinProvider;
import com.didi.nav.walk.utils.WalkDirectionIconUtil;
import com.didi.nav.walk.utils.WalkDistanceUtil;
import com.didi.nav.walk.utils.WalkLog;
import com.didi.nav.walk.utils.WalkOmegaUtil;
import com.didi.nav.walk.utils.WalkUIUtil;
import com.fenrano.hawaii.pedestrian.navi.event.BaseEvent;
import com.fenrano.hawaii.pedestrian.navi.event.IntersectionEvent;
import _COROUTINE.a_2;

public class FullWalkNavNormalCardView extends SkinRelativeLayout {
    private static final String TAG = "FullWalkNavNormalCardView";
    /**
     * Set by updateNavGpsView, true only for state 1, and read by onSkin to choose between the
     * normal and weak GPS icon and colour.
     */
    public boolean gpsNormal;
    public final Context context;
    public ImageView directionImage = null;
    public TextView navGpsView = null;
    public View firstRoundWithRoadNameLayout;
    public TextView firstRoundAloneTip;
    public TextView firstRoundRoadTip;
    public TextView firstRoundDirectionTip;
    public TextView firstRoundDistanceTip;
    public View secondRoundWithRoadNameLayout;
    public View secondRoundNextRoadTipLayout;
    public TextView secondRoundDistanceTip;
    public TextView secondRoundDirectionTip;
    public TextView secondRoundEnterTip;
    public TextView secondRoundRoadNameTip;
    public WalkNavTwoSectionTextView firstRoundWithoutRoadNameView;
    public View secondRoundWithoutRoadNameLayout;
    public TextView secondRoundWithoutRoadNameDistanceTip;
    public TextView secondRoundWithoutRoadNameDirectionTip;
    /**
     * Starts as the day skin so updateNavGpsView can resolve resource ids during construction,
     * before any onSkin call; onSkin replaces it with the active provider.
     */
    public SkinProvider skinProvider = WalkNavDaySkinProvider.getInstance();
    public WalkDirectionIconUtil walkDirectionIconUtil;
    /**
     * Plain-text version of the current tip. Each intersection event resets it to empty and the
     * layout that gets shown rebuilds it; read through getInduceContent.
     */
    public String induceContent;
    /**
     * Guards the arrival tracking call so it fires at most once per card instance, however many
     * arrival events come in.
     */
    public boolean arriveTracked;

    public FullWalkNavNormalCardView(Context context) {
        this(context, null);
    }

    public FullWalkNavNormalCardView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyle to the three-argument constructor.
        this(context, attrs, -1);
    }

    public FullWalkNavNormalCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // With a null context the layout is not inflated and every view field stays null.
        if (this.context == null) {
            WalkLog.i(TAG, "init: context is null");
            return;
        }
        inflate(context, R.layout.didi_walk_nav_full_normal_card_view, this);
        directionImage = findViewById(R.id.direction_image);
        navGpsView = findViewById(R.id.nav_gps_view);
        firstRoundWithRoadNameLayout = findViewById(R.id.first_round_with_road_name_layout);
        firstRoundAloneTip = findViewById(R.id.first_round_with_road_name_alone_tip);
        firstRoundRoadTip = findViewById(R.id.first_round_with_road_name_road_tip);
        firstRoundDirectionTip = findViewById(R.id.first_round_with_road_name_direction_tip);
        firstRoundDistanceTip = findViewById(R.id.first_round_with_road_name_distance_tip);
        secondRoundWithRoadNameLayout = findViewById(R.id.second_round_with_road_name_layout);
        secondRoundNextRoadTipLayout = findViewById(R.id.second_round_next_road_tip_layout);
        secondRoundDistanceTip = findViewById(R.id.second_round_with_road_name_distance_tip);
        secondRoundDirectionTip = findViewById(R.id.second_round_with_road_name_direction_tip);
        secondRoundEnterTip = findViewById(R.id.second_round_with_road_name_enter_tip);
        secondRoundRoadNameTip = findViewById(R.id.second_round_with_road_name_road_name_tip);
        firstRoundWithoutRoadNameView = findViewById(R.id.first_round_without_road_name_view);
        secondRoundWithoutRoadNameLayout = findViewById(R.id.second_round_without_road_name_layout);
        secondRoundWithoutRoadNameDistanceTip = findViewById(R.id.second_round_without_road_name_distance_tip);
        secondRoundWithoutRoadNameDirectionTip = findViewById(R.id.second_round_without_road_name_direction_tip);

        // Fake bold on the paint thickens the glyphs without needing a bold typeface.
        firstRoundAloneTip.getPaint().setFakeBoldText(true);
        firstRoundRoadTip.getPaint().setFakeBoldText(true);
        firstRoundDirectionTip.getPaint().setFakeBoldText(true);
        firstRoundDistanceTip.getPaint().setFakeBoldText(true);
        secondRoundDistanceTip.getPaint().setFakeBoldText(true);
        secondRoundDirectionTip.getPaint().setFakeBoldText(true);
        secondRoundEnterTip.getPaint().setFakeBoldText(true);
        secondRoundRoadNameTip.getPaint().setFakeBoldText(true);
        secondRoundWithoutRoadNameDistanceTip.getPaint().setFakeBoldText(true);
        secondRoundWithoutRoadNameDirectionTip.getPaint().setFakeBoldText(true);

        walkDirectionIconUtil = new WalkDirectionIconUtil(context);
        // Starts in the normal GPS state: empty label, white text and the normal icon.
        updateNavGpsView(1);
    }

    public String getInduceContent() {
        return induceContent;
    }

    @Override
    public void onSkin(@NonNull SkinProvider provider) {
        super.onSkin(provider);
        skinProvider = provider;
        // The weak-GPS text colour is reapplied only while GPS is weak; in the normal state the
        // label has no text and keeps the white set by updateNavGpsView.
        if (!gpsNormal) {
            MapHighlightSpanFactory.applySkinTextColor(provider, "normal_card_gps_weak_text",
                    getContext(), navGpsView);
        }
        MapHighlightSpanFactory.applySkinTextColor(provider, "normal_card_text",
                getContext(), firstRoundAloneTip);
        MapHighlightSpanFactory.applySkinTextColor(provider, "normal_card_highlight_text",
                getContext(), firstRoundRoadTip);
        MapHighlightSpanFactory.applySkinTextColor(provider, "normal_card_text",
                getContext(), firstRoundDirectionTip);
        MapHighlightSpanFactory.applySkinTextColor(provider, "normal_card_highlight_text",
                getContext(), firstRoundDistanceTip);
        MapHighlightSpanFactory.applySkinTextColor(provider, "normal_card_text",
                getContext(), secondRoundDistanceTip);
        MapHighlightSpanFactory.applySkinTextColor(provider, "normal_card_highlight_text",
                getContext(), secondRoundDirectionTip);
        MapHighlightSpanFactory.applySkinTextColor(provider, "normal_card_text",
                getContext(), secondRoundEnterTip);
        MapHighlightSpanFactory.applySkinTextColor(provider, "normal_card_highlight_text",
                getContext(), secondRoundRoadNameTip);
        MapHighlightSpanFactory.applySkinTextColor(provider, "normal_card_highlight_text",
                getContext(), secondRoundWithoutRoadNameDistanceTip);
        MapHighlightSpanFactory.applySkinTextColor(provider, "normal_card_text",
                getContext(), secondRoundWithoutRoadNameDirectionTip);

        // update gps view icon
        int resInt;
        if (gpsNormal) {
            resInt = skinProvider.getResourceInt("normal_card_gps");
        } else {
            resInt = skinProvider.getResourceInt("normal_card_gps_weak");
        }
        // Resolves the icon from the new skin's resource id; gpsNormal decides which of the two
        // keys is looked up.
        Drawable drawable = ContextCompat.getDrawable(getContext(), resInt);
        int size = WalkUIUtil.dip(context, 13);
        // setCompoundDrawables draws with the drawable's own bounds, so a 13dp square is set
        // first; the icon goes in the right slot with 2dp padding.
        drawable.setBounds(0, 0, size, size);
        navGpsView.setCompoundDrawablePadding(WalkUIUtil.dip(context, 2));
        navGpsView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 更新GPS 状态提示
     **/
    public void updateNavGpsView(int navGpsState) {
        if (context == null) {
            WalkLog.i(TAG, "updateNavGpsView:context is null");
            return;
        }

        // Only state 1 counts as normal; any other value, for example 0 or 2, shows the weak-GPS
        // tip.
        gpsNormal = navGpsState == 1;

        int resInt;
        int textColorInt;
        String tip;
        if (gpsNormal) {
            resInt = skinProvider.getResourceInt("normal_card_gps");
            // R.color.white is a colour resource id, while the weak branch takes its text colour
            // id from the skin; both are resolved to a colour below.
            textColorInt = R.color.white;
            tip = "";
        } else {
            resInt = skinProvider.getResourceInt("normal_card_gps_weak");
            textColorInt = skinProvider.getResourceInt("normal_card_gps_weak_text");
            tip = context.getResources().getString(R.string.didi_walk_nav_gps_weak_tip);
        }
        navGpsView.setTextColor(context.getResources().getColor(textColorInt));
        navGpsView.setText(tip);
        // Same 13dp icon and 2dp padding as onSkin, so both paths size and place the GPS icon
        // identically.
        Drawable drawable = context.getResources().getDrawable(resInt);
        int size = WalkUIUtil.dip(context, 13);
        drawable.setBounds(0, 0, size, size);
        navGpsView.setCompoundDrawablePadding(WalkUIUtil.dip(context, 2));
        navGpsView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 更新导航提示信息
     **/
    public void updateRoadTip(BaseEvent event, ArriveEventParams arriveEventParams) {
        // Non-intersection events return before induceContent is cleared, so the card and its
        // summary keep the previous tip.
        if (!(event instanceof IntersectionEvent)) {
            WalkLog.i(TAG, "updateRoadTip: event is wrong");
            return;
        }

        // Cleared before branching so a branch that returns early or builds no text leaves an
        // empty summary rather than a stale one.
        induceContent = "";
        IntersectionEvent intersectionEvent = (IntersectionEvent) event;
        // Code 60 is drawn from the arrival parameters; every other code is drawn from the event's
        // own fields.
        if (intersectionEvent.getCode() == 60) {
            updateArriveInfo(arriveEventParams);
        } else {
            updateRoadNavInfo(intersectionEvent);
        }
    }

    /**
     * 更新到达信息
     **/
    private void updateArriveInfo(ArriveEventParams arriveEventParams) {
        // The views stay as they were, and induceContent stays empty because updateRoadTip cleared
        // it.
        if (arriveEventParams == null) {
            WalkLog.i(TAG, "updateArriveInfo: arriveEventParams is null");
            return;
        }
        WalkLog.i(TAG, "updateArriveInfo: " + arriveEventParams.toString());
        // The arrival icon key is always "60", the same text the road path would build for a
        // positive code of 60.
        int avoidCode = 60;
        String tips = avoidCode + "";
        if (!TextUtils.isEmpty(tips)) {
            Bitmap bitmap = walkDirectionIconUtil.getWalkDirectionIcon(tips);
            directionImage.setImageBitmap(bitmap);
        }
        // Only the two-section view stays visible: its first text is the arrival string and its
        // second the destination name.
        firstRoundWithRoadNameLayout.setVisibility(View.GONE);
        secondRoundWithRoadNameLayout.setVisibility(View.GONE);
        firstRoundWithoutRoadNameView.setVisibility(View.VISIBLE);
        secondRoundWithoutRoadNameLayout.setVisibility(View.GONE);
        String currentContent = context.getResources().getString(R.string.didi_walk_normal_card_dao_da);
        firstRoundWithoutRoadNameView.setFirstText(currentContent);
        // Without an end POI the second text keeps whatever it showed before and induceContent
        // remains empty.
        if (arriveEventParams.mEndPoi != null) {
            // A null or empty POI name falls back to the generic destination string.
            String destName = TextUtils.isEmpty(arriveEventParams.mEndPoi.name)
                    ? context.getResources().getString(R.string.didi_walk_nav_destination_text) : arriveEventParams.mEndPoi.name;
            firstRoundWithoutRoadNameView.setSecondText(destName);
            induceContent = currentContent + destName;
        }
        // The flag is set before the call, so repeated code-60 events on the same card never
        // report arrival twice.
        if (!arriveTracked) {
            arriveTracked = true;
            WalkOmegaUtil.trackWalkNavArriveAuto(arriveEventParams.mUserId, arriveEventParams.mTripId,
                    arriveEventParams.mEda, arriveEventParams.mEta, "2D");
        }
    }

    /**
     * 更新路径导航信息
     **/
    private void updateRoadNavInfo(IntersectionEvent intersectionEvent) {
        WalkLog.i(TAG, "updateRoadNavInfo: " + intersectionEvent.toString());
        int code = intersectionEvent.getCode();
        int subCode = intersectionEvent.getSubCode();
        int left = intersectionEvent.getLeft();
        String nextRoadName = intersectionEvent.getNextRoadName();
        String curRoadName = intersectionEvent.getCurrentRoadName();
        String directionText = intersectionEvent.getCodeName();

        String tips = "";
        // Icon key: a positive code becomes its decimal text, except 93, which maps to "1". A zero
        // or negative code uses the key a_2.e builds from subCode. Example: code 12 gives "12",
        // code 93 gives "1".
        if (code > 0) {
            if (code == 93) {
                tips = 1 + "";
            } else {
                tips = code + "";
            }
        } else {
            tips = a_2.e(subCode, "sub");
        }
        // An empty key leaves the previous icon in place.
        if (!TextUtils.isEmpty(tips)) {
            Bitmap bitmap = walkDirectionIconUtil.getWalkDirectionIcon(tips);
            directionImage.setImageBitmap(bitmap);
        }
        WalkLog.i(TAG, "setTipIcon: code = " + (code) + ", subCode = " + (subCode) + ", iconKey = " + (tips));

        // All four layouts are hidden first so that only the one chosen below is visible
        // afterwards.
        firstRoundWithRoadNameLayout.setVisibility(View.GONE);
        secondRoundWithRoadNameLayout.setVisibility(View.GONE);
        firstRoundWithoutRoadNameView.setVisibility(View.GONE);
        secondRoundWithoutRoadNameLayout.setVisibility(View.GONE);

        final int firstRoundWithRoadName = 1;
        final int secondRoundWithRoadName = 2;
        final int firstRoundWithoutRoadName = 3;
        final int secondRoundWithoutRoadName = 4;
        int showType;
        // Code 93 selects the first-round layouts and tests the current road name; every other
        // code selects the second-round layouts and tests the next road name. The variant without
        // a road name is used when that name is null or empty.
        if (code == 93) {
            if (TextUtils.isEmpty(curRoadName)) {
                showType = firstRoundWithoutRoadName;
            } else {
                showType = firstRoundWithRoadName;
            }
        } else {
            if (TextUtils.isEmpty(nextRoadName)) {
                showType = secondRoundWithoutRoadName;
            } else {
                showType = secondRoundWithRoadName;
            }
        }
        switch (showType) {
            case firstRoundWithRoadName:
                firstRoundWithRoadNameLayout.setVisibility(View.VISIBLE);
                firstRoundRoadTip.setText(curRoadName);
                firstRoundDirectionTip.setText(directionText);
                // First-round layouts format the distance with the false flag; second-round
                // layouts use true.
                firstRoundDistanceTip.setText(WalkDistanceUtil.setDistanceFormat(left, false));
                String onRoadContent = "";
                if (context != null) {
                    // Summary is the didi_walk_normal_card_yan string, then the current road, the
                    // direction text and the distance.
                    onRoadContent = context.getResources().getString(R.string.didi_walk_normal_card_yan)
                            + curRoadName + directionText + WalkDistanceUtil.setDistanceFormat(left, false);
                    induceContent = onRoadContent;
                }
                break;
            case secondRoundWithRoadName:
                secondRoundWithRoadNameLayout.setVisibility(View.VISIBLE);
                // TextUtils.equals accepts nulls. When the next road equals the current one, the
                // entering-road row is hidden and left out of the summary.
                boolean hideNextRoadView = TextUtils.equals(curRoadName, nextRoadName);
                secondRoundNextRoadTipLayout.setVisibility(hideNextRoadView ? View.GONE : View.VISIBLE);
                secondRoundDistanceTip.setText(WalkDistanceUtil.setDistanceFormat(left, true));
                secondRoundDirectionTip.setText(directionText);
                secondRoundRoadNameTip.setText(nextRoadName);
                String diffRoadContent = "";
                if (context != null && !hideNextRoadView) {
                    diffRoadContent = context.getResources().getString(R.string.didi_walk_normal_card_jin_ru) + nextRoadName;
                }
                // Summary order is distance, direction, then the optional entering-road phrase;
                // when the road does not change, only distance plus direction remain.
                induceContent = WalkDistanceUtil.setDistanceFormat(left, true) + directionText + diffRoadContent;
                break;
            case firstRoundWithoutRoadName:
                firstRoundWithoutRoadNameView.setVisibility(View.VISIBLE);
                firstRoundWithoutRoadNameView.setFirstText(directionText);
                firstRoundWithoutRoadNameView.setSecondText(WalkDistanceUtil.setDistanceFormat(left, false));
                // Summary mirrors the two sections: direction text first, then distance.
                induceContent = directionText + WalkDistanceUtil.setDistanceFormat(left, false);
                break;
            case secondRoundWithoutRoadName:
                secondRoundWithoutRoadNameLayout.setVisibility(View.VISIBLE);
                secondRoundWithoutRoadNameDistanceTip.setText(WalkDistanceUtil.setDistanceFormat(left, true));
                secondRoundWithoutRoadNameDirectionTip.setText(directionText);
                // Summary is distance followed by direction, the same order as the two text views.
                induceContent = WalkDistanceUtil.setDistanceFormat(left, true) + directionText;
                break;
            default:
                break;
        }
    }

    /**
     * Holder for arrival data. updateArriveInfo shows the end POI's name, sends mUserId, mTripId,
     * mEda and mEta to tracking, and logs toString.
     */
    public static class ArriveEventParams {
        public NaviPoi mEndPoi;
        public String mUserId;
        public String mRouteId;
        public String mTripId;
        public String mEta;
        public String mEda;

        @Override
        public String toString() {
            return "ArriveEventParams{" +
                    "mEndPoi=" + mEndPoi +
                    ", mUserId='" + mUserId + '\'' +
                    ", mRouteId='" + mRouteId + '\'' +
                    ", mTripId='" + mTripId + '\'' +
                    ", mEta='" + mEta + '\'' +
                    ", mEda='" + mEda + '\'' +
                    '}';
        }
    }
}
