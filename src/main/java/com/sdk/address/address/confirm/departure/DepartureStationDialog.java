/*
 * Holds one shared station entrance card from MapFlowCardManger (key station_entrance_type, card
 * type 3), attaches it hidden to a host container, and slides it up when shown.
 * upDateStationV3Card passes station data and the selected POI to the manager's
 * StationCardParentView. It skips a repeat of the same trace and POI, and resets the card's view
 * mode when the trace changes. Events from that card come back through stationCardListener, which
 * forwards each one to the current OnFlightTrainListener. hide and release forget the stored POI
 * and trace, so the next update is always applied.
 */
package com.sdk.address.address.confirm.departure;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.map.element.card.IMapFlowSceneInfo;
import com.didi.map.element.card.MapFlowCardManger;
import com.didi.map.element.card.MapFlowSceneParam;
import com.didi.map.element.card.entity.MapFlowCardOutPutModel;
import com.didi.map.element.card.entity.MapFlowControllCallback;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.didi.map.element.card.station.view.StationCardParentView;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.util.TextUtil;
import com.sdk.address.animation.AnimationInterPolatorManager;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.BizUtil;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV3FunctionArea;
import com.sdk.poibase.model.poi.StationV3Info;

public class DepartureStationDialog {

    public static DepartureStationDialog instance = null;
    public View view;
    public OnFlightTrainListener listener;
    public ObjectAnimator animator;

    public RpcPoiBaseInfo poiBaseInfo;
    public String traceId = "empty";
    public boolean showInvalidPoi = false;

    public interface OnFlightTrainListener {
        void onGoSug();

        void onStationDialogShow();

        void updateDepartureBubble(boolean needShow);

        void onConfirmButtonClick();

        void onSelectFunctionArea(StationV3FunctionArea functionAreaLabel);

        void onConfirmSelectItem(RpcPoi poi);

        void onSelect(int position, StationFencePoi item);
    }

    /**
     * Replaces the listener on every call, even on an existing instance, so the latest caller gets
     * the card events.
     */
    public static DepartureStationDialog getInstance(OnFlightTrainListener listener) {
        if (instance == null) {
            instance = new DepartureStationDialog();
        }
        instance.setOnFlightTrainListener(listener);
        return instance;
    }

    public static DepartureStationDialog getInstance() {
        if (instance == null) {
            instance = new DepartureStationDialog();
        }
        return instance;
    }

    /**
     * Restarts the slide from the view's current height to 0 over 200 ms; a running animation is
     * cancelled first so two animators do not both drive translationY.
     */
    public final void slideIn() {
        if (null == view) {
            return;
        }

        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
        animator.setDuration(200);
        animator.setInterpolator(AnimationInterPolatorManager.getInstance().getDecelerateBezierInterpolator());
        animator.start();
    }

    public void hide() {
        // With no stored POI, the next upDateStationV3Card skips its duplicate check and always
        // passes the data on.
        poiBaseInfo = null;
        traceId = "empty";
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
    }

    public void initView(ViewGroup parentView) {
        // Any existing view returns here, even if it is no longer inside parentView, so release()
        // has to run before a new card can be attached.
        if (view != null) {
            return;
        }
        MapFlowControllCallback mapFlowControllCallback = new MapFlowControllCallback() {
            @Override
            public boolean isCardDialogShow() {
                return view != null && view.getVisibility() == View.VISIBLE;
            }

            @Override
            public void onAddressNotExists() {
                // Unlike onCloseCardDialog, this leaves the card's visibility as it is and only
                // notifies the listener.
                if (listener != null) {
                    listener.onGoSug();
                }
            }

            @Override
            public void onCloseCardDialog() {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        };
        MapFlowInputConfig mapFlowInputConfig = new MapFlowInputConfig("station_entrance_type", mapFlowControllCallback);
        mapFlowInputConfig.setCardType(3);
        MapFlowCardOutPutModel model = MapFlowCardManger.getInstance().getMapFlowOutPutModel(mapFlowInputConfig);
        if (model == null) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            return;
        }
        view = model.getView();
        if (view != null && parentView != null) {
            parentView.removeAllViews();
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            parentView.addView(view);
        }
        if (view != null) {
            // The card is attached hidden and appears only through show() or showWithAnim().
            view.setVisibility(View.GONE);
        }

        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            ViewGroup.MarginLayoutParams leftMarginLayoutParams = null;
            // Missing params are replaced by full-width, wrap-content margin params; params of a
            // non-margin type are left as they are, so no top margin is set then.
            if (layoutParams == null) {
                leftMarginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                leftMarginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            }
            if (leftMarginLayoutParams != null) {
                // Sets a 10 dp top gap, converted to pixels for this view's context.
                leftMarginLayoutParams.topMargin = PoiSelectUtils.dip2px(view.getContext(), (float) 10);
                view.setLayoutParams(leftMarginLayoutParams);
            }
        }
    }

    public boolean isShow() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void release() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (animator != null) {
            animator.cancel();
        }
        poiBaseInfo = null;
        traceId = "empty";
        instance = null;
        view = null;
        // The manager drops its card as well, so a later initView asks for a new one.
        MapFlowCardManger.getInstance().clearCardView("station_entrance_type");
    }

    public void setOnFlightTrainListener(OnFlightTrainListener listener) {
        this.listener = listener;
    }

    public void setShowInvalidPoi(boolean showInvalidPoi) {
        this.showInvalidPoi = showInvalidPoi;
    }

    public void setTouchEnable(Context context, boolean enable) {
        // Does nothing while the card is hidden, so a change asked for then is not applied on a
        // later show.
        if (isShow()) {
            MapFlowCardManger.getInstance().getStationCardParentView(context).setTouchEnable(enable);
        }
    }

    public void show() {
        if (view == null) {
            return;
        }
        // Notifies and slides in only on a change from hidden to visible; here the animation
        // starts before VISIBLE is set, while showWithAnim sets VISIBLE first.
        if (view.getVisibility() != View.VISIBLE) {
            MapFlowCardManger.getInstance().notifyCardDialogShowOrDissmiss("station_entrance_type", true);
            slideIn();
        }

        view.setVisibility(View.VISIBLE);
    }

    public void showWithAnim() {
        if (view == null) {
            return;
        }

        // An already visible card returns here without notifying, animating or setting visibility.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }

        if (view.getVisibility() != View.VISIBLE) {
            MapFlowCardManger.getInstance().notifyCardDialogShowOrDissmiss("station_entrance_type", true);
        }
        view.setVisibility(View.VISIBLE);
        slideIn();
    }

    public void upDateStationV3Card(StationV3Info infoByPoiType, final PoiSelectParam PoiSelectParam, RpcPoiBaseInfo InpoiBaseInfo, Context context) {
        boolean shouldResetMode = false;
        // 相同的 POI 点比较
        if (poiBaseInfo != null && InpoiBaseInfo != null && !TextUtil.isEmpty(traceId)) {
            // A different trace (compared ignoring case; a null incoming trace counts as
            // different) lets the update through and resets the mode at the end. The same trace
            // with the same poi_id returns. Example: with t1/p1 stored, incoming t1/p1 returns,
            // t1/p2 updates without a reset, and t2/p1 updates and resets.
            if (!traceId.equalsIgnoreCase(infoByPoiType.traceId)) {
                shouldResetMode = true;
            } else if (poiBaseInfo.poi_id.equalsIgnoreCase(InpoiBaseInfo.poi_id)) {
                return;
            }
        }
        // Stored before the manager call, so the next update is compared against this one.
        poiBaseInfo = InpoiBaseInfo;
        traceId = infoByPoiType.traceId;
        MapFlowSceneParam param = new MapFlowSceneParam();
        param.entrancePageId = PoiSelectParam.entrancePageId;
        param.pageId = "pickupconfirm";
        // Read when called, so the card gets whatever departure address the store holds at that
        // moment, or null if it has none; the phone number comes from the param given here.
        param.sceneInfo = new IMapFlowSceneInfo() {
            @Override
            public RpcPoi getDepartureAddress() {
                DepartureAddress address = DepartureLocationStore.getInstance().getDepartureAddress();
                if (address == null) {
                    return null;
                }
                return address.getAddress();
            }

            @Override
            public String getPhoneNum() {
                return PoiSelectParam.phoneNum;
            }
        };
        param.showInvalidPoi = showInvalidPoi;
        // The station view is looked up from the manager by context on each use; this class keeps
        // no reference to it.
        MapFlowCardManger.getInstance().getStationCardParentView(context).updateStationView(BizUtil.getAddressFromPoiselectParam(PoiSelectParam), param, infoByPoiType, poiBaseInfo,
                stationCardListener
        );
        if (shouldResetMode) {
            // Runs only when the trace changed, after the new data has been handed over.
            MapFlowCardManger.getInstance().getStationCardParentView(context).updateViewMode(3, false);
        }
    }

    /**
     * Passed to the station view on each update; every callback checks listener at call time, so
     * events that arrive while no listener is set are dropped.
     */
    public final StationCardParentView.OnStationCardDataListener stationCardListener = new StationCardParentView.OnStationCardDataListener() {

        @Override
        public void onStationDialogShow() {
            if (listener != null) {
                listener.onStationDialogShow();
            }
        }

        @Override
        public void upDateDepartureBubble(boolean needShow) {
            if (listener != null) {
                listener.updateDepartureBubble(needShow);
            }
        }

        @Override
        public void onConfirmButtonClick() {
            if (listener != null) {
                listener.onConfirmButtonClick();
            }
        }

        @Override
        public void onSelectFunctionArea(StationV3FunctionArea functionAreaLabel) {
            if (listener != null) {
                listener.onSelectFunctionArea(functionAreaLabel);
            }
        }

        @Override
        public void onConfirmSelectItem(RpcPoi poi) {
            if (listener != null) {
                listener.onConfirmSelectItem(poi);
            }
        }

        @Override
        public void onConfirmGuideClick() {

        }
    };
}
