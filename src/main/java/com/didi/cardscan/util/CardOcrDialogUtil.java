/*
 * Builds two non-cancelable AlertDialogs from inflated layouts: a camera permission error dialog
 * with cancel and go-to-settings buttons, and a bank card scan result dialog that shows the
 * recognised number in a CardNumberContainer and reports back through ScanCallBack. Each button
 * dismisses its dialog first and then calls the optional callback, so callers may pass null. The
 * result dialog also records analytics through CardOcrOmegaUtil when it is shown and when confirm
 * is clicked.
 */
package com.didi.cardscan.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.cardscan.model.CardOcrResult;
import com.didi.cardscan.view.CardNumberContainer;
import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;

public class CardOcrDialogUtil {

    /**
     * Only the two buttons close this dialog, since back and outside touches are disabled; a null
     * listener just dismisses.
     */
    public static void showPermissionErrorDialog(Context context, View.OnClickListener cancel, final View.OnClickListener goSetting) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View container = LayoutInflater.from(context).inflate(R.layout.dialog_camera_permission_error, null);
        container.findViewById(R.id.dialog_permission_error_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (cancel != null) {
                    cancel.onClick(v);
                }
            }
        });

        container.findViewById(R.id.dialog_permission_error_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (goSetting != null) {
                    goSetting.onClick(v);
                }
            }
        });

        alertDialog.setView(container);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        SystemUtils.a(alertDialog);
    }

    public static void showScanResultDialog(Context context, final CardOcrResult result, final ScanCallBack callBack) {
        // Nothing is shown, tracked or called back when there is no result or its number is empty.
        if (result == null || TextUtils.isEmpty(result.cardNumber)) {
            return;
        }

        CardOcrOmegaUtil.getInstance().trackShowNoModal();

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View container = LayoutInflater.from(context).inflate(R.layout.dialog_bank_scan_result, null);
        // Without a bitmap the image view keeps whatever the layout gives it.
        if (result.cardImage != null) {
            ImageView image = container.findViewById(R.id.dialog_scan_result_image);
            image.setImageBitmap(result.cardImage);
        }
        final CardNumberContainer cardNumberContainer = container.findViewById(R.id.dialog_scan_result_container);
        // The trimmed number is only the starting content; confirm returns what the container
        // holds at click time, not result.cardNumber.
        cardNumberContainer.setCardNumber(result.cardNumber.trim());

        container.findViewById(R.id.dialog_scan_result_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                CardOcrOmegaUtil.getInstance().trackConfirmClick();
                if (callBack != null) {
                    callBack.onResult(cardNumberContainer.getCardNumber());
                }
            }
        });
        container.findViewById(R.id.dialog_scan_result_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (callBack != null) {
                    callBack.onClose();
                }
            }
        });

        alertDialog.setView(container);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the first back key press (repeat count 0) so it is not handled as a
                // back action; repeats pass on, but the dialog is not cancelable anyway.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });

        SystemUtils.a(alertDialog);
    }

    /**
     * onResult follows the confirm button and onClose the close button; neither fires when
     * showScanResultDialog returned early without a dialog.
     */
    public interface ScanCallBack {
        /**
         * 确认识别结果后关闭
         *
         * @param cardNumber 用户编辑后的识别结果
         */
        void onResult(String cardNumber);

        /**
         * 取消识别的返回
         */
        void onClose();
    }
}
