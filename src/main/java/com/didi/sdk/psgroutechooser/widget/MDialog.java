/*
 * A Dialog whose content view, size and outside-touch behaviour come from one of two builders.
 * Builder inflates a layout with title, content, cancel and confirm texts, plus a checkbox that
 * its label also toggles. TipsDialogBuilder inflates a simpler title-and-content layout. Both are
 * filled by chained calls, and their build method passes the builder to a matching constructor
 * that copies the values. onCreate then applies those values to the window when the dialog is
 * first created.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.didi.sdk.psgroutechooser.R;

public class MDialog extends Dialog {
    /**
     * Window size in pixels, or MATCH_PARENT or WRAP_CONTENT. A builder whose width or height is
     * never set passes 0, and onCreate applies that 0 as given.
     */
    public final int height;
    public final int width;
    public final boolean cancelOnTouchOutside;
    public final View contentView;
    /**
     * Equal to ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT, the special values the window
     * accepts for width and height.
     */
    public final static int MATCH_PARENT = -1;
    public final static int WRAP_CONTENT = -2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.gravity = Gravity.CENTER;
        lp.height = height;
        lp.width = width;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Reads the checkbox with id cb_in_dialog on each call, so the content view must contain that
     * checkbox.
     */
    public boolean isCheckboxChecked() {
        CheckBox ch = (CheckBox) contentView.findViewById(R.id.cb_in_dialog);
        return ch.isChecked();
    }

    /**
     * Inflates the two-button layout at construction, so text setters write straight into its
     * views. Only width, height, cancelTouchOut and style are kept for the dialog itself.
     */
    public static final class Builder {
        public final Context context;
        public final View view;
        public int width;
        public int height;
        public boolean cancelTouchOut;

        /**
         * -1 means no theme was chosen, and build then uses the constructor without a theme id.
         */
        public int style = -1;

        public TextView contentTextView;
        public TextView titleTextView;
        public TextView cancelTextView;
        public TextView confirmTextView;

        public Builder(Context context) {
            this.context = context;
            view = LayoutInflater.from(context).inflate(R.layout.route_chooser_checkbox_dialog_view_type1, null);
            if (view != null) {
                contentTextView = (TextView) view.findViewById(R.id.tv_dialog_content);
                titleTextView = (TextView) view.findViewById(R.id.tv_dialog_title);
                cancelTextView = (TextView) view.findViewById(R.id.tv_dialog_cancel_btn);
                confirmTextView = (TextView) view.findViewById(R.id.tv_dialog_confirm_btn);
                // Tapping the "not again" label flips the checkbox too, so the label works as part
                // of the control.
                view.findViewById(R.id.tv_not_tips_again_str).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builder.this.view is needed because the click parameter named view
                        // shadows the field.
                        CheckBox ch = (CheckBox) Builder.this.view.findViewById(R.id.cb_in_dialog);
                        boolean isChecked = ch.isChecked();
                        ch.setChecked(!isChecked);
                    }
                });
            }
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        /**
         * Null or empty text leaves the layout's own text in place. content, confirmText and
         * cancelText follow the same rule.
         */
        public Builder title(String title) {
            if (titleTextView != null && !TextUtils.isEmpty(title)) {
                titleTextView.setText(title);
            }
            return this;
        }

        /**
         * true centres the content text, and false aligns it to the start edge.
         */
        public Builder contentCenter(boolean isCenter) {
            if (contentTextView != null) {
                if (isCenter) {
                    contentTextView.setGravity(Gravity.CENTER);
                } else {
                    contentTextView.setGravity(Gravity.START);
                }
            }
            return this;
        }

        public Builder content(String content) {
            if (contentTextView != null && !TextUtils.isEmpty(content)) {
                contentTextView.setText(content);
            }
            return this;
        }

        public Builder confirmText(String confirmText) {
            if (confirmTextView != null && !TextUtils.isEmpty(confirmText)) {
                confirmTextView.setText(confirmText);
            }
            return this;
        }

        public Builder cancelText(String cancelText) {
            if (cancelTextView != null && !TextUtils.isEmpty(cancelText)) {
                cancelTextView.setText(cancelText);
            }
            return this;
        }

        public Builder cancelTouchOut(boolean cancelTouchOut) {
            this.cancelTouchOut = cancelTouchOut;
            return this;
        }

        /**
         * The id must exist in the inflated layout, since the result of findViewById is used
         * without a null check.
         */
        public Builder addViewOnclick(int id, View.OnClickListener listener) {
            view.findViewById(id).setOnClickListener(listener);
            return this;
        }

        /**
         * Any style other than -1 is passed to Dialog as a theme resource id.
         */
        public MDialog build() {
            if (style != -1) {
                return new MDialog(this, style);
            } else {
                return new MDialog(this);
            }
        }

        public Builder style(int styleId) {
            style = styleId;
            return this;
        }

    }

    /**
     * Unlike Builder, it keeps no view references, looks up title and content on each call, and
     * wires no checkbox.
     */
    public static final class TipsDialogBuilder {
        public final Context context;
        public final View view;
        public int width;
        public int height;
        public boolean cancelTouchOut;

        public int style = -1;

        public TipsDialogBuilder(Context context) {
            this.context = context;
            view = LayoutInflater.from(context).inflate(R.layout.route_chooser_checkbox_dialog_view_type2, null);
        }

        public TipsDialogBuilder height(int height) {
            this.height = height;
            return this;
        }

        public TipsDialogBuilder width(int width) {
            this.width = width;
            return this;
        }

        /**
         * Unlike Builder.title, any text, including an empty string, is set as given.
         */
        public TipsDialogBuilder tipTitle(String contentTitle) {
            if (view != null) {
                TextView tv = (TextView) view.findViewById(R.id.tv_dialog_title);
                tv.setText(contentTitle);
            }
            return this;
        }

        public TipsDialogBuilder tipContent(String contentText) {
            if (view != null) {
                TextView tv = (TextView) view.findViewById(R.id.tv_dialog_content);
                tv.setText(contentText);
            }
            return this;
        }

        public TipsDialogBuilder cancelTouchOut(boolean cancelTouchOut) {
            this.cancelTouchOut = cancelTouchOut;
            return this;
        }

        public TipsDialogBuilder addViewOnclick(int id, View.OnClickListener listener) {
            view.findViewById(id).setOnClickListener(listener);
            return this;
        }

        public MDialog build() {
            if (style != -1) {
                return new MDialog(this, style);
            } else {
                return new MDialog(this);
            }
        }

        public TipsDialogBuilder style(int styleId) {
            style = styleId;
            return this;
        }

    }

    /**
     * Each constructor copies the builder's values once, so later builder changes do not reach the
     * dialog, though the content view is the builder's view object.
     */
    public MDialog(TipsDialogBuilder builder) {
        super(builder.context);
        this.height = builder.height;
        this.width = builder.width;
        this.cancelOnTouchOutside = builder.cancelTouchOut;
        this.contentView = builder.view;
    }

    public MDialog(TipsDialogBuilder builder, int resId) {
        super(builder.context, resId);
        this.height = builder.height;
        this.width = builder.width;
        this.cancelOnTouchOutside = builder.cancelTouchOut;
        this.contentView = builder.view;
    }

    public MDialog(Builder builder) {
        super(builder.context);
        this.height = builder.height;
        this.width = builder.width;
        this.cancelOnTouchOutside = builder.cancelTouchOut;
        this.contentView = builder.view;
    }

    /**
     * resId is the theme resource handed to the Dialog super constructor.
     */
    public MDialog(Builder builder, int resId) {
        super(builder.context, resId);
        this.height = builder.height;
        this.width = builder.width;
        this.cancelOnTouchOutside = builder.cancelTouchOut;
        this.contentView = builder.view;
    }
}
