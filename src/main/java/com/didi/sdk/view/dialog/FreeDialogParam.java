package com.didi.sdk.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Stands in for the settings and the built views of a FreeDialog: the Setting the builder fills
 * (window, texts, icon, buttons, corners), the parts of each (FreeText, FreeIcon, Button with their
 * builders) and the views FreeDialog.Builder looks up in the inflated layout.
 */
public class FreeDialogParam {
    public boolean attrApplied;
    public FreeDialog dialog;
    public Setting setting;
    public ViewGroup rootView;
    public FrameLayout customRoot;
    public ImageView insideImage;
    public ImageView fillImage;
    public ImageView floatImage;
    public View closeView;
    public TextView titleText;
    public TextView messageText;
    public LinearLayout contentArea;
    public LinearLayout buttonArea;

    /** Shows the given icon view and hides the other two. */
    public final void showImage(ImageView imageView) {
        for (ImageView v : new ImageView[]{insideImage, fillImage, floatImage}) {
            if (v != null) v.setVisibility(v == imageView ? View.VISIBLE : View.GONE);
        }
    }

    /** Puts the text's content and style on the view; hides the view when there is no text. */
    public final void bindText(TextView view, FreeText text) {
        if (view == null) return;
        if (text == null || TextUtils.isEmpty(text.text)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(text.text);
        if (text.textColor != 0) view.setTextColor(text.textColor);
        if (text.textSize != 0) view.setTextSize(text.textSize);
        if (text.lineSpacing != 0) {
            view.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, text.lineSpacing,
                    view.getResources().getDisplayMetrics()), 1.0f);
        }
        view.setGravity(text.gravity);
        if (text.topMargin != -1 && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, text.topMargin, view.getResources().getDisplayMetrics());
        }
    }

    public enum IconStyle { INSIDE, FILL, FLOAT }

    public enum Orientation { AUTO, HORIZONTAL, VERTICAL }

    /** Built-in icons, each a drawable of this library. */
    public enum IconType {
        INFO(com.didi.sdk.base.privatelib.R.drawable.free_dialog_icon_info),
        SUCCESS(com.didi.sdk.base.privatelib.R.drawable.free_dialog_icon_success),
        ERROR(com.didi.sdk.base.privatelib.R.drawable.free_dialog_icon_error);

        public final int resId;

        IconType(int resId) {
            this.resId = resId;
        }
    }

    public interface OnClickListener {
        void onClick(@NonNull FreeDialog dialog, @NonNull View view);
    }

    public interface OnCloseListener {
        void onClose();
    }

    /** Forwards a button's click to its FreeDialogParam.OnClickListener. */
    public static class OnClickerListenerAdapter implements View.OnClickListener {
        public FreeDialog dialog;
        public View button;
        public OnClickListener listener;

        @Override
        public void onClick(View v) {
            if (listener != null) listener.onClick(dialog, button != null ? button : v);
        }
    }

    public static class Window {
        public int width;
        public int height;
        public int gravity = Gravity.CENTER;
        public float dimAmount = -1f;
        public int animationStyle = -1;
        public ColorDrawable background;
    }

    public static class Setting {
        public Context context;
        public Window window = new Window();
        public FreeText title;
        public FreeText message;
        public View customView;
        public FreeIcon icon;
        public final ArrayList<Button> buttons = new ArrayList<>();
        public boolean cancelable = true;
        public boolean showCloseButton = true;
        public boolean showButtonLine = true;
        public int cornerRadius = 10;
        public int[] cornerRadii;
        public Drawable backgroundDrawable;
        public int backgroundColor = -1;
        public int buttonTopMargin = -1;
        /** Text size in sp for buttons without their own size; 0 keeps the layout default. */
        public int buttonTextSize;
        /** Typeface style (Typeface.NORMAL, BOLD, ...) of the buttons; -1 keeps the layout's. */
        public int buttonTextStyle = -1;
        public Orientation orientation = Orientation.AUTO;
        public OnCloseListener closeListener;
    }

    public static class FreeText {
        public CharSequence text;
        public int textColor;
        public int textSize;
        public int gravity = Gravity.CENTER;
        /** Extra space between lines in dp; 0 keeps the layout's spacing. */
        public int lineSpacing;
        /** Space above the text in dp; -1 keeps the layout's margin. */
        public int topMargin = -1;

        public static class Builder {
            public final FreeText freeText = new FreeText();

            public Builder() {
            }

            public Builder(CharSequence text) {
                freeText.text = text;
            }

            public Builder setTextColor(int color) { freeText.textColor = color; return this; }
            public Builder setSize(int sp) { freeText.textSize = sp; return this; }
            public Builder setGravity(int gravity) { freeText.gravity = gravity; return this; }
            public Builder setMarginTop(int dp) { freeText.topMargin = dp; return this; }
            public FreeText build() { return freeText; }
        }
    }

    public static class FreeIcon {
        public IconStyle style = IconStyle.INSIDE;
        public int resId;
        public String url;
        public int placeholderRes;
        public int topMargin = -1;

        public static class Builder {
            public final FreeIcon freeIcon = new FreeIcon();

            public Builder() {
            }

            public Builder(int resId) {
                freeIcon.resId = resId;
            }

            public Builder(String url) {
                freeIcon.url = url;
            }

            public Builder(IconType type) {
                if (type != null) freeIcon.resId = type.resId;
            }

            public Builder setIconStyle(IconStyle style) { freeIcon.style = style; return this; }
            public Builder style(IconStyle style) { return setIconStyle(style); }
            public Builder a(IconStyle style) { return setIconStyle(style); }
            public Builder setMarginTop(int dp) { freeIcon.topMargin = dp; return this; }
            public Builder setPlaceholder(int resId) { freeIcon.placeholderRes = resId; return this; }
            public FreeIcon build() { return freeIcon; }
        }
    }

    public static class Button {
        public CharSequence text;
        public int textSize;
        public int textColor;
        public boolean highlight;
        public OnClickListener clickListener;

        public static class Builder {
            public final Button button = new Button();

            public Builder(CharSequence text) {
                button.text = text;
            }

            public Builder setTextColor(int color) { button.textColor = color; return this; }
            public Builder a(int color) { return setTextColor(color); }
            public Builder setTextSize(int sp) { button.textSize = sp; return this; }
            public Builder setHighlight(boolean highlight) { button.highlight = highlight; return this; }
            public Builder setClickListener(OnClickListener listener) { button.clickListener = listener; return this; }
            public Builder a(OnClickListener listener) { return setClickListener(listener); }
            public Button build() { return button; }
            public Button b() { return build(); }
        }
    }
}
