/*
 * Shows the sign flow's one-button and two-button alerts as CommonDialogFragment instances
 * attached to the given activity's support FragmentManager. Each method builds a new fragment,
 * fills its title, message and button labels from string resources, and shows it under a fixed
 * tag. Every button handler dismisses the dialog before running any follow-up, and optional
 * callbacks are null-checked, so a null callback simply closes the dialog.
 */
package com.didi.payment.sign.utils;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.sign.view.fragment.CommonDialogFragment;
import com.didi.sdk.view.dialog.AlertController;
import com.zenvinia.rider.R;

public class SignListDialogUtil {

    /**
     * The error text goes in the title slot with an empty message, and the single button only
     * dismisses.
     */
    public static void showNormalDialog(FragmentActivity activity , String errMsg) {

            final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setOneButton(errMsg, "", activity.getString(R.string.pay_base_i_know), new CommonDialogFragment.OnClickBtn() {

            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });


            // Shares the tag showNormalDialog with showIconDialog, so a tag lookup cannot tell the
            // two apart.
            dialog.show(activity.getSupportFragmentManager(), "showNormalDialog");
    }

    public static void showIconDialog(FragmentActivity activity , String errMsg, AlertController.IconType type) {

        String btnTest;
        if(type == AlertController.IconType.WHITECORRECT ){
            btnTest = activity.getString(R.string.pay_base_i_know);
        }else {
            btnTest = activity.getString(R.string.pay_base_confirm);
        }

        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setOneButton(errMsg, "", btnTest, new CommonDialogFragment.OnClickBtn() {

            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });


        dialog.show(activity.getSupportFragmentManager(), "showNormalDialog");
    }
    /**
     * Unlike the two methods above, the confirm button also runs callback.onOk after dismissing.
     */
    public static void showOneButtonDialog(FragmentActivity mActivity, String errMsg, final PayChinaDialog.OkCallback callback){
        String btnTest = mActivity.getResources().getString(R.string.pay_base_confirm);

        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setOneButton(errMsg, "", btnTest, new CommonDialogFragment.OnClickBtn() {
            @Override
            public void onClick() {
                dialog.dismiss();
                if (callback != null) {
                    callback.onOk();
                }
            }
        });

        dialog.show(mActivity.getSupportFragmentManager(), "showOneBtnDialog");


    }
    /**
     * Close only dismisses, while retry dismisses and then calls onOk so the caller can act on it.
     */
    public static void showCloseRetryDialog(FragmentActivity mActivity, String errMsg ,
                                                  final PayChinaDialog.OkCallback callback) {

        final CommonDialogFragment retryDialog = new CommonDialogFragment();
        retryDialog.setTwoButtons(errMsg, "", mActivity.getString(R.string.pay_base_close), mActivity.getString(R.string.pay_base_retry), new CommonDialogFragment.OnClickLeft() {

            @Override
            public void onClick() {
                retryDialog.dismiss();
            }

        }, new CommonDialogFragment.OnClickRight() {

            @Override
            public void onClick() {
                retryDialog.dismiss();
                if (callback != null) {
                    callback.onOk();
                }
            }
        });

        retryDialog.show(mActivity.getSupportFragmentManager(), "RetryDialog");
    }
    /**
     * Here title and message are separate; cancel maps to onCancel and confirm to onConfirm, both
     * after dismissing.
     */
    public static void showCancelConfirmDialog(FragmentActivity mActivity, String title, String errMsg , final PayChinaDialog.Callback callback){
        final CommonDialogFragment retryDialog = new CommonDialogFragment();
        retryDialog.setTwoButtons(title, errMsg, mActivity.getString(R.string.pay_base_cancel),mActivity.getString(R.string.pay_base_confirm), new CommonDialogFragment.OnClickLeft() {

            @Override
            public void onClick() {
                retryDialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        }, new CommonDialogFragment.OnClickRight() {

            @Override
            public void onClick() {
                retryDialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

        // Uses the tag RetryDialog even though its buttons are cancel and confirm.
        retryDialog.show(mActivity.getSupportFragmentManager(), "RetryDialog");
    }
    

    /**
     * Builds the same close/retry layout and tag as showCloseRetryDialog, so callers can use
     * either one.
     */
    public static void showRetryDialog(FragmentActivity mActivity, String msg ,
                                           final PayChinaDialog.OkCallback callback) {

        final CommonDialogFragment retryDialog = new CommonDialogFragment();
        retryDialog.setTwoButtons(msg, "", mActivity.getString(R.string.pay_base_close), mActivity.getString(R.string.pay_base_retry), new CommonDialogFragment.OnClickLeft() {

            @Override
            public void onClick() {
                retryDialog.dismiss();
            }

        }, new CommonDialogFragment.OnClickRight() {

            @Override
            public void onClick() {
                retryDialog.dismiss();
                if (callback != null) {
                    callback.onOk();
                }
            }
        });

        retryDialog.show(mActivity.getSupportFragmentManager(), "RetryDialog");
    }
    /**
     * Uses wallet strings for close and refresh-result and its own tag RetryPollDialog, so it does
     * not share a tag with the retry dialogs.
     */
    public static void showRefreshPollDialog(FragmentActivity mActivity,String title, String msg ,
                                       final PayChinaDialog.OkCallback callback) {

        final CommonDialogFragment retryDialog = new CommonDialogFragment();
        retryDialog.setTwoButtons(title, msg, mActivity.getString(R.string.wallet_close) , mActivity.getString(R.string.wallet_refresh_result), new CommonDialogFragment.OnClickLeft() {

            @Override
            public void onClick() {
                retryDialog.dismiss();
            }

        }, new CommonDialogFragment.OnClickRight() {

            @Override
            public void onClick() {
                retryDialog.dismiss();
                if (callback != null) {
                    callback.onOk();
                }
            }
        });

        retryDialog.show(mActivity.getSupportFragmentManager(), "RetryPollDialog");
    }

    /**
     * The url parameter is final so the right-button handler can capture it; it is parsed only
     * when that button is tapped.
     */
    public static void showAlipayNotInstalledDialog(FragmentActivity activity, String error , final String url){

        final CommonDialogFragment failAndGoAlipay = new CommonDialogFragment();
        failAndGoAlipay.setTwoButtons(
                error,
                "",
                activity.getString(R.string.wallet_cancel),
                activity.getString(R.string.wallet_to_download),
                new CommonDialogFragment.OnClickLeft() {
                    @Override
                    public void onClick() {
                        failAndGoAlipay.dismiss();
                    }
                },
                new CommonDialogFragment.OnClickRight() {
                    @Override
                    public void onClick() {
                        failAndGoAlipay.dismiss();
                        // The URI is sent as an ACTION_VIEW intent, which lets the system choose
                        // which app opens it.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // The activity passed in starts the intent, not the fragment that was just
                        // dismissed.
                        activity.startActivity(intent);


                    }
                });

        failAndGoAlipay.show(activity.getSupportFragmentManager(),
                "AlipayNotInstallDialog");


    }
    
}
