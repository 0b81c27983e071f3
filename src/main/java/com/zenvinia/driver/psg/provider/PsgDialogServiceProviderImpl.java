/*
 * Shows SDK dialogs through DriverTheOne. Loading dialogs are created there with no handle
 * returned, and confirm dialogs are built from a DialogInfo's title, content and buttons. Clicks
 * go back through the DialogInfo's btnClickCallback as button type 1 or 2, and
 * showDialogWithCallback installs a callback that turns those into primary or secondary clicks.
 */
package com.zenvinia.driver.psg.provider;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.didi.sdk.business.api.DialogServiceProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.driver.psg.DriverTheOne;

@ServiceProvider(authors = 100)
public class PsgDialogServiceProviderImpl implements DialogServiceProvider {
    @Nullable
    @Override
    public final LoadingDialog showLoadingDialog(@Nullable Activity dialogContainer, String text, boolean cancelable) {
        // Passes a timeout of 0 and no factory; the helper does not use either and returns null.
        return showLoadingDialogWithFactory(dialogContainer, text, cancelable, 0L, null);
    }

    @Nullable
    private LoadingDialog showLoadingDialogWithFactory(@Nullable Activity dialogContainer, String text, boolean cancelable, long timeout, @Nullable LoadingDialogFactory loadingDialogFactory) {
        DriverTheOne.INSTANCE.createDialog(dialogContainer, text);
        return null;
    }

    @Override
    public final DialogFragment showDialog(@Nullable Context context, DialogInfo dialogInfo) {
        DialogInfo.DialogButtonInfo leftButtonInfo = null;
        DialogInfo.DialogButtonInfo rightButtonInfo = null;
        // Type-2 buttons go to rightButtonInfo and all others to leftButtonInfo, with the last of
        // each kind winning; a null button collection throws.
        for (DialogInfo.DialogButtonInfo buttonInfo : dialogInfo.button) {
            if (buttonInfo.type == 2) {
                rightButtonInfo = buttonInfo;
            } else {
                leftButtonInfo = buttonInfo;
            }
        }

        // The type-2 button's text is shown on the left and reports type 2, and the other text is
        // shown on the right and reports type 1. For buttons [type 1 "OK", type 2 "Cancel"], the
        // left shows "Cancel" and the right shows "OK".
        String leftText = rightButtonInfo != null ? rightButtonInfo.text : null;
        View.OnClickListener leftListener = view -> onSecondaryButtonClick(dialogInfo, view);

        String rightText = leftButtonInfo != null ? leftButtonInfo.text : null;
        View.OnClickListener rightListener = view -> onPrimaryButtonClick(dialogInfo, view);

        return DriverTheOne.INSTANCE.createConfirmDialog(context, dialogInfo.title, dialogInfo.content, leftText, leftListener, rightText, rightListener);
    }

    /**
     * Reports type 2, sub-page 0 and no biz parameter; without a callback the click does nothing.
     */
    private static void onSecondaryButtonClick(DialogInfo dialogInfo, View view) {
        if (dialogInfo.btnClickCallback != null) {
            dialogInfo.btnClickCallback.onClick(2, 0, null);
        }
    }

    private static void onPrimaryButtonClick(DialogInfo dialogInfo, View view) {
        if (dialogInfo.btnClickCallback != null) {
            dialogInfo.btnClickCallback.onClick(1, 0, null);
        }
    }

    @Override
    public final DialogFragment showDialogWithCallback(@Nullable Context context, DialogInfo dialogInfo, @Nullable InterceptCallback interceptCallback) {
        // Replaces any btnClickCallback already set on the DialogInfo, so that earlier callback is
        // no longer called.
        dialogInfo.btnClickCallback = new ButtonClickCallback(interceptCallback);
        return showDialog(context, dialogInfo);
    }

    private static class ButtonClickCallback implements DialogServiceProvider.ButtonClickCallback {
        private InterceptCallback interceptCallback;

        public ButtonClickCallback(@Nullable InterceptCallback interceptCallback) {
            this.interceptCallback = interceptCallback;
        }

        @Override
        public void onClick(int buttonType, int subPage, String bizParam) {
            if (interceptCallback == null) {
                return;
            }
            // Type 1 maps to onPrimaryClick and every other type to onSecondaryClick, each with
            // all three arguments null.
            if (buttonType == 1) {
                interceptCallback.onPrimaryClick(null, null, null);
            } else {
                interceptCallback.onSecondaryClick(null, null, null);
            }
        }
    }
}
