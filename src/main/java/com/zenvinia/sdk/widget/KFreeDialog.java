/*
 * Factory for FreeDialog dialogs; most methods end in one of two builders, newDialogBuilder for
 * icon, title, message and button dialogs, and newViewDialogBuilder for a caller-supplied content
 * view. The layers above them only pick the default button text colors, adapt DialogInterface
 * listeners or call build() on the returned Builder. Both builders finish with corner radius 16,
 * setCancelable(false) and a hidden close button, and both add buttons only for non-empty labels.
 * createFullDialog is the exception: it configures its own Builder to fill the window, and
 * createPrivacyDialog reuses the view builder with no buttons.
 */
package com.zenvinia.sdk.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialog.Builder;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.zenvinia.rider.R;

public class KFreeDialog {

    /**
     * A new FreeIcon is built on each call from the info drawable, with IconStyle.INSIDE passed to
     * the builder's a(...) call.
     */
    public static FreeDialogParam.FreeIcon createInfoIcon() {
        return new FreeDialogParam.FreeIcon.Builder(R.drawable.kf_dialog_icon_info)
                .a(FreeDialogParam.IconStyle.INSIDE).build();
    }

    /** Same as {@link #createInfoIcon()}. */
    public static FreeDialogParam.FreeIcon infoIcon() {
        return createInfoIcon();
    }

    /**
     * A dialog that shows only the given view over the whole window: no buttons, no close
     * button, no background or corners of its own.
     */
    public static FreeDialog createFullDialog(Context context, View contentView) {
        Builder builder = new Builder(context);
        builder.setCustomView(contentView);
        builder.hideCloseButton();
        builder.resetBackgroundColor();
        builder.setCornerRadius(0);
        builder.resetTopMargin();
        // The window size is set through the builder's public setting.window fields, with
        // MATCH_PARENT in both dimensions.
        builder.setting.window.width = ViewGroup.LayoutParams.MATCH_PARENT;
        builder.setting.window.height = ViewGroup.LayoutParams.MATCH_PARENT;
        return builder.build();
    }

    /**
     * Single-button dialog with the shared info icon; the button label comes from
     * R.string.kf_info_dialog_button and no secondary button is added.
     */
    public static FreeDialog createInfoDialog(Context context, String title,
                                              String message,
                                              FreeDialogParam.OnClickListener listener) {
        String infoBtn = context.getString(R.string.kf_info_dialog_button);
        return createDialog(context, createInfoIcon(), title, message, infoBtn, listener);
    }

    /**
     * Passes null for the secondary label and listener; the empty label adds no second button, and
     * it also makes the first button take mainColor in createDialogBuilder.
     */
    public static FreeDialog createDialog(Context context,
                                          FreeDialogParam.FreeIcon icon,
                                          String title,
                                          String message,
                                          String buttonMessage,
                                          FreeDialogParam.OnClickListener listener) {

        return createDialogWithSecondary(context, icon, title, message, buttonMessage, listener, null, null);
    }

    /**
     * Builds at once; call createDialogBuilder instead when the Builder needs more settings before
     * build().
     */
    public static FreeDialog createDialogWithSecondary(Context context,
                                                       FreeDialogParam.FreeIcon icon,
                                                       String title,
                                                       String message,
                                                       String buttonMessage,
                                                       FreeDialogParam.OnClickListener listener,
                                                       String secondaryButtonMessage, FreeDialogParam.OnClickListener secondaryListener) {

        Builder builder = createDialogBuilder(context, icon, title, message, buttonMessage, listener, secondaryButtonMessage, secondaryListener);
        return builder.build();
    }

    /**
     * View-based counterpart of createDialogWithSecondary, built straight from
     * createViewDialogBuilder with the same color rule.
     */
    public static FreeDialog createViewDialog(Context context, View contentView, String buttonMessage, FreeDialogParam.OnClickListener listener, String secondaryButtonMessage, FreeDialogParam.OnClickListener secondaryListener) {
        Builder builder = createViewDialogBuilder(context, contentView, buttonMessage, listener, secondaryButtonMessage, secondaryListener);
        return builder.build();
    }

    public static Builder createViewDialogBuilder(Context context, View contentView, String buttonMessage, FreeDialogParam.OnClickListener listener, String secondaryButtonMessage, FreeDialogParam.OnClickListener secondaryListener) {
        String mainColor = "#FFFF009D";
        String subColor = "#FF666666";
        // With one label the first button takes mainColor. Once a secondary label is present, the
        // first turns to subColor and the second keeps mainColor, so the last button shown is in
        // mainColor. For example, ("OK", null) gives one OK button in mainColor, while ("Cancel",
        // "OK") gives Cancel in subColor and OK in mainColor.
        int buttonTextColorFirst = Color.parseColor(TextUtils.isEmpty(secondaryButtonMessage) ? mainColor : subColor);
        int buttonTextColorSecond = Color.parseColor(mainColor);

        return newViewDialogBuilder(context, contentView, buttonMessage, buttonTextColorFirst, listener, secondaryButtonMessage, buttonTextColorSecond, secondaryListener);
    }

    /**
     * Adds contentView and up to two buttons. TextUtils.isEmpty treats null and "" alike, so a
     * null label adds no button, and createPrivacyDialog relies on this to get a dialog with none.
     */
    public static Builder newViewDialogBuilder(Context context, View contentView, String buttonMessage, int buttonTextColorFirst, FreeDialogParam.OnClickListener listener, String secondaryButtonMessage, int buttonTextColorSecond, FreeDialogParam.OnClickListener secondaryListener) {
        Builder builder = new Builder(context);
        builder.setCustomView(contentView);

        if (!TextUtils.isEmpty(buttonMessage)) {
            FreeDialogParam.Button.Builder button1 = new FreeDialogParam.Button.Builder(buttonMessage);
            button1.setTextColor(buttonTextColorFirst).setClickListener(listener);
            // Buttons appear in the order of the addButton calls, with the first label before the
            // secondary one.
            builder.addButton(button1.build());
        }

        if (!TextUtils.isEmpty(secondaryButtonMessage)) {
            FreeDialogParam.Button.Builder button2 = new FreeDialogParam.Button.Builder(secondaryButtonMessage);
            button2.setTextColor(buttonTextColorSecond).setClickListener(secondaryListener);
            builder.addButton(button2.build());
        }

        // The same finishing settings as newDialogBuilder; the Builder is returned unbuilt so
        // callers can still change it.
        builder.setCornerRadius(16);
        builder.setCancelable(false);
        builder.hideCloseButton();
        return builder;
    }

    /**
     * Applies the same label-dependent color rule as createViewDialogBuilder and returns the
     * unbuilt Builder, so callers can adjust it before build().
     */
    public static Builder createDialogBuilder(Context context,
                                              FreeDialogParam.FreeIcon icon,
                                              String title,
                                              String message,
                                              String buttonMessage,
                                              FreeDialogParam.OnClickListener listener,
                                              String secondaryButtonMessage,
                                              FreeDialogParam.OnClickListener secondaryListener) {

        String mainColor = "#FFFF009D";
        String subColor = "#FF666666";
        int buttonTextColorFirst = Color.parseColor(TextUtils.isEmpty(secondaryButtonMessage) ? mainColor : subColor);
        int buttonTextColorSecond = Color.parseColor(mainColor);

        return newDialogBuilder(context, icon, title, message, buttonMessage,
                buttonTextColorFirst, listener, secondaryButtonMessage,
                buttonTextColorSecond, secondaryListener);
    }

    /**
     * Like createDialogBuilder, with the caller's button colors and plain DialogInterface
     * listeners. As with an alert dialog button, a press calls the listener (first button as
     * BUTTON_POSITIVE, second as BUTTON_NEGATIVE) and then closes the dialog.
     */
    public static Builder createBuilderByColor(Context context,
                                               FreeDialogParam.FreeIcon icon,
                                               String title,
                                               String message,
                                               String buttonMessage,
                                               int buttonTextColorFirst,
                                               DialogInterface.OnClickListener listener,
                                               String secondaryButtonMessage,
                                               int buttonTextColorSecond,
                                               DialogInterface.OnClickListener secondaryListener) {
        // Each listener is wrapped on its own, so a null listener still gives a button that closes
        // the dialog, as long as its label is non-empty.
        return newDialogBuilder(context, icon, title, message, buttonMessage, buttonTextColorFirst,
                toFreeListener(listener, DialogInterface.BUTTON_POSITIVE), secondaryButtonMessage,
                buttonTextColorSecond, toFreeListener(secondaryListener, DialogInterface.BUTTON_NEGATIVE));
    }

    /**
     * Like createDialogBuilder, with the caller's button colors.
     */
    public static Builder createBuilder(Context context,
                                        FreeDialogParam.FreeIcon icon,
                                        String title,
                                        String message,
                                        String buttonMessage,
                                        int buttonTextColorFirst,
                                        FreeDialogParam.OnClickListener listener,
                                        String secondaryButtonMessage,
                                        int buttonTextColorSecond,
                                        FreeDialogParam.OnClickListener secondaryListener) {
        return newDialogBuilder(context, icon, title, message, buttonMessage, buttonTextColorFirst,
                listener, secondaryButtonMessage, buttonTextColorSecond, secondaryListener);
    }

    /**
     * The FreeDialog passed to the click supplies its underlying Dialog through getDialog(), and
     * which is fixed when the adapter is made, not when it is clicked.
     */
    private static FreeDialogParam.OnClickListener toFreeListener(DialogInterface.OnClickListener listener, int which) {
        return (dialog, view) -> {
            if (listener != null) {
                listener.onClick(dialog.getDialog(), which);
            }
            dialog.dismiss();
        };
    }

    @SuppressWarnings("all")
    private static Builder newDialogBuilder(Context context,
                                            FreeDialogParam.FreeIcon icon,
                                            String title,
                                            String message,
                                            String buttonMessage,
                                            int buttonTextColorFirst,
                                            FreeDialogParam.OnClickListener listener,
                                            String secondaryButtonMessage,
                                            int buttonTextColorSecond,
                                            FreeDialogParam.OnClickListener secondaryListener) {

        // Each part is added only when given: the icon when non-null, the title and message when
        // non-empty, and each button when its label is non-empty. Any mix of parts can therefore
        // be left out, down to a dialog with no content or buttons.
        Builder builder = new Builder(context);
        if (icon != null) {
            builder.setIcon(icon);
        }

        if (!TextUtils.isEmpty(title)) {
            FreeDialogParam.FreeText.Builder t1 = new FreeDialogParam.FreeText.Builder(title);
            // The title is centered at size 16 and the message below is centered at size 14.
            t1.setGravity(Gravity.CENTER).setSize(16);
            builder.setTitle(t1.build());
        }

        int messageMarginTop = !TextUtils.isEmpty(title) ? 10 : 20;
        if (!TextUtils.isEmpty(message)) {
            FreeDialogParam.FreeText.Builder t = new FreeDialogParam.FreeText.Builder(message);
            t.setGravity(Gravity.CENTER).setSize(14);
            builder.setMessage(t.build());
        }

        // The first label's button is always added before the secondary one, so the argument order
        // fixes the on-screen order.
        if (!TextUtils.isEmpty(buttonMessage)) {
            FreeDialogParam.Button.Builder button1 = new FreeDialogParam.Button.Builder(buttonMessage);
            button1.setTextColor(buttonTextColorFirst).setClickListener(listener);
            builder.addButton(button1.build());
        }

        if (!TextUtils.isEmpty(secondaryButtonMessage)) {
            FreeDialogParam.Button.Builder button2 = new FreeDialogParam.Button.Builder(secondaryButtonMessage);
            button2.setTextColor(buttonTextColorSecond).setClickListener(secondaryListener);
            builder.addButton(button2.build());
        }

        // Applied after all parts, whichever of them were added, so every dialog from this builder
        // shares them.
        builder.setCornerRadius(16);
        builder.setCancelable(false);
        builder.hideCloseButton();
        return builder;
    }

    /** Same as {@link #createViewDialog}. */
    public static FreeDialog create(Context context, View contentView, String buttonMessage, FreeDialogParam.OnClickListener listener, String secondaryButtonMessage, FreeDialogParam.OnClickListener secondaryListener) {
        return createViewDialog(context, contentView, buttonMessage, listener, secondaryButtonMessage, secondaryListener);
    }

    /** Same as {@link #createDialog}. */
    public static FreeDialog create(Context context, FreeDialogParam.FreeIcon icon, String title, String message, String buttonMessage, FreeDialogParam.OnClickListener listener) {
        return createDialog(context, icon, title, message, buttonMessage, listener);
    }

    /** Same as {@link #createDialogWithSecondary}. */
    public static FreeDialog create(Context context, FreeDialogParam.FreeIcon icon, String title, String message, String buttonMessage, FreeDialogParam.OnClickListener listener, String secondaryButtonMessage, FreeDialogParam.OnClickListener secondaryListener) {
        return createDialogWithSecondary(context, icon, title, message, buttonMessage, listener, secondaryButtonMessage, secondaryListener);
    }

    /**
     * A dialog that shows only the given view (which carries its own buttons, e.g. the privacy
     * dialog); paddingsDp are the view's left, top, right and bottom padding in dp.
     */
    public static FreeDialog createPrivacyDialog(Context context, View contentView, int[] paddingsDp) {
        // Padding is set only for an array of exactly four values; anything else leaves the view's
        // current padding. Each value is multiplied by the screen density and truncated: 24 dp at
        // density 2.75 gives 66 px, and 15 dp gives 41.25, stored as 41 px.
        if (paddingsDp != null && paddingsDp.length == 4) {
            float density = context.getResources().getDisplayMetrics().density;
            contentView.setPadding((int) (paddingsDp[0] * density), (int) (paddingsDp[1] * density),
                    (int) (paddingsDp[2] * density), (int) (paddingsDp[3] * density));
        }
        // Null labels add no buttons, so the zero colors and null listeners are never used and the
        // dialog shows only contentView.
        return newViewDialogBuilder(context, contentView, null, 0, null, null, 0, null).build();
    }
}
