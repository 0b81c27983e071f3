/*
 * Shows event detail as a full-screen dialog whose only content is one EventDetailView, filled
 * from the EventDetailViewParams given at construction. The first show() runs onCreate, which
 * builds the view, stretches the window to the screen and hands the params to initDialogParams. If
 * the params are rejected, the dialog closes itself right after it appears. Taps on the view, the
 * back key and rejected params all close through onCloseDialog, which releases the view before
 * dismissing.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.sdk.keyreport.R;

public class EventDetailLSDialog extends Dialog implements EventDetailView.DialogListener {
    public EventDetailView eventDetailView;
    public final Context context;
    public final EventDetailViewParams params;

    public static boolean sEventDetailDialogShow = false;
    public static boolean sEventDialogShow = false;

    public EventDetailLSDialog(@NonNull Context context, EventDetailViewParams params) {
        super(context, R.style.event_detail_popup_dialog);
        this.context = context;
        this.params = params;
    }

    /**
     * Needs eventDetailView, so it can run only after onCreate has built it. Missing vote detail,
     * attrs or fix info, or an empty event id, closes the dialog once shown instead of leaving a
     * half-filled view.
     */
    public void initDialogParams(EventDetailViewParams params) {
        if (params == null || params.getEventVoteDetail() == null || params.getOmegaAttrs() == null
                || params.getFixInfo() == null || TextUtils.isEmpty(params.getEventId())) {
            // Called from onCreate inside show(), where dismiss does nothing yet, so the close
            // waits until the view is attached to the shown window.
            eventDetailView.post(new Runnable() {
                @Override
                public void run() {
                    onCloseDialog();
                }
            });
        } else {
            eventDetailView.setParams(params, this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onCloseDialog();
    }

    /**
     * releaseView runs before dismiss, and any exception from either call is swallowed, so a close
     * from a click handler, the back key or a posted runnable never propagates an error.
     */
    @Override
    public void onCloseDialog() {
        try {
            eventDetailView.releaseView();
            this.dismiss();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Must exist before initDialogParams at the end of onCreate, which either posts to this
        // view or passes the params into it.
        eventDetailView = new EventDetailView(context);
        setContentView(eventDetailView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A click on the full-screen view that no child consumes closes the dialog.
        eventDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseDialog();
            }
        });
        final Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.report_style_dialog_animation);
            WindowManager.LayoutParams attrs = window.getAttributes();
            // Both dimensions are MATCH_PARENT so the dialog window spans the whole screen.
            attrs.height = ViewGroup.LayoutParams.MATCH_PARENT;
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attrs);
        }
        initDialogParams(params);
    }

    @Override
    public void show() {
        // The window is unfocusable while it appears and gets focus back only after
        // FullscreenUtils has applied its settings. super.show() is also where onCreate runs the
        // first time.
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        FullscreenUtils.openFullScreenModel(getWindow(), false);
        FullscreenUtils.cutoutUnderP(getContext(), getWindow(), true);
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
