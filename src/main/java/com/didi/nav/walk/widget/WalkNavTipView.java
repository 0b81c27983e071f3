/*
 * Shows a full-screen tip made of one message line and one confirm button, and picks the message
 * by an integer type code. Every constructor ends in the three-argument one, which inflates the
 * layout and looks up the two child views. Callers then attach a click handler with
 * setOnConfirmClickListener and choose the text with setTipViewText. Both of these methods work on
 * the views found during construction, and those views are assigned only when the constructor got
 * a non-null context.
 */
package com.didi.nav.walk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.nav.walk.R;
import com.didi.nav.walk.api.OrderStatusParams;
import com.didi.nav.walk.utils.WalkLog;

public class WalkNavTipView extends RelativeLayout {
    /**
     * Message view and button, found in the inflated layout and exposed so callers can reach them
     * directly.
     */
    public TextView tipText;
    public TextView confirmButton;

    public WalkNavTipView(Context context) {
        this(context, null);
    }

    public WalkNavTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalkNavTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context == null) {
            return;
        }
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below search inside them.
        inflate(context, R.layout.didi_walk_nav_full_arrive_layout, this);
        tipText = findViewById(R.id.walk_nav_arrive_tip);
        confirmButton = findViewById(R.id.walk_nav_arrive_confirm_btn);
    }

    public void setOnConfirmClickListener(OnClickListener listener){
        confirmButton.setOnClickListener(listener);
    }

    /**
     * Maps type 0 to 10 onto a message string resource. Types 3, 4 and 8 prefer text carried in
     * params and fall back to a resource when params is null or the field is empty. Every handled
     * type sets the button to the same confirm text. For example, type 4 with params.arrivedTipMsg
     * set to "" fails the TextUtils.isEmpty test, so the arrive-dialog resource is shown instead.
     */
    public void setTipViewText(int type, OrderStatusParams params) {
        if (getContext() == null) {
            WalkLog.i("WalkNavTipView", "context is null");
            return;
        }
        switch (type) {
            case 0:
                tipText.setText(getContext().getText(R.string.didi_walk_nav_disable_walk_nav_tip));
                confirmButton.setText(getContext().getText(R.string.didi_walk_nav_confirm_text));
                break;

            case 1:
                tipText.setText(getContext().getText(R.string.didi_walk_nav_no_route_fail));
                confirmButton.setText(getContext().getText(R.string.didi_walk_nav_confirm_text));
                break;

            case 2:
                tipText.setText(getContext().getText(R.string.didi_walk_nav_order_cancel_tip));
                confirmButton.setText(getContext().getText(R.string.didi_walk_nav_confirm_text));
                break;
            case 3:
                // Server text wins only when params exists and its field is neither null nor "",
                // and the same check appears in types 4 and 8.
                if (params != null && !TextUtils.isEmpty(params.beginChargeTipMsg)) {
                    tipText.setText(params.beginChargeTipMsg);
                } else {
                    tipText.setText(getContext().getText(R.string.didi_walk_nav_order_begin_charge_tip));
                }
                confirmButton.setText(getContext().getText(R.string.didi_walk_nav_confirm_text));
                break;
            case 4:
                if (params != null && !TextUtils.isEmpty(params.arrivedTipMsg)) {
                    tipText.setText(params.arrivedTipMsg);
                } else {
                    tipText.setText(getContext().getText(R.string.didi_walk_nav_arrive_dialog_tip));
                }
                confirmButton.setText(getContext().getText(R.string.didi_walk_nav_confirm_text));
                break;
            case 5:
                tipText.setText(getContext().getText(R.string.didi_walk_nav_too_close_dialog_tip));
                confirmButton.setText(getContext().getText(R.string.didi_walk_nav_confirm_text));
                break;
            case 6:
                tipText.setText(getContext().getText(R.string.didi_walk_nav_too_far_dialog_tip));
                confirmButton.setText(getContext().getText(R.string.didi_walk_nav_confirm_text));
                break;

            case 7:
                tipText.setText(getContext().getText(R.string.didi_walk_nav_order_wait_response));
                confirmButton.setText(getContext().getText(R.string.didi_walk_nav_confirm_text));
                break;
            case 8:
                if (params != null && !TextUtils.isEmpty(params.arrivedAndContactTipMsg)) {
                    tipText.setText(params.arrivedAndContactTipMsg);
                } else {
                    tipText.setText(getContext().getText(R.string.didi_walk_nav_too_close_for_carhailinggetin_dialog_tip));
                }
                confirmButton.setText(getContext().getText(R.string.didi_walk_nav_confirm_text));
                break;
            case 9:
                tipText.setText(getContext().getText(R.string.didi_walk_nav_too_far__for_carhailinggetindialog_tip));
                confirmButton.setText(getContext().getText(R.string.didi_walk_nav_confirm_text));
                break;
            case 10:
                tipText.setText(getContext().getText(R.string.didi_walk_nav_seg_order_begin_charge_tip));
                confirmButton.setText(getContext().getText(R.string.didi_walk_nav_confirm_text));
                break;
            // Types outside 0 to 10 change nothing, so both views keep whatever text they showed
            // before.
            default:
                break;

        }
    }
}
