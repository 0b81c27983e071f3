/*
 * Bottom popup whose texts, icon, buttons and listeners come from a LorreTroBottomDialogModel,
 * usually filled through the Builder. build hands the model to a new dialog, and initViews looks
 * up the layout's views and binds the model once. Clicking either button or the close view
 * dismisses the popup first and then calls the matching listener. onDismiss forwards to the
 * model's dismiss listener.
 */
package com.zenvinia.onecar.lorretro.utils;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.didi.sdk.view.SimplePopupBase;
import com.zenvinia.onecar.lorretro.widgets.NetImageViewContainer;
import com.zenvinia.rider.R;

/**
 * Bottom popup filled from a LorreTroBottomDialogModel; set the model before the views are created,
 * because bindData runs only once, from initViews.
 */
public class LorreTroBottomDialog extends SimplePopupBase {

    /**
     * Bound in initViews; the fields stay null until the views exist.
     */
    private TextView titleView;
    private TextView subtitleView;
    private TextView discountView;
    private TextView contentView;
    private NetImageViewContainer iconView;
    private Button leftButton;
    private Button rightButton;
    /**
     * onCloseClick and onDismiss read this without a null check, so it must be set before the
     * popup can be closed or dismissed.
     */
    private LorreTroBottomDialogModel model;

    /**
     * 弹窗数据类
     */
    public static class LorreTroBottomDialogModel {
        public CharSequence title;
        public CharSequence content;
        public CharSequence subtitle;
        public String discount;
        public String leftText;
        public String rightText;
        public String iconUrl;
        public View.OnClickListener leftListener;
        public View.OnClickListener rightListener;
        public View.OnClickListener closeListener;
        public DialogInterface.OnDismissListener dismissListener;
    }

    /**
     * Builder 用于构建弹窗
     */
    public static class Builder {
        /**
         * One model per Builder. build passes this same object rather than a copy, so setters
         * called after build still change that dialog, and dialogs built twice share one model.
         */
        private LorreTroBottomDialogModel model;

        public Builder() {
            this.model = new LorreTroBottomDialogModel();
        }

        public final Builder setTitle(CharSequence title) {
            this.model.title = title;
            return this;
        }

        public final Builder setDiscount(String discount) {
            this.model.discount = discount;
            return this;
        }

        public final Builder setSubtitle(CharSequence subtitle) {
            this.model.subtitle = subtitle;
            return this;
        }

        public final Builder setContent(CharSequence content) {
            this.model.content = content;
            return this;
        }

        public final Builder setLeftButton(String text, View.OnClickListener onClickListener) {
            this.model.leftText = text;
            this.model.leftListener = onClickListener;
            return this;
        }

        public final Builder setRightButton(String text, View.OnClickListener onClickListener) {
            this.model.rightText = text;
            this.model.rightListener = onClickListener;
            return this;
        }

        public final Builder setIconUrl(String iconUrl) {
            this.model.iconUrl = iconUrl;
            return this;
        }

        public final Builder setCloseListener(View.OnClickListener onClickListener) {
            this.model.closeListener = onClickListener;
            return this;
        }

        public final Builder setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.model.dismissListener = onDismissListener;
            return this;
        }

        /**
         * The dialog is created empty and only receives the model here. Its views are bound later,
         * when the popup creates them.
         */
        public final LorreTroBottomDialog build() {
            LorreTroBottomDialog dialog = new LorreTroBottomDialog();
            dialog.setModel(this.model);
            return dialog;
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_bottom_dialog;
    }

    @Override
    protected final void initViews() {
        this.titleView = (TextView) this.rootView.findViewById(R.id.dialog_title);
        this.subtitleView = (TextView) this.rootView.findViewById(R.id.dialog_subtitle);
        this.discountView = (TextView) this.rootView.findViewById(R.id.dialog_discount);
        this.contentView = (TextView) this.rootView.findViewById(R.id.dialog_content);
        this.iconView = (NetImageViewContainer) this.rootView.findViewById(R.id.dialog_icon);
        this.leftButton = (Button) this.rootView.findViewById(R.id.dialog_btn_left);
        this.rightButton = (Button) this.rootView.findViewById(R.id.dialog_btn_right);
        // The close view is wired whether or not a model is set.
        this.rootView.findViewById(R.id.dialog_close).setOnClickListener(v -> onCloseClick(v));
        bindData();
    }

    /**
     * 绑定页面元素以及监听器
     */
    private void bindData() {
        if (this.model != null) {
            // Unlike the other fields, the title's visibility is never changed here. Subtitle,
            // discount, content and icon are made visible only when they have a value; an empty
            // value leaves the view as the layout defines it.
            if (!TextUtils.isEmpty(this.model.title)) {
                this.titleView.setText(this.model.title);
            }
            if (!TextUtils.isEmpty(this.model.subtitle)) {
                this.subtitleView.setText(this.model.subtitle);
                this.subtitleView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(this.model.discount)) {
                this.discountView.setText(this.model.discount);
                this.discountView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(this.model.content)) {
                this.contentView.setText(this.model.content);
                this.contentView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(this.model.iconUrl)) {
                // kf_placeholder is passed along with the url to the image container.
                this.iconView.setImageUrl(this.model.iconUrl, R.drawable.kf_placeholder);
                this.iconView.setVisibility(View.VISIBLE);
            }

            // Each button is shown only when its text is non-empty, so a model with neither text
            // shows no buttons at all.
            setupButton(this.leftButton, this.model.leftText, this.model.leftListener);
            setupButton(this.rightButton, this.model.rightText, this.model.rightListener);

            // When the left button is the only one shown, it switches to the selector background
            // with white text (-1 is 0xFFFFFFFF, opaque white).
            if (this.leftButton.getVisibility() == View.VISIBLE && this.rightButton.getVisibility() == View.GONE) {
                this.leftButton.setBackgroundResource(R.drawable.bg_button_selector);
                this.leftButton.setTextColor(-1);
            }
        }
    }

    private void setupButton(Button button, String text, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(text)) {
            // An empty text hides the button with GONE and attaches no click listener.
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        // The lambda captures this button's own listener, which may be null.
        button.setOnClickListener(v -> handleButtonClick(onClickListener, v));
    }

    private void handleButtonClick(View.OnClickListener onClickListener, View view) {
        // The popup is dismissed before the caller's listener runs, and it is dismissed even when
        // no listener was given.
        dismiss();
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }

    /**
     * 关闭按钮的点击事件
     */
    private void onCloseClick(View view) {
        // Same order as the buttons: dismiss first, then the optional close listener.
        dismiss();
        if (this.model.closeListener != null) {
            this.model.closeListener.onClick(view);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The base dismissal runs first, then the model's optional dismiss listener.
        super.onDismiss(dialogInterface);
        if (this.model.dismissListener != null) {
            this.model.dismissListener.onDismiss(dialogInterface);
        }
    }

    /**
     * Takes effect only if called before initViews, since binding happens just once.
     */
    public final void setModel(LorreTroBottomDialogModel model) {
        this.model = model;
    }
}
