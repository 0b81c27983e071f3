/*
 * Declares the operations of a bottom popup dialog for events, together with the dialog, listener
 * and data types it passes around. showDialog takes vote params, two show flags, an int showType
 * and an ExtendData bundle that can hold raw bytes, event detail objects and an
 * OnUpdateSpeedListener. Callers query state through isAutoShow, isEventVoteBottomViewOpen and
 * getEventVoteBottomViewEventInfo, and they forward pause and resume. FullScreenDialog keeps an
 * EventInfo so the window can report its event id. OnEventVoteViewChangedListener reports show,
 * hide and height changes keyed by event id.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.sdk.keyreport.pb.RisEventDetail;
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;
import com.didi.sdk.keyreport.unity.EventDetail;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.kwad.components.ad.splashscreen.monitor.d;

public interface IBottomPopupWindowDialog {
    /**
     * There are six show types, numbered 0 to 5. ExtendData.showType and showDialog's showType are
     * plain ints, with no enum type tying them to these values.
     */
    int SHOW_TYPE_LOAD_EVENT_DATA = 0;
    int SHOW_TYPE_EVENT_DATA = 1;
    int SHOW_TYPE_SDK_DATA = 2;
    int SHOW_TYPE_SDK_DATA_RISK_EVENT = 3;
    int SHOW_TYPE_SDK_DATA_BIG_PICTURE = 4;
    int SHOW_TYPE_SDK_DATA_BIG_PICTURE_LOAD = 5;
    float MAX_WINDOW_HEIGHT_DP = 176.5f;
    int RESPONSE_SUCCESS_CODE = 0;

    class EventInfo {
        public String eventId;
        public int subId;

        public boolean isExtendIcon;

        public  EventInfo(String eventId, int subId, boolean isExtendIcon) {
            this.eventId = eventId;
            this.subId = subId;
            this.isExtendIcon = isExtendIcon;
        }

        @NonNull
        @Override
        public String toString() {
            return "EventInfo,eventId:" + eventId + ", subId:" + subId + ", isExtendIcon:" + isExtendIcon;
        }
    }

    /**
     * Stores the EventInfo it shows and can run full screen, using the same
     * unfocusable-while-showing sequence as EventDetailLSDialog.
     */
    class FullScreenDialog extends Dialog {
        public EventInfo eventInfo;
        public boolean fullscreen;
        public boolean isHideNavigation;

        public FullScreenDialog(Context context, int themeResId,  final EventInfo eventInfo,
                                boolean fullscreen, boolean isHideNavigation) {
            super(context, themeResId);
            this.eventInfo = eventInfo;
            this.fullscreen = fullscreen;
            this.isHideNavigation = isHideNavigation;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getWindow() != null) {
                d.n(getWindow(), 0);
            }
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }

        /**
         * h goes straight into the window's layout params, so it is in pixels or a LayoutParams
         * constant such as MATCH_PARENT. A missing window or missing attributes makes this a
         * no-op.
         */
        public void resetHeight(int h) {
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams dialogWindowAttributes = dialogWindow.getAttributes();
                if (dialogWindowAttributes == null) {
                    return;
                }
                dialogWindowAttributes.height = h;
                getWindow().setAttributes(dialogWindowAttributes);
            }
        }

        public String getEventId() {
            return eventInfo.eventId;
        }

        @Override
        public void show() {
            // The window is shown unfocusable and then switched to full screen only when
            // fullscreen is set. isHideNavigation becomes the second argument to
            // openFullScreenModel.
            if (fullscreen && getWindow() != null) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            super.show();
            if (fullscreen) {
                FullscreenUtils.openFullScreenModel(getWindow(), isHideNavigation);
                FullscreenUtils.cutoutUnderP(getContext(), getWindow(), true);
                if (getWindow() != null) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
        }

    }

    /**
     * Implementers must supply the four show, hide and height callbacks; onShowEventDetail and
     * onAvoidEventClick default to doing nothing.
     */
    interface OnEventVoteViewChangedListener {
        void onShowNew(String eventId, int data);

        void onHideOld(EventInfo eventInfo);

        void onHideAll(String tag);

        void onLayoutHeightChanged(String eventId, int layoutHeight);

        default void onShowEventDetail(String eventId) {
        }

        default void onAvoidEventClick(String currentEventId, int eventType, String nextEventId) {
        }
    }

    interface CountDownFinishListener {
        void onFinish();
    }

    interface OnUpdateSpeedListener {
        int onSpeedChange();
    }


    /**
     * Mutable bundle with public fields and no constructor, so any field left unset stays null, or
     * 0 for showType.
     */
    class ExtendData {
        public EventDetail eventDetail;
        public byte[] data;
        public EventVoteDetail eventVoteDetail;

        public RisEventDetail risEventDetail;
        public OnUpdateSpeedListener updateSpeedListener;
        public int showType;
    }

    void resetCountDownTime();

    boolean isAutoShow();

    void showDialog(EventVoteParams eventVoteParams, boolean autoShow, boolean isQuickShow, int showType, ExtendData data);

    void dismiss(boolean finishType);

    boolean isEventVoteBottomViewOpen();

    EventInfo getEventVoteBottomViewEventInfo();

    void onPause();

    void onResume();
}
