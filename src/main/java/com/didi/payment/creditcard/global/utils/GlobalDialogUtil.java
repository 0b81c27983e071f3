/*
 * Builds and shows the card payment dialogs from a FragmentActivity. The remove-card and
 * verify-confirm alerts are made with AlertDialogFragment.Builder, and the verify-failure, pay-tip
 * and add-card-failure dialogs use this package's fragments. Every method shows its dialog through
 * the activity's support FragmentManager under the tag "tag", and wraps or passes on caller
 * listeners so that a null listener is allowed. After showing, each method posts a main-looper
 * task that turns off cancel-on-outside-touch 500 ms later. The delay exists because show() only
 * commits a fragment transaction, so the Dialog does not exist yet when show() returns.
 */
package com.didi.payment.creditcard.global.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.zenvinia.rider.R;

/**
 * global dialog类统一由此类接入
 */
public class GlobalDialogUtil {

    /**
     * 移除卡dialog
     */
    public static void showRemoveCardDialog(FragmentActivity activity, String cardShowNumberStr,
                                            View.OnClickListener positiveListener,
                                            View.OnClickListener negativeListener) {
        // The message is the caller's card text as given. Each button dismisses the alert first
        // and then passes the clicked view to the matching listener, or does nothing more when
        // that listener is null.
        AlertDialogFragment newFgt = new AlertDialogFragment.Builder(activity)
                .setMessage(cardShowNumberStr)
                .setIcon(AlertController.IconType.INFO)
                .setDefaultStyle()
                .setButtonTextColor(R.color.one_payment_creditcard_text_orange)
                .setNegativeButton(R.string.one_payment_creditcard_global_detail_page_dialog_remove_card_negative, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialogFragment, View which) {
                        dialogFragment.dismiss();
                        if (negativeListener != null) {
                            negativeListener.onClick(which);
                        }
                    }
                })
                .setPositiveButton(R.string.one_payment_creditcard_global_detail_page_dialog_remove_card_positive, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialogFragment, View which) {
                        dialogFragment.dismiss();
                        if (positiveListener != null) {
                            positiveListener.onClick(which);
                        }
                    }
                })
                .create();
        newFgt.show(activity.getSupportFragmentManager(), "tag");
        // The null check covers a dialog that is still not created, or already torn down, when the
        // 500 ms have passed. In that case the call is skipped.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (newFgt.getDialog() != null) {
                    newFgt.getDialog().setCanceledOnTouchOutside(false);
                }
            }
        }, 500);
    }

    /**
     * 校验确认dialog
     */
    public static void showVerifyConfirmDialog(FragmentActivity activity,
                                            String content,
                                            View.OnClickListener confirmListener) {
        // Same builder style and delayed outside-touch lock as the remove-card alert, with the
        // verify-confirm strings on the two buttons.
        AlertDialogFragment newFgt = new AlertDialogFragment.Builder(activity)
                .setMessage(content)
                .setIcon(AlertController.IconType.INFO)
                .setDefaultStyle()
                .setButtonTextColor(R.color.one_payment_creditcard_text_orange)
                .setNegativeButton(R.string.one_payment_creditcard_global_verify_confirm_dialog_negative, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialogFragment, View which) {
                        dialogFragment.dismiss();
                        if (confirmListener != null) {
                            confirmListener.onClick(which);
                        }
                    }
                })
                .setPositiveButton(R.string.one_payment_creditcard_global_verify_confirm_dialog_positive, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialogFragment, View which) {
                        dialogFragment.dismiss();
                        if (confirmListener != null) {
                            confirmListener.onClick(which);
                        }
                    }
                })
                .create();
        newFgt.show(activity.getSupportFragmentManager(), "tag");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (newFgt.getDialog() != null) {
                    newFgt.getDialog().setCanceledOnTouchOutside(false);
                }
            }
        }, 500);
    }

    /**
     * 校验失败dialog
     */
    public static void showVerifyFailureDialog(FragmentActivity activity,
                                               String subTitle,
                                               View.OnClickListener positiveListener,
                                               View.OnClickListener negativeListener) {
        // All three texts come from resources. Only the subtitle is supplied by the caller.
        String title = activity.getResources().getString(R.string.one_payment_creditcard_global_verify_failure_dialog_title);
        String optionTitle1 = activity.getResources().getString(R.string.one_payment_creditcard_global_verify_failure_dialog_negative);
        String optionTitle2 = activity.getResources().getString(R.string.one_payment_creditcard_global_verify_failure_dialog_positive);
        GlobalVerticalOptionDialogFragment newFgt = new GlobalVerticalOptionDialogFragment();
        newFgt.setTitle(title);
        newFgt.setContent(subTitle);
        // The negative text and listener go to option 2, and the positive ones go to option 1.
        newFgt.setOption2(optionTitle1, new View.OnClickListener() {
            // There is no dismiss call here because GlobalVerticalOptionDialogFragment dismisses
            // itself before it calls this listener.
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });
        newFgt.setOption1(optionTitle2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        newFgt.show(activity.getSupportFragmentManager(), "tag");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (newFgt.getDialog() != null) {
                    newFgt.getDialog().setCanceledOnTouchOutside(false);
                }
            }
        }, 500);
    }
    
    public static void showPayTipDialog(FragmentActivity activity,
                                        String contentText,
                                        String tipText,
                                        GlobalCreditPayTipDialogFragment.PayTipDialogEventListener listener) {
        // The pay-tip fragment handles dismissal and null listeners itself, so the caller's
        // listener is passed straight through. The setters run before show(), so onViewCreated
        // sees the values.
        GlobalCreditPayTipDialogFragment newFgt = new GlobalCreditPayTipDialogFragment();
        newFgt.setContent(contentText);
        newFgt.setTip(tipText);
        newFgt.setEventListener(listener);
        newFgt.show(activity.getSupportFragmentManager(), "tag");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (newFgt.getDialog() != null) {
                    newFgt.getDialog().setCanceledOnTouchOutside(false);
                }
            }
        }, 500);
    }

    public static void showAddCardFailureDialog(FragmentActivity activity,
                                                String title,
                                                String content,
                                                String confirmText,
                                                String cancelText,
                                                View.OnClickListener confirmListener,
                                                View.OnClickListener cancelListener) {
        // Unlike the vertical option dialog, these wrappers call dismiss() themselves before
        // forwarding the click. They can capture newFgt because it is never reassigned.
        GlobalAddCardFailureDialogFragment newFgt = new GlobalAddCardFailureDialogFragment();
        newFgt.setTitle(title);
        newFgt.setContent(content);
        newFgt.setConfirmButton(confirmText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newFgt.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        newFgt.setCancelButton(cancelText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newFgt.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        newFgt.show(activity.getSupportFragmentManager(), "tag");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (newFgt.getDialog() != null) {
                    newFgt.getDialog().setCanceledOnTouchOutside(false);
                }
            }
        }, 500);
    }
}
