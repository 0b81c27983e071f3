/*
 * Popup shown while waiting for a response, asking the user to confirm cancelling or to keep
 * waiting. The caller sets text and image with setContent and a Callback before the popup is
 * built. initView binds the widgets, applies the content through updateContent and logs a show
 * event. Clicks route through onClick: the close icon and right button dismiss and report
 * onContinueWaiting, and the left button reports onConfirmCancel and then dismisses. Cancelling
 * the dialog also counts as continuing to wait.
 */
package com.zenvinia.onecar.lorretro.component.service.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.view.SimplePopupBase;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.lorretro.widgets.NetImageViewContainer;
import com.zenvinia.onecar.utils.HighlightUtil;
import com.zenvinia.rider.R;

public class WaitRspCancelInterceptDialog extends SimplePopupBase implements View.OnClickListener {
    private ImageView closeIcon;
    private Button leftButton;
    private Callback mCallback;
    private NetImageViewContainer mImageContainer;
    private String mImousionUrl;
    private String mMsg;
    private Button rightButton;
    private String mSubMsg;
    private TextView titleView;
    private TextView subtitleView;

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_waiting_cancel_intercept;
    }

    @Override
    protected final void initView() {
        this.closeIcon = (ImageView) this.mRootView.findViewById(R.id.dialog_close);
        this.closeIcon.setOnClickListener(this);
        this.titleView = (TextView) this.mRootView.findViewById(R.id.dialog_title);
        this.subtitleView = (TextView) this.mRootView.findViewById(R.id.dialog_subtitle);
        this.mImageContainer = (NetImageViewContainer) this.mRootView.findViewById(R.id.dialog_waiting_image);
        this.leftButton = (Button) this.mRootView.findViewById(R.id.dialog_btn_left);
        this.leftButton.setOnClickListener(this);
        this.rightButton = (Button) this.mRootView.findViewById(R.id.dialog_btn_right);
        this.rightButton.setOnClickListener(this);
        // The default title is set first so updateContent only overrides it when a non-empty
        // message was supplied.
        this.titleView.setText(R.string.waiting_cancel_intercept_dialog_title);
        updateContent();
        // A null message is logged as an empty string; the same substitution is used in every
        // tracking call here.
        LorreTroOmegaHelper.trackEvent("kf_call_cancelCard_sw", "popup_txt", this.mMsg == null ? "" : this.mMsg);
    }

    /**
     * Runs only from initView, so content passed to setContent afterwards is not shown until the
     * view is initialised again.
     */
    private void updateContent() {
        Context context = getContext();
        if (!TextUtils.isEmpty(this.mMsg)) {
            TextView textView = this.titleView;
            CharSequence str = this.mMsg;
            // Highlighting needs a Context; without one the raw message text is shown instead.
            if (context != null) {
                str = HighlightUtil.highlightWithDefaultColor(context, this.mMsg);
            }
            textView.setText(str);
        }
        if (!TextUtils.isEmpty(this.mSubMsg)) {
            TextView textView2 = this.subtitleView;
            CharSequence str2 = this.mSubMsg;
            if (context != null) {
                str2 = HighlightUtil.highlightWithDefaultColor(context, this.mSubMsg);
            }
            textView2.setText(str2);
            // The subtitle becomes visible (0 is View.VISIBLE) only when a sub-message exists;
            // otherwise its layout visibility is kept.
            this.subtitleView.setVisibility(0);
        }
        // The image URL, with kf_placeholder as the fallback drawable, is applied only while
        // isAdded reports true.
        if (isAdded()) {
            this.mImageContainer.setImageUrl(this.mImousionUrl, R.drawable.kf_placeholder);
        }
    }

    /**
     * Stores values only and does not refresh any widget; any argument may be null or empty, which
     * leaves that part of the layout at its default.
     */
    public final void setContent(String msg, String subMsg, String imageUrl) {
        this.mMsg = msg;
        this.mSubMsg = subMsg;
        this.mImousionUrl = imageUrl;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (this.mCallback != null) {
            this.mCallback.onContinueWaiting();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == this.closeIcon) {
            dismiss();
            if (this.mCallback != null) {
                this.mCallback.onContinueWaiting();
            }
        } else if (view == this.leftButton) {
            if (this.mCallback != null) {
                this.mCallback.onConfirmCancel();
            }
            dismiss();
            LorreTroOmegaHelper.trackEvent("kf_call_cancelCardCancel_ck", "popup_txt", this.mMsg == null ? "" : this.mMsg);
        } else if (view == this.rightButton) {
            dismiss();
            if (this.mCallback != null) {
                this.mCallback.onContinueWaiting();
            }
            LorreTroOmegaHelper.trackEvent("kf_call_cancelCardWait_ck", "popup_txt", this.mMsg == null ? "" : this.mMsg);
        }
    }

    /**
     * The callback is optional; every use of it is null-checked.
     */
    public final void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onConfirmCancel();

        void onContinueWaiting();
    }
}
