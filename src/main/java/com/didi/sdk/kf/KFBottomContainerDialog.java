/*
 * Bottom popup with a title, an optional subtitle, tag, text or custom view, up to two buttons and
 * a close icon, all driven by a KFBottomContainerDialogModel. Builder fills a model, and build
 * attaches it to a new dialog. initView reads that model to pick the background, fill the views
 * and wire the clicks, so setDataModel has to happen before initView runs. Buttons with empty text
 * are hidden, and dismissal is forwarded to the model's dismiss listener.
 */
package com.didi.sdk.kf;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.SimplePopupBase;

/**
 * 底部有按钮的大弹窗.
 */
public class KFBottomContainerDialog extends SimplePopupBase {
    public TextView titleView;
    public TextView contentView;
    public TextView subtitleView;
    public TextView titleTagView;
    public FrameLayout container;
    public Button leftButton;
    public Button rightButton;

    public KFBottomContainerDialogModel dataModel;

    @Override
    public int getLayout() {
        return R.layout.kf_bottom_container_dialog;
    }

    @Override
    public void initView() {
        // The background comes from the model's enum; an IllegalStateException here is ignored and
        // leaves the layout's default background.
        try {
            switch (dataModel.background) {
                case WHITE:
                    mRootView.setBackground(getResources().getDrawable(R.drawable.kf_bg_white_top_corner_16dp));
                    break;
                case F5F5F5:
                    mRootView.setBackground(getResources().getDrawable(R.drawable.kf_bg_f5f5f5_top_corner_16dp));
                    break;
                default:
                    break;
            }
        } catch (IllegalStateException e) {}
        titleView = mRootView.findViewById(R.id.dialog_title);
        // The max line counts default to 2 in the model.
        titleView.setMaxLines(dataModel.titleMaxLine);
        contentView = mRootView.findViewById(R.id.dialog_content);
        titleTagView = mRootView.findViewById(R.id.dialog_title_tag);
        subtitleView = mRootView.findViewById(R.id.dialog_subtitle);
        subtitleView.setMaxLines(dataModel.subTitleMaxLine);
        container = mRootView.findViewById(R.id.dialog_container);
        leftButton = mRootView.findViewById(R.id.dialog_btn_left);
        rightButton = mRootView.findViewById(R.id.dialog_btn_right);
        View closeBtn = mRootView.findViewById(R.id.dialog_close);
        // The close icon always dismisses first and then runs the optional closeBtnClick listener.
        closeBtn.setOnClickListener(v -> {
            dismiss();
            if (dataModel != null && dataModel.closeBtnClick != null) {
                dataModel.closeBtnClick.onClick(v);
            }
        });
        if (dataModel != null) {
            // The title is only set, while the subtitle, tag and content are also made visible.
            // Each is touched only when its text is non-empty; otherwise the view keeps its layout
            // state.
            if (!TextUtils.isEmpty(dataModel.title)) {
                titleView.setText(dataModel.title);
            }
            if (!TextUtils.isEmpty(dataModel.subtitle)) {
                subtitleView.setText(dataModel.subtitle);
                subtitleView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(dataModel.titleTag)) {
                titleTagView.setText(dataModel.titleTag);
                titleTagView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(dataModel.content)) {
                contentView.setText(dataModel.content);
                contentView.setVisibility(View.VISIBLE);
            }
            // A custom content view replaces whatever the container holds. It is first detached
            // from any previous parent, since a View can have only one parent and addView would
            // throw otherwise. Without layout params it fills the width and wraps its height.
            if (dataModel.contentView != null) {
                container.removeAllViews();
                ViewParent parent = dataModel.contentView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(dataModel.contentView);
                }
                FrameLayout.LayoutParams lp = dataModel.contentViewLp == null ? new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT) : dataModel.contentViewLp;
                container.addView(dataModel.contentView, lp);
            }
            setButtonView(leftButton, dataModel.leftBtnText, dataModel.leftBtnClick, dataModel.isLeftBtnDismiss);
            setButtonView(rightButton, dataModel.rightBtnText, dataModel.rightBtnClick, dataModel.isRightBtnDismiss);
        }
    }

    /**
     * Hides the button when the text is null or empty. Otherwise it shows the button with a
     * listener that dismisses when isDismiss is TRUE, with null counting as false, and then calls
     * clickListener if one is present.
     */
    private void setButtonView(@NonNull Button btn, String text, View.OnClickListener clickListener, Boolean isDismiss) {
        if (TextUtils.isEmpty(text)) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setVisibility(View.VISIBLE);
            btn.setText(text);
            btn.setOnClickListener(v -> {
                if (Boolean.TRUE.equals(isDismiss)) {
                    dismiss();
                }
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            });
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dataModel.onDismissListener != null) {
            dataModel.onDismissListener.onDismiss(dialog);
        }
    }

    public enum BackgroundEnum {
        WHITE, F5F5F5
    }

    /**
     * Plain settings read by initView; a field left null means the matching view or listener is
     * skipped. By default both buttons dismiss, the title and subtitle get two lines each, and the
     * background is white.
     */
    public static class KFBottomContainerDialogModel {

        public CharSequence title;
        public CharSequence subtitle;
        public String titleTag;
        public CharSequence content;
        public View contentView;
        public FrameLayout.LayoutParams contentViewLp;

        public String leftBtnText;
        public String rightBtnText;
        public View.OnClickListener closeBtnClick;
        public View.OnClickListener leftBtnClick;
        public View.OnClickListener rightBtnClick;
        public Boolean isLeftBtnDismiss = true;
        public Boolean isRightBtnDismiss = true;
        public int titleMaxLine = 2;
        public int subTitleMaxLine = 2;
        public BackgroundEnum background = BackgroundEnum.WHITE;

        public DialogInterface.OnDismissListener onDismissListener;
    }

    public void setDataModel(KFBottomContainerDialogModel dataModel) {
        this.dataModel = dataModel;
    }

    /**
     * Fluent setters that write into one model. build hands that same model to a new dialog, so
     * later setter calls on this builder still change it.
     */
    public static class Builder {

        public final KFBottomContainerDialogModel model;

        public Builder() {
            model = new KFBottomContainerDialogModel();
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            model.onDismissListener = listener;
            return this;
        }

        public Builder setOnCloseClickListener(View.OnClickListener listener) {
            model.closeBtnClick = listener;
            return this;
        }

        public Builder setTitle(CharSequence text) {
            model.title = text;
            return this;
        }

        public Builder setTitleMaxLines(int lines) {
            model.titleMaxLine = lines;
            return this;
        }

        public Builder setSubtitle(CharSequence text) {
            model.subtitle = text;
            return this;
        }

        public Builder setBackground(BackgroundEnum enumBg) {
            model.background = enumBg;
            return this;
        }

        public Builder setTitleTag(String text) {
            model.titleTag = text;
            return this;
        }

        public Builder setContent(CharSequence text) {
            model.content = text;
            return this;
        }

        /**
         * Passes null params, so initView falls back to full width and wrapped height.
         */
        public Builder setContentView(View view) {
            return setContentView(view, null);
        }

        public Builder setContentView(View view, FrameLayout.LayoutParams lp) {
            model.contentView = view;
            model.contentViewLp = lp;
            return this;
        }

        public Builder setSubTitleMaxLines(int lines) {
            model.subTitleMaxLine = lines;
            return this;
        }

        /**
         * Null or empty text hides the left button whatever the listener is.
         */
        public Builder setLeftButton(String text, View.OnClickListener listener) {
            model.leftBtnText = text;
            model.leftBtnClick = listener;
            return this;
        }

        public Builder setIsLeftBtnDismiss(Boolean isDismiss) {
            model.isLeftBtnDismiss = isDismiss;
            return this;
        }

        public Builder setIsRightBtnDismiss(Boolean isDismiss) {
            model.isRightBtnDismiss = isDismiss;
            return this;
        }

        public Builder setRightButton(String text, View.OnClickListener listener) {
            model.rightBtnText = text;
            model.rightBtnClick = listener;
            return this;
        }

        public KFBottomContainerDialog build() {
            KFBottomContainerDialog container = new KFBottomContainerDialog();
            container.setDataModel(model);
            return container;
        }
    }

}
