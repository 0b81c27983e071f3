package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.unity.EventDetail;

/**
 * Content of EventDetailLSDialog: a card with the event's picture, its description and the
 * useful/useless counts. With auto show on, the dialog is asked to close after autoCloseTime
 * seconds.
 */
public class EventDetailView extends FrameLayout {

    /** The host dialog, told when the view wants to be closed. */
    public interface DialogListener {
        void onCloseDialog();
    }

    public final ImageView pictureView;
    public final TextView descriptionView;
    public final TextView voteView;
    public DialogListener dialogListener;
    public final Runnable autoCloseRunnable = new Runnable() {
        @Override
        public void run() {
            if (dialogListener != null) {
                dialogListener.onCloseDialog();
            }
        }
    };

    public EventDetailView(Context context) {
        super(context);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(16);
        card.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        card.setBackground(background);
        // Taps on the card stay on the card; only taps outside it close the dialog.
        card.setClickable(true);

        pictureView = new ImageView(context);
        pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        pictureView.setVisibility(GONE);
        card.addView(pictureView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(180)));

        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.BLACK);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        descriptionView.setPadding(0, dp(12), 0, 0);
        card.addView(descriptionView);

        voteView = new TextView(context);
        voteView.setTextColor(Color.GRAY);
        voteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        voteView.setPadding(0, dp(8), 0, 0);
        card.addView(voteView);

        LayoutParams cardParams = new LayoutParams(dp(300), LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(card, cardParams);
    }

    /** Fills the card from the event detail and starts the auto close countdown when asked for. */
    public void setParams(EventDetailViewParams params, DialogListener listener) {
        this.dialogListener = listener;
        EventDetail detail = params.getEventVoteDetail();
        String picUrl = detail.picUrlList != null && !detail.picUrlList.isEmpty() ? detail.picUrlList.get(0) : detail.url;
        if (!TextUtils.isEmpty(picUrl)) {
            pictureView.setVisibility(VISIBLE);
            Glide.with(getContext()).load(picUrl).into(pictureView);
        } else {
            pictureView.setVisibility(GONE);
        }
        descriptionView.setText(detail.reportButtonDescription);
        if (detail.upNum >= 0 || detail.downNum >= 0) {
            voteView.setVisibility(VISIBLE);
            voteView.setText(getResources().getString(R.string.button_useful_text) + " " + Math.max(detail.upNum, 0) + "    "
                    + getResources().getString(R.string.button_useless_text) + " " + Math.max(detail.downNum, 0));
        } else {
            voteView.setVisibility(GONE);
        }
        removeCallbacks(autoCloseRunnable);
        if (params.isAutoShow() && params.getAutoCloseTime() > 0) {
            postDelayed(autoCloseRunnable, params.getAutoCloseTime() * 1000L);
        }
    }

    /** Stops the countdown and the picture load, and drops the listener. */
    public void releaseView() {
        removeCallbacks(autoCloseRunnable);
        dialogListener = null;
        try {
            Glide.with(getContext()).clear(pictureView);
        } catch (IllegalArgumentException ignore) {
            // The activity is already destroyed: nothing left to clear.
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
