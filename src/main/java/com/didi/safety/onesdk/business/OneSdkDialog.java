/*
 * Builds and shows the SDK's prompt dialogs for the face, FPP, NFC, audio, taxi, eid and common
 * capture flows on one host Activity. Most text dialogs pass through showSingleButtonTextDialog or
 * showTwoButtonTextDialog into showSingleButtonDialog or showTwoButtonDialog. Those build a
 * NormalDialog, send each click first to an optional DialogBuryCallback for tracking, then to the
 * caller's listener, then to dismissListener, and run onShow and showListener once show returns.
 * Other paths use OneSdkFaceNotifyDialog bottom sheets, inflated AlertDialogs, NormalImageDialog
 * or AlertDialogFragment directly. The fluent setters fill shared fields that each show method
 * reads when it is called. Tracking callbacks are mostly built only when businessParam is set, and
 * each event creates a fresh BuryPoint.
 */
package com.didi.safety.onesdk.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.NormalDialog;
import com.didi.safety.onesdk.ui.NormalImageDialog;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.view.dialog.AlertDialogFragment;

/**
 * Keeps no reference to any dialog it creates, so each show call builds and shows a new dialog.
 * Calling two show methods in a row stacks two dialogs, and nothing here can dismiss one later
 * from outside.
 */
public class OneSdkDialog {

    /**
     * Host for the NormalDialog, NormalImageDialog, OneSdkFaceNotifyDialog and AlertDialog paths.
     * It is fixed by the constructor. showNfcCheckSuccessDialog is the one method that shows on a
     * FragmentActivity passed in as an argument instead.
     */
    public final Activity activity;

    /**
     * Color int that stays 0 until setThemeColor is called. Each show call reads it when it runs
     * and copies it into button colors, DialogParam.confirmTextColor or the degrade hint's HTML
     * color. Changing it later does not recolor a dialog that is already open.
     */
    public int themeColor;
    /**
     * Null means "no tracking": hasBusinessParam tests this field before most show methods build a
     * DialogBuryCallback. Whenever a tracking event fires, createBuryPoint reads it again.
     */
    public BuryPoint.BusinessParam businessParam;
    /**
     * Chooses between paired string resources (reselect vs recapture, quit/continue upload vs
     * capture). It also sets the 1/0 flag that some error dialogs pass to trackAllErrorCode, where
     * true gives 1.
     */
    public boolean albumUpload;
    /**
     * Runs after the caller's listener on a button click in the NormalDialog, NormalImageDialog,
     * AlertDialogFragment and wrapped bottom-sheet paths. showAudioBottomStyleDialog hands it to
     * the dialog itself. The plain face bottom-sheet and inflated AlertDialog paths never run it.
     */
    public Runnable dismissListener;
    /**
     * Runs right after show returns in the NormalDialog, NormalImageDialog, AlertDialogFragment,
     * intelligence and audio bottom-sheet paths. The plain face bottom-sheet and AlertDialog paths
     * do not run it.
     */
    public Runnable showListener;

    /**
     * The activity is stored as given. No other field is set here, so callers chain the setters
     * below before calling any show method.
     */
    public OneSdkDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each setter returns this so configuration can be chained. Values are read when a show method
     * runs, so they must be set before the show call to take effect.
     */
    public OneSdkDialog setAlbumUpload(boolean albumUpload) {
        this.albumUpload = albumUpload;
        return this;
    }

    /**
     * Runs once per handled button click, after the caller's own callback, so it sees whatever
     * state that callback left behind.
     */
    public OneSdkDialog setDismissListener(Runnable dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * Whether a tracking callback is built is decided once at show time. Each tracking event then
     * reads businessParam again when it fires, so replacing or clearing it while a dialog is open
     * changes what later clicks report.
     */
    public OneSdkDialog setLogBusinessParam(BuryPoint.BusinessParam businessParam) {
        this.businessParam = businessParam;
        return this;
    }

    /**
     * The runnable fires on the calling thread straight after the dialog's show call returns, and
     * after any onShow tracking in the NormalDialog paths.
     */
    public OneSdkDialog setShowListener(Runnable showListener) {
        this.showListener = showListener;
        return this;
    }

    /**
     * Stored as a raw color int. buildDegradeMessage uses only its low 24 bits, so alpha is
     * ignored there.
     */
    public OneSdkDialog setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        return this;
    }

    /**
     * Plain settings bag read by showSingleButtonDialog and showTwoButtonDialog. Any field left
     * unset stays null or 0. The single-button path ignores negativeText and passes null in its
     * place.
     */
    public static class DialogParam {
        public String title;
        public String message;
        /**
         * A dimension resource id handed to NormalDialog.setDialogHeightDim, not a pixel size. The
         * text helpers never set it, so their dialogs pass 0.
         */
        public int dialogHeightDim;
        public String positiveText;
        public String negativeText;
        /**
         * Optional custom body view passed to NormalDialog.setContentView. Only the NFC-open
         * dialogs set it. Every other path passes null.
         */
        public View contentView;
        /**
         * Filled from themeColor by every builder in this class and applied to the confirm button
         * text.
         */
        public int confirmTextColor;
    }

    /*
     *  Dialog - Face
     */
    //faceTimeOut
    public void showFaceTimeOutDialog(SpannableString message, final OneSdkFaceNotifyDialog.CustomClickListener clickListener,
                                      final OneSdkFaceNotifyDialog.CustomClickListener exitClickListener) {
        // Uses a fixed resource title and fixed "try again" and "exit" button labels. The
        // SpannableString message keeps its styling because it goes through the Spannable overload
        // of showFaceBottomStyleDialog.
        showFaceBottomStyleDialog(
                OneSdkManager.getString(R.string.safety_onesdk_df_appeal_cancel_default_title),
                message,
                OneSdkManager.getString(R.string.safety_onesdk_df_try_onemore_time),
                clickListener,
                OneSdkManager.getString(R.string.safety_onesdk_df_exit),
                exitClickListener);
    }

    //faceTimeOut
    public void showFaceTimeOutDialog(SpannableString message, String positiveText, String negativeText, final OneSdkFaceNotifyDialog.CustomClickListener clickListener,
                                      final OneSdkFaceNotifyDialog.CustomClickListener exitClickListener) {
        // Same fixed title as the overload above, but the caller supplies both button labels.
        // Neither showListener nor dismissListener fires on this path.
        showFaceBottomStyleDialog(
                OneSdkManager.getString(R.string.safety_onesdk_df_appeal_cancel_default_title),
                message,
                positiveText,
                clickListener,
                negativeText,
                exitClickListener);
    }

    //faceTimeOut
    public void showFaceTimeOutDialog(String title, String message, final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        showFaceBottomSingleButtonDialog(
                title,
                message,
                OneSdkManager.getString(R.string.safety_onesdk_iknow),
                clickListener
        );
    }

    //faceTimeOut
    public void showFaceTimeOutDialogGlobal(String title, String message, String positiveText, String negativeText,
                                            final OneSdkFaceNotifyDialog.CustomClickListener clickListener,
                                            final OneSdkFaceNotifyDialog.CustomClickListener exitClickListener) {
        // Passes straight through to showFaceBottomDialog with a plain String message, so no span
        // styling is applied.
        showFaceBottomDialog(title, message, positiveText, clickListener, negativeText, exitClickListener);
    }

    //faceTimeOut
    public void showFaceBottomStyleDialog(String title, SpannableString message, String positiveText, final OneSdkFaceNotifyDialog.CustomClickListener clickListener,
                                          String negativeText, final OneSdkFaceNotifyDialog.CustomClickListener exitClickListener) {
        // Both arguments of setMainBtnColor receive themeColor, while the secondary button keeps
        // the dialog's own colors. The caller's listeners go to the buttons unwrapped, so
        // dismissListener and showListener never run here.
        final OneSdkFaceNotifyDialog dlg = new OneSdkFaceNotifyDialog(activity);
        dlg.setTitle(title);
        dlg.setMainBtnColor(themeColor, themeColor);
        dlg.setMsg(message);
        dlg.setMainBtnInfo(positiveText, clickListener);
        dlg.setSecondaryBtnInfo(negativeText, exitClickListener);
        dlg.show();
    }

    //faceTimeOut
    public void showFaceBottomStyleDialog(int dialogStyle, String title, SpannableString message, String positiveText, final OneSdkFaceNotifyDialog.CustomClickListener clickListener,
                                          String negativeText, final OneSdkFaceNotifyDialog.CustomClickListener exitClickListener) {
        // Same steps as the overload above, except that dialogStyle is passed to the
        // OneSdkFaceNotifyDialog constructor to pick the dialog's variant.
        final OneSdkFaceNotifyDialog dlg = new OneSdkFaceNotifyDialog(activity, dialogStyle);
        dlg.setTitle(title);
        dlg.setMainBtnColor(themeColor, themeColor);
        dlg.setMsg(message);
        dlg.setMainBtnInfo(positiveText, clickListener);
        dlg.setSecondaryBtnInfo(negativeText, exitClickListener);
        dlg.show();
    }

    //faceComparedFail
    public void showFaceComparedFailedAppealDialog(String message, final OneSdkFaceNotifyDialog.CustomClickListener appealClickListener,
                                                   final OneSdkFaceNotifyDialog.CustomClickListener exitClickListener) {
        // Positive button opens the appeal path, negative exits. Title and both labels come from
        // resources, and only the message is supplied by the caller.
        showFaceBottomDialog(
                OneSdkManager.getString(R.string.safety_onesdk_df_dialog_recognize_fail),
                message,
                OneSdkManager.getString(R.string.safety_onesdk_df_goto_appeal),
                appealClickListener,
                OneSdkManager.getString(R.string.safety_onesdk_df_exit),
                exitClickListener
        );
    }

    //faceComparedFail
    public void showFaceComparedFailedIKnowDialog(String errorTitle, String message, final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        showFaceBottomSingleButtonDialog(
                errorTitle,
                message,
                OneSdkManager.getString(R.string.safety_onesdk_iknow),
                clickListener
        );
    }

    //faceCancel
    public void showFaceUserCancelDialog(final OneSdkFaceNotifyDialog.CustomClickListener cancelClickListener,
                                         final OneSdkFaceNotifyDialog.CustomClickListener continueClickListener) {
        // The AlertDialog is created first so that both click handlers below can capture it and
        // dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // Inflated with a null root. The layout must contain btnPos as a TextView and a btnNeg
        // view, or the casts and findViewById calls below fail.
        View layout = View.inflate(activity, R.layout.safety_onesdk_df_cancel_dialog, null);
        dialog.setView(layout);

        // btnPos is tinted with themeColor and wired to cancelClickListener. btnNeg keeps the
        // layout's color and is wired to continueClickListener.
        TextView cancel = (TextView) layout.findViewById(R.id.btnPos);
        cancel.setTextColor(themeColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog does so while this one is already closing.
                dialog.dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick();
                }
            }
        });

        View exit = layout.findViewById(R.id.btnNeg);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (continueClickListener != null) {
                    continueClickListener.onClick();
                }
            }
        });
        // Shown through SystemUtils.showDialog instead of dialog.show(). Unlike
        // showGlobalFaceExitDialog, any exception raised while showing reaches the caller.
        SystemUtils.showDialog(dialog);
    }

    //mask cancel
    public void showMaskUserCancelDialog(final OneSdkFaceNotifyDialog.CustomClickListener cancelClickListener,
                                         final OneSdkFaceNotifyDialog.CustomClickListener continueClickListener) {
        // Title and both labels come from the mask quit-check resources. The message is null, so
        // the sheet shows only a title and two buttons.
        String title = OneSdkManager.getString(R.string.safety_onesdk_dmsk_quit_check);
        String mainText = OneSdkManager.getString(R.string.safety_onesdk_dmsk_quit_check_ok);
        String secondaryText = OneSdkManager.getString(R.string.safety_onesdk_dmsk_quit_check_cancel);
        // The main button (quit-check "ok") runs cancelClickListener and the secondary button runs
        // continueClickListener. Neither showListener nor dismissListener fires on this path.
        showFaceBottomDialog(title, null, mainText, cancelClickListener, secondaryText, continueClickListener);
    }

    //faceBadDevice
    public void showMultiFaceDialog(final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        // Title, body and the "try again" label all come from multi-face resources.
        String errorTitle = OneSdkManager.getString(R.string.safety_onesdk_df_multiface_dialog_title);
        String errorMsg = OneSdkManager.getString(R.string.safety_onesdk_df_multiface_dialog_content);
        String confirm = OneSdkManager.getString(R.string.safety_onesdk_df_try_onemore_time);
        // Negative text and exit listener are null. The intelligence path still wraps the null
        // listener, so a secondary click would run only dismissListener.
        showIntelligenceFaceBottomDialog(errorTitle, errorMsg, confirm, clickListener, null, null);
    }

    /**
     * Like showFaceBottomDialog, but each button's listener is wrapped so that the caller's
     * listener runs first and dismissListener second, and showListener runs after show. The
     * wrappers are non-null even when the caller passes null.
     */
    public void showIntelligenceFaceBottomDialog(String title, String message, String positiveText, final OneSdkFaceNotifyDialog.CustomClickListener clickListener,
                                                 String negativeText, final OneSdkFaceNotifyDialog.CustomClickListener exitClickListener) {
        final OneSdkFaceNotifyDialog dlg = new OneSdkFaceNotifyDialog(activity);
        dlg.setTitle(title);
        dlg.setMainBtnColor(themeColor, themeColor);
        dlg.setMsg(message);
        // A null clickListener is skipped, yet dismissListener still runs, so the host always
        // learns that the sheet was acted on.
        dlg.setMainBtnInfo(positiveText, new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
                if (clickListener != null) {
                    clickListener.onClick();
                }
                if (dismissListener != null) {
                    dismissListener.run();
                }
            }
        });
        // The secondary button gets a non-null wrapper even when negativeText is null. Whether the
        // button is hidden then depends on OneSdkFaceNotifyDialog.
        dlg.setSecondaryBtnInfo(negativeText, new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
                if (exitClickListener != null) {
                    exitClickListener.onClick();
                }
                if (dismissListener != null) {
                    dismissListener.run();
                }
            }
        });
        dlg.show();
        // Runs after dlg.show() returns on this thread, not from a dialog-shown callback.
        if (showListener != null) {
            showListener.run();
        }
    }

    /*
     *  Dialog - Fpp
     */
    //fppAuthFail
    public void showFppAuthFailDialog(final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        // The message and the button label are string literals instead of getString resources, so
        // they do not follow the app's locale resources. No tracking callback is passed.
        String title = "";
        String message = "检测器初始化失败";
        String positiveText = "确定";
        showSingleButtonTextDialog(title, message, positiveText, clickListener, null);
    }

    //fppCompoundFail
    public void showFppDetectFailDialog(String message, final OneSdkFaceNotifyDialog.CustomClickListener tryClickListener,
                                        final OneSdkFaceNotifyDialog.CustomClickListener exitClickListener) {
        // The title is the compare-failure resource. The positive button retries through
        // tryClickListener and the negative exits.
        showFaceBottomDialog(
                OneSdkManager.getString(R.string.safety_onesdk_df_dialog_compare_fail),
                message,
                OneSdkManager.getString(R.string.safety_onesdk_df_try_onemore_time),
                tryClickListener,
                OneSdkManager.getString(R.string.safety_onesdk_df_exit),
                exitClickListener
        );
    }

    /*
     *  Dialog - NFC
     */
    //nfcUserCancel
    public void showNfcUserCancelDialog(final OneSdkFaceNotifyDialog.CustomClickListener continueClickListener,
                                        final OneSdkFaceNotifyDialog.CustomClickListener exitClickListener) {

        // These four texts match showEidUserCancelDialog. Only the tracking events differ between
        // the two methods.
        String title = OneSdkManager.getString(R.string.safety_onesdk_eid_quit);
        String message = OneSdkManager.getString(R.string.safety_onesdk_eid_nearly_finish_read);
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_eid_continue_read);
        String negativeText = OneSdkManager.getString(R.string.safety_onesdk_confirm_quit);
        // The ternary builds a tracking callback only when businessParam is set. Passing null
        // makes showTwoButtonDialog skip every tracking call while still running the listeners,
        // dismissListener and showListener.
        showTwoButtonTextDialog(title, message, positiveText, continueClickListener, negativeText, exitClickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                // Called by showTwoButtonDialog after the dialog's show call returns.
                createBuryPoint().trackNfcUserCancelDialogShow();
            }

            @Override
            public void onConfirm() {
                // The positive "continue reading" button counts as confirm, so this runs before
                // continueClickListener.
                createBuryPoint().trackNfcUserCancelDialogContinueButtonClick();
            }

            @Override
            public void onCancel() {
                // The exit click records two events, each on its own new BuryPoint. The second
                // reports FACE_APPEAL_DENY's code as the overall NFC error code.
                createBuryPoint().trackNfcUserCancelDialogExitButtonClick();
                createBuryPoint().trackNfcAllErrorCode(OneSdkError.FACE_APPEAL_DENY.code);
            }
        } : null);
    }

    //nfcNotSupportNFC
    public void showNfcNotSupportNfcDialog(final OneSdkFaceNotifyDialog.CustomClickListener clickIKnowListener) {
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        // The message is a string literal instead of a resource.
        String message = "申诉需要使用NFC功能，当前设备不支持，请更换至支持NFC功能的手机设备申诉";
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);

        // A DialogParam is filled by hand instead of through showSingleButtonTextDialog, because
        // the text helper cannot set dialogHeightDim.
        DialogParam dialogParam = new DialogParam();
        dialogParam.title = title;
        dialogParam.message = message;
        dialogParam.positiveText = positiveText;
        dialogParam.confirmTextColor = themeColor;
        dialogParam.dialogHeightDim = R.dimen.safety_onesdk_dialog_height2;
        showSingleButtonDialog(dialogParam, clickIKnowListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                // On show, EID_NO_NFC's code is reported both as the error-dialog event and as the
                // overall NFC error code.
                createBuryPoint().trackNfcErrorDialogShow(OneSdkError.EID_NO_NFC.code);
                createBuryPoint().trackNfcAllErrorCode(OneSdkError.EID_NO_NFC.code);
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackNfcErrorDialogIKnowButtonClick(OneSdkError.EID_NO_NFC.code);
            }

            @Override
            public void onCancel() {
            }
        } : null);
    }

    //nfcCardVerifyFail
    public void showNfcClientFailDialog(int errorCode, int detailCode, String msgContent, final OneSdkFaceNotifyDialog.CustomClickListener retryClickListener, final OneSdkFaceNotifyDialog.CustomClickListener exitClickListener) {
        // errorCode and detailCode are captured by the anonymous callback, so every event it
        // records carries the pair the caller passed in.
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String secondaryText = OneSdkManager.getString(R.string.safety_onesdk_df_exit);
        String mainText = OneSdkManager.getString(R.string.safety_onesdk_df_try_onemore_time);
        showTwoButtonTextDialog(title, msgContent, mainText, retryClickListener, secondaryText, exitClickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                // The show event and the overall error code both use the same errorCode and
                // detailCode pair.
                createBuryPoint().trackNfcErrorDialogShow(errorCode, detailCode);
                createBuryPoint().trackNfcAllErrorCode(errorCode, detailCode);
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackNfcErrorDialogRetryButtonClick(errorCode, detailCode);
            }

            @Override
            public void onCancel() {
                // The exit button is the dialog's cancel side, so its tracking runs before
                // exitClickListener.
                createBuryPoint().trackNfcErrorDialogExitButtonClick(errorCode, detailCode);
            }
        } : null);
    }

    //nfcCardVerifyFail
    public void showNfcClientFailDialog(int errorCode, int detailCode, String msgContent, final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showSingleButtonTextDialog(title, msgContent, positiveText, clickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackNfcErrorDialogShow(errorCode, detailCode);
                createBuryPoint().trackNfcAllErrorCode(errorCode, detailCode);
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackNfcErrorDialogExitButtonClick(errorCode, detailCode);
            }

            @Override
            public void onCancel() {
            }
        } : null);
    }

    /**
     * Shows a caller-supplied content view with no text message, sized by the height4 dimen.
     * Tracking reports EID_NFC_CLOSE's code as an NFC error.
     */
    public void showNfcOpenNFCDialog(View contentView, final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        final DialogParam dialogParam = new DialogParam();
        dialogParam.title = OneSdkManager.getString(R.string.safety_onesdk_eid_open_nfc);
        dialogParam.positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        dialogParam.contentView = contentView;
        dialogParam.dialogHeightDim = R.dimen.safety_onesdk_dialog_height4;
        dialogParam.confirmTextColor = themeColor;

        showSingleButtonDialog(dialogParam, clickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackNfcErrorDialogShow(OneSdkError.EID_NFC_CLOSE.code);
                createBuryPoint().trackNfcAllErrorCode(OneSdkError.EID_NFC_CLOSE.code);
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackNfcErrorDialogIKnowButtonClick(OneSdkError.EID_NFC_CLOSE.code);
            }

            @Override
            public void onCancel() {
            }
        } : null);
    }
    
    // 其他
    public void showNfcCheckSuccessDialog(FragmentActivity activity, String msgContent, int iconRes, final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        // Built on the FragmentActivity argument, not the activity field, and shown through that
        // activity's support FragmentManager. setCancelable(false) leaves the positive button as
        // the only way to close it.
        new AlertDialogFragment.Builder(activity)
                .setIcon(iconRes)
                .setMessage(msgContent)
                .setCancelable(false)
                .setPositiveButton(R.string.df_I_know, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment fragment, View view) {
                        // Order on click: track the click, dismiss the fragment, run the caller's
                        // listener, then dismissListener.
                        createBuryPoint().trackNfcCheckSuccessDialogIKnowButtonClick();
                        fragment.dismiss();
                        if (clickListener != null) {
                            clickListener.onClick();
                        }
                        if (dismissListener != null) {
                            dismissListener.run();
                        }
                    }
                })
                .setPositiveButtonDefault()
                .create()
                .show(activity.getSupportFragmentManager(), "");

        // The show event is recorded after show() returns, then showListener runs.
        createBuryPoint().trackNfcCheckSuccessDialogShow();
        if (showListener != null) {
            showListener.run();
        }
    }

    // 其他
    public void showNfcClientFailDialogHigh(int errorCode, int detailCode, String msgContent, final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        // Same text as the single-button showNfcClientFailDialog, but built through DialogParam so
        // it can use the taller height2 dimen.
        final DialogParam dialogParam = new DialogParam();
        dialogParam.title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        dialogParam.positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        dialogParam.message = msgContent;
        dialogParam.dialogHeightDim = R.dimen.safety_onesdk_dialog_height2;
        dialogParam.confirmTextColor = themeColor;

        showSingleButtonDialog(dialogParam, clickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackNfcErrorDialogShow(errorCode, detailCode);
                createBuryPoint().trackNfcAllErrorCode(errorCode, detailCode);
            }

            @Override
            public void onConfirm() {
                // As in the other single-button NFC failure dialogs, the button click is reported
                // as an exit click.
                createBuryPoint().trackNfcErrorDialogExitButtonClick(errorCode, detailCode);
            }

            @Override
            public void onCancel() {
            }
        } : null);
    }

    // 其他
    public void showNfcHttpExpDialog(String errorCode, int detailCode, String msgContent, final OneSdkFaceNotifyDialog.CustomClickListener retryClickListener, final OneSdkFaceNotifyDialog.CustomClickListener exitClickListener) {
        // errorCode is a String here, unlike the int overloads above, so the tracking calls
        // resolve to BuryPoint methods that take a String code.
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String secondaryText = OneSdkManager.getString(R.string.safety_onesdk_df_exit);
        String mainText = OneSdkManager.getString(R.string.safety_onesdk_df_try_onemore_time);
        // An explicit if/else instead of the ternary used elsewhere. Both branches pass the same
        // texts and listeners, and only the tracking argument differs.
        if (hasBusinessParam()) {
            showTwoButtonTextDialog(title, msgContent, mainText, retryClickListener, secondaryText, exitClickListener, new DialogBuryCallback() {
                @Override
                public void onShow() {
                    createBuryPoint().trackNfcErrorDialogShow(errorCode, detailCode);
                    createBuryPoint().trackNfcAllErrorCode(errorCode, detailCode);
                }

                @Override
                public void onConfirm() {
                    createBuryPoint().trackNfcErrorDialogRetryButtonClick(errorCode, detailCode);
                }

                @Override
                public void onCancel() {
                    createBuryPoint().trackNfcErrorDialogExitButtonClick(errorCode, detailCode);
                }
            });
        } else {
            showTwoButtonTextDialog(title, msgContent, mainText, retryClickListener, secondaryText, exitClickListener,null);
        }
    }

    // 其他
    public void showNfcHttpExpDialog(String errorCode, int detailCode, String msgContent, final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String confirmText = OneSdkManager.getString(R.string.safety_onesdk_df_exit);
        if (hasBusinessParam()) {
            showSingleButtonTextDialog(title, msgContent, confirmText, clickListener, new DialogBuryCallback() {
                @Override
                public void onShow() {
                    createBuryPoint().trackNfcErrorDialogShow(errorCode, detailCode);
                    createBuryPoint().trackNfcAllErrorCode(errorCode, detailCode);
                }

                @Override
                public void onConfirm() {
                    createBuryPoint().trackNfcErrorDialogExitButtonClick(errorCode, detailCode);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            showSingleButtonTextDialog(title, msgContent, confirmText, clickListener, null);
        }
    }

    /*
     *  Dialog - Audio
     */
    //audioCancel
    public void showAudioExitDialog(final OneSdkFaceNotifyDialog.CustomClickListener exitClickListener,
                                    final OneSdkFaceNotifyDialog.CustomClickListener preExitClickListener) {
        String title = OneSdkManager.getString(R.string.audio_exit_dialog_title);
        String message = OneSdkManager.getString(R.string.audio_exit_dialog_content);
        String positiveText = OneSdkManager.getString(R.string.audio_exit_dialog_positive);
        String negativeText = OneSdkManager.getString(R.string.audio_exit_dialog_negative);
        // Positive is wired to exitClickListener and negative to preExitClickListener, in that
        // order. Tracking maps confirm to the quit-dialog "No" event and cancel to the "Yes"
        // event.
        showTwoButtonTextDialog(title, message, positiveText, exitClickListener, negativeText, preExitClickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackQuitConfirmDialogNoButtonClick();
            }

            @Override
            public void onCancel() {
                createBuryPoint().trackQuitConfirmDialogYesButtonClick();
            }
        } : null);
    }

    /*
     *  Dialog - Taxi
     */
    //taxiDetail
    public void showTaxiDetailDialog(String message, String detailImage,
                                     View.OnClickListener positiveClickListner, View.OnClickListener negativeClickListener) {
        // A two-button NormalImageDialog with no tracking callback. The negative label follows
        // albumUpload: reselect when true, recapture when false.
        DialogParam dialogParam = new DialogParam();
        dialogParam.positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        dialogParam.negativeText = OneSdkManager.getString(
                albumUpload ? R.string.safety_onesdk_reselect : R.string.safety_onesdk_recapture);
        dialogParam.confirmTextColor = themeColor;

        NormalImageDialog dlg = new NormalImageDialog();
        // The message and the detailImage string go to the dialog as given. How the image string
        // is loaded is up to NormalImageDialog.
        dlg.setInfo(message, detailImage, dialogParam.positiveText, dialogParam.negativeText);
        dlg.setConfirmTextColor(dialogParam.confirmTextColor);
        dlg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are routed by view id. An id other than R.id.confirm or R.id.cancel skips
                // both listeners but still runs dismissListener below.
                if (R.id.confirm == v.getId()) {
                    if (positiveClickListner != null) {
                        positiveClickListner.onClick(v);
                    }
                } else if (R.id.cancel == v.getId()) {
                    if (negativeClickListener != null) {
                        negativeClickListener.onClick(v);
                    }
                }
                if (dismissListener != null) {
                    dismissListener.run();
                }
            }
        });
        // Uses the same tag string as showTwoButtonDialog.
        dlg.show(activity, "detectPageTwoButtonDialog");
        if (showListener != null) {
            showListener.run();
        }
    }

    /*
     *  Dialog - Eid
     */
    //eidUserCancel
    public void showEidUserCancelDialog(final OneSdkFaceNotifyDialog.CustomClickListener continueClickListener,
                                        final OneSdkFaceNotifyDialog.CustomClickListener exitClickListener) {

        String title = OneSdkManager.getString(R.string.safety_onesdk_eid_quit);
        String message = OneSdkManager.getString(R.string.safety_onesdk_eid_nearly_finish_read);
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_eid_continue_read);
        String negativeText = OneSdkManager.getString(R.string.safety_onesdk_confirm_quit);
        // Same texts as the NFC user-cancel dialog, but tracked with the generic quit-confirm
        // events: confirm ("continue") as No and cancel as Yes, and nothing on show.
        showTwoButtonTextDialog(title, message, positiveText, continueClickListener,
                negativeText, exitClickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackQuitConfirmDialogNoButtonClick();
            }

            @Override
            public void onCancel() {
                createBuryPoint().trackQuitConfirmDialogYesButtonClick();
            }
        } : null);
    }

    //eidWrongCard
    public void showEidWrongCardDialog(int errorCode, final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String message = OneSdkManager.getString(R.string.safety_onesdk_eid_wrong_card);
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        // Single-button wrong-card notice. There is no degrade button.
        showSingleButtonTextDialog(title, message, positiveText, clickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                // Reports EID_WRONG_CARD's fixed code together with the caller's errorCode as
                // detail. The overall error code gets only the fixed code.
                createBuryPoint().trackEidUploadPageErrorDialogShow(OneSdkError.EID_WRONG_CARD.code, errorCode);
                createBuryPoint().trackAllErrorCode(OneSdkError.EID_WRONG_CARD.code);
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackEidUploadPageErrorDialogOkButtonClick(OneSdkError.EID_WRONG_CARD.code, errorCode);
            }

            @Override
            public void onCancel() {
            }
        } : null);
    }

    //eidWrongCard
    public void showEidWrongCardDialog(int errorCode, final OneSdkFaceNotifyDialog.CustomClickListener mainClickListener, final OneSdkFaceNotifyDialog.CustomClickListener secondaryClickListener) {
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        // The message is wrapped by buildDegradeMessage into HTML with a theme-colored hint. It
        // relies on NormalDialog rendering that markup, otherwise the tags appear as text.
        String message = buildDegradeMessage(OneSdkManager.getString(R.string.safety_onesdk_eid_wrong_card));
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_eid_take_photo_upload);
        String negativeText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showTwoButtonTextDialog(title, message, positiveText, mainClickListener, negativeText,
                secondaryClickListener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().trackEidUploadPageErrorDialogShow(OneSdkError.EID_WRONG_CARD.code, errorCode);
                        createBuryPoint().trackAllErrorCode(OneSdkError.EID_WRONG_CARD.code);
                        // A third event marks that the shoot button was shown, so shown-vs-clicked
                        // counts can be compared.
                        createBuryPoint().trackEidUploadPageErrorDilogShootButtonShow();
                    }

                    @Override
                    public void onConfirm() {
                        createBuryPoint().trackEidUploadPageErrorDialogShootButtonClick();
                    }

                    @Override
                    public void onCancel() {
                        createBuryPoint().trackEidUploadPageErrorDialogOkButtonClick(OneSdkError.EID_WRONG_CARD.code, errorCode);
                    }
                } : null);
    }

    //eidCardMoveDialog
    public void showEidCardMoveDialog(int errorCode, final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        final DialogParam dialogParam = new DialogParam();
        dialogParam.title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        dialogParam.message = OneSdkManager.getString(R.string.safety_onesdk_eid_move_card);
        dialogParam.dialogHeightDim = R.dimen.safety_onesdk_dialog_height2;
        dialogParam.positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        dialogParam.confirmTextColor = themeColor;
        showSingleButtonDialog(dialogParam, clickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackEidUploadPageErrorDialogShow(OneSdkError.EID_MOVE_CARD.code, errorCode);
                createBuryPoint().trackAllErrorCode(OneSdkError.EID_MOVE_CARD.code);
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackEidUploadPageErrorDialogOkButtonClick(OneSdkError.EID_MOVE_CARD.code, errorCode);
            }

            @Override
            public void onCancel() {
            }
        } : null);
    }

    //eidCardMoveDialog
    public void showEidCardMoveDialog(int errorCode, final OneSdkFaceNotifyDialog.CustomClickListener degradeClickListener, final OneSdkFaceNotifyDialog.CustomClickListener cancelDegradeClickListener) {
        // Degrade variant. The extra degrade hint needs the taller height3 dimen, and the layout
        // has two buttons.
        final DialogParam dialogParam = new DialogParam();
        dialogParam.title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        dialogParam.message = buildDegradeMessage(OneSdkManager.getString(R.string.safety_onesdk_eid_move_card));
        dialogParam.dialogHeightDim = R.dimen.safety_onesdk_dialog_height3;
        dialogParam.positiveText = OneSdkManager.getString(R.string.safety_onesdk_eid_take_photo_upload);
        dialogParam.negativeText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        dialogParam.confirmTextColor = themeColor;
        showTwoButtonDialog(dialogParam, degradeClickListener, cancelDegradeClickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackEidUploadPageErrorDialogShow(OneSdkError.EID_MOVE_CARD.code, errorCode);
                createBuryPoint().trackAllErrorCode(OneSdkError.EID_MOVE_CARD.code);
                createBuryPoint().trackEidUploadPageErrorDilogShootButtonShow();
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackEidUploadPageErrorDialogShootButtonClick();
            }

            @Override
            public void onCancel() {
                createBuryPoint().trackEidUploadPageErrorDialogOkButtonClick(OneSdkError.EID_MOVE_CARD.code, errorCode);
            }
        } : null);
    }

    //eidOpenNFCDialog
    public void showEidOpenNFCDialog(View contentView, final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        // Reports EID_NFC_CLOSE's code through the generic upload-page events, not the
        // eid-specific ones used by the card dialogs.
        final DialogParam dialogParam = new DialogParam();
        dialogParam.title = OneSdkManager.getString(R.string.safety_onesdk_eid_open_nfc);
        dialogParam.positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        dialogParam.contentView = contentView;
        dialogParam.dialogHeightDim = R.dimen.safety_onesdk_dialog_height4;
        dialogParam.confirmTextColor = themeColor;

        showSingleButtonDialog(dialogParam, clickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackUploadPageErrorDialogShow(OneSdkError.EID_NFC_CLOSE.code);
                createBuryPoint().trackAllErrorCode(OneSdkError.EID_NFC_CLOSE.code);
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackUploadPageErrorDialogOkButtonClick(OneSdkError.EID_NFC_CLOSE.code);
            }

            @Override
            public void onCancel() {
            }
        } : null);
    }

    //eidOpenNFCDialog
    public void showEidOpenNFCDialog(View contentView, final OneSdkFaceNotifyDialog.CustomClickListener degradeClickListener, final OneSdkFaceNotifyDialog.CustomClickListener cancelDegradeClickListener) {
        DialogParam dialogParam = new DialogParam();
        dialogParam.title = OneSdkManager.getString(R.string.safety_onesdk_eid_open_nfc);
        dialogParam.positiveText = OneSdkManager.getString(R.string.safety_onesdk_eid_take_photo_upload);
        dialogParam.negativeText = OneSdkManager.getString(R.string.safety_onesdk_eid_continue_read);
        dialogParam.contentView = contentView;
        dialogParam.dialogHeightDim = R.dimen.safety_onesdk_dialog_height5;
        dialogParam.confirmTextColor = themeColor;
        // This overload builds its tracking callback without the hasBusinessParam check, so its
        // events fire whenever the dialog is shown or clicked.
        showTwoButtonDialog(dialogParam, degradeClickListener, cancelDegradeClickListener, new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackUploadPageErrorDialogShow(OneSdkError.EID_NFC_CLOSE.code);
                createBuryPoint().trackAllErrorCode(OneSdkError.EID_NFC_CLOSE.code);
                createBuryPoint().trackEidUploadPageErrorDilogShootButtonShow();
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackEidUploadPageErrorDialogShootButtonClick();
            }

            @Override
            public void onCancel() {
                // The "continue reading" button is tracked as a recapture click under
                // EID_NFC_CLOSE's code.
                createBuryPoint().trackUploadPageErrorDialogRecaptureButtonClick(OneSdkError.EID_NFC_CLOSE.code);
            }
        });
    }

    //eidFailForNetExp
    public void showEidFailForNetExpDialog(int errorCode, final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        // Network-error notice for the eid flow. Unlike most eid error dialogs, it records no
        // overall error code on show.
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String message = OneSdkManager.getString(R.string.safety_onesdk_net_exception);
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showSingleButtonTextDialog(title, message, positiveText, clickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackEidUploadPageErrorDialogShow(OneSdkError.NET_EXCEPTION.code, errorCode);
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackEidUploadPageErrorDialogOkButtonClick(OneSdkError.NET_EXCEPTION.code, errorCode);
            }

            @Override
            public void onCancel() {
            }
        } : null);
    }

    //eidFailForNetExp
    public void showEidFailForNetExpDialog(int errorCode, final OneSdkFaceNotifyDialog.CustomClickListener mainClickListener, final OneSdkFaceNotifyDialog.CustomClickListener secondaryClickListener) {
        // Degrade form of the network-error notice. Its tracking matches the wrong-card degrade
        // dialog, except that it records no overall error code.
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String message = buildDegradeMessage(OneSdkManager.getString(R.string.safety_onesdk_net_exception));
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_eid_take_photo_upload);
        String negativeText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showTwoButtonTextDialog(title, message, positiveText, mainClickListener, negativeText,
                secondaryClickListener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().trackEidUploadPageErrorDialogShow(OneSdkError.NET_EXCEPTION.code, errorCode);
                        createBuryPoint().trackEidUploadPageErrorDilogShootButtonShow();
                    }

                    @Override
                    public void onConfirm() {
                        createBuryPoint().trackEidUploadPageErrorDialogShootButtonClick();
                    }

                    @Override
                    public void onCancel() {
                        createBuryPoint().trackEidUploadPageErrorDialogOkButtonClick(OneSdkError.NET_EXCEPTION.code, errorCode);
                    }
                } : null);
    }

    //eidFailForUnknownExp
    public void showEidFailForUnknownExpDegradeDialog(int errorCode, final OneSdkFaceNotifyDialog.CustomClickListener mainClickListener, final OneSdkFaceNotifyDialog.CustomClickListener rereadClickListener) {
        // Positive is the degrade upload. Negative "reread" goes to rereadClickListener and is
        // tracked as a recapture click under EID_NFC_ERROR's code.
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String message = buildDegradeMessage(OneSdkManager.getString(R.string.safety_onesdk_eid_msg_reread));
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_eid_take_photo_upload);
        String negativeText = OneSdkManager.getString(R.string.safety_onesdk_eid_reread);
        showTwoButtonTextDialog(title, message, positiveText, mainClickListener, negativeText,
                rereadClickListener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().trackEidUploadPageErrorDialogShow(OneSdkError.EID_NFC_ERROR.code, errorCode);
                        createBuryPoint().trackAllErrorCode(OneSdkError.EID_NFC_ERROR.code);
                        createBuryPoint().trackEidUploadPageErrorDilogShootButtonShow();
                    }

                    @Override
                    public void onConfirm() {
                        createBuryPoint().trackEidUploadPageErrorDialogShootButtonClick();
                    }

                    @Override
                    public void onCancel() {
                        createBuryPoint().trackEidUploadPageErrorDialogRecaptureButtonClick(OneSdkError.EID_NFC_ERROR.code, errorCode);
                    }
                } : null);
    }

    //eidFailForUnknownExp
    public void showEidFailForUnknownExpDialog(int errorCode, final OneSdkFaceNotifyDialog.CustomClickListener clickListener, final OneSdkFaceNotifyDialog.CustomClickListener rereadClickListener) {
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String message = OneSdkManager.getString(R.string.safety_onesdk_eid_msg_reread);
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        String negativeText = OneSdkManager.getString(R.string.safety_onesdk_eid_reread);
        showTwoButtonTextDialog(title, message, positiveText, clickListener, negativeText,
                rereadClickListener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().trackEidUploadPageErrorDialogShow(OneSdkError.EID_NFC_ERROR.code, errorCode);
                        createBuryPoint().trackAllErrorCode(OneSdkError.EID_NFC_ERROR.code);
                    }

                    @Override
                    public void onConfirm() {
                        createBuryPoint().trackEidUploadPageErrorDialogOkButtonClick(OneSdkError.EID_NFC_ERROR.code, errorCode);
                    }

                    @Override
                    public void onCancel() {
                        createBuryPoint().trackEidUploadPageErrorDialogRecaptureButtonClick(OneSdkError.EID_NFC_ERROR.code, errorCode);
                    }
                } : null);
    }

    //eidInitFail
    public void showEidInitFailDialog(int errorCode, final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String message = OneSdkManager.getString(R.string.safety_onesdk_eid_server_exp);
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showSingleButtonTextDialog(title, message, positiveText, clickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackEidUploadPageErrorDialogShow(OneSdkError.EID_INIT_FAIL.code, errorCode);
                createBuryPoint().trackAllErrorCode(OneSdkError.EID_INIT_FAIL.code);
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackEidUploadPageErrorDialogOkButtonClick(OneSdkError.EID_INIT_FAIL.code, errorCode);
            }

            @Override
            public void onCancel() {
            }
        } : null);
    }

    //eidInitFail
    public void showEidInitFailDialog(int errorCode, final OneSdkFaceNotifyDialog.CustomClickListener mainClickListener, final OneSdkFaceNotifyDialog.CustomClickListener secondaryClickListener) {
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String message = buildDegradeMessage(OneSdkManager.getString(R.string.safety_onesdk_eid_server_exp));
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_eid_take_photo_upload);
        String negativeText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showTwoButtonTextDialog(title, message, positiveText, mainClickListener, negativeText,
                secondaryClickListener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().trackEidUploadPageErrorDialogShow(OneSdkError.EID_INIT_FAIL.code, errorCode);
                        createBuryPoint().trackAllErrorCode(OneSdkError.EID_INIT_FAIL.code);
                        createBuryPoint().trackEidUploadPageErrorDilogShootButtonShow();
                    }

                    @Override
                    public void onConfirm() {
                        createBuryPoint().trackEidUploadPageErrorDialogShootButtonClick();
                    }

                    @Override
                    public void onCancel() {
                        createBuryPoint().trackEidUploadPageErrorDialogOkButtonClick(OneSdkError.EID_INIT_FAIL.code, errorCode);
                    }
                } : null);
    }

    //eidInitFailForNetExp
    public void showEidInitFailForNetExpDialog(int errorCode, final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        // Same text as showEidFailForNetExpDialog. Only the method name differs, which keeps the
        // call sites apart.
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String message = OneSdkManager.getString(R.string.safety_onesdk_net_exception);
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showSingleButtonTextDialog(title, message, positiveText, clickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackEidUploadPageErrorDialogShow(OneSdkError.NET_EXCEPTION.code, errorCode);
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackEidUploadPageErrorDialogOkButtonClick(OneSdkError.NET_EXCEPTION.code, errorCode);
            }

            @Override
            public void onCancel() {
            }
        } : null);
    }

    //eidInitFailForNetExp
    public void showEidInitFailForNetExpDialog(int errorCode, final OneSdkFaceNotifyDialog.CustomClickListener mainClickListener, final OneSdkFaceNotifyDialog.CustomClickListener secondaryClickListener) {
        // Degrade form matching showEidFailForNetExpDialog's degrade overload, including no
        // overall error code on show.
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String message = buildDegradeMessage(OneSdkManager.getString(R.string.safety_onesdk_net_exception));
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_eid_take_photo_upload);
        String negativeText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showTwoButtonTextDialog(title, message, positiveText, mainClickListener, negativeText,
                secondaryClickListener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().trackEidUploadPageErrorDialogShow(OneSdkError.NET_EXCEPTION.code, errorCode);
                        createBuryPoint().trackEidUploadPageErrorDilogShootButtonShow();
                    }

                    @Override
                    public void onConfirm() {
                        createBuryPoint().trackEidUploadPageErrorDialogShootButtonClick();
                    }

                    @Override
                    public void onCancel() {
                        createBuryPoint().trackEidUploadPageErrorDialogOkButtonClick(OneSdkError.NET_EXCEPTION.code, errorCode);
                    }
                } : null);
    }

    //eidTimeout
    public void showEidTimeoutDialog(final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String message = OneSdkManager.getString(R.string.safety_onesdk_eid_timeout_retry);
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showSingleButtonTextDialog(title, message, positiveText, clickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackUploadPageErrorDialogShow(OneSdkError.EID_USER_TIME_OUT.code);
                createBuryPoint().trackAllErrorCode(OneSdkError.EID_USER_TIME_OUT.code);
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackDetectTimeoutDialogClickIKnow();
            }

            @Override
            public void onCancel() {
            }
        } : null);
    }

    //eidTimeout
    public void showEidTimeoutDialog(final OneSdkFaceNotifyDialog.CustomClickListener mainClickListener, final OneSdkFaceNotifyDialog.CustomClickListener secondaryClickListener) {
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String message = buildDegradeMessage(OneSdkManager.getString(R.string.safety_onesdk_eid_timeout_retry));
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_eid_take_photo_upload);
        String negativeText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showTwoButtonTextDialog(title, message, positiveText, mainClickListener, negativeText,
                secondaryClickListener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().trackUploadPageErrorDialogShow(OneSdkError.EID_USER_TIME_OUT.code);
                        createBuryPoint().trackAllErrorCode(OneSdkError.EID_USER_TIME_OUT.code);
                        createBuryPoint().trackEidUploadPageErrorDilogShootButtonShow();
                    }

                    @Override
                    public void onConfirm() {
                        createBuryPoint().trackEidUploadPageErrorDialogShootButtonClick();
                    }

                    @Override
                    public void onCancel() {
                        createBuryPoint().trackDetectTimeoutDialogClickIKnow();
                    }
                } : null);
    }

    //eidDialogForErrorType3
    public void showEidDialogForErrorType3(int errorCode, String message, final OneSdkFaceNotifyDialog.CustomClickListener mainClickListener, OneSdkFaceNotifyDialog.CustomClickListener secondaryClickListener) {
        // The message comes from the caller unchanged, with no degrade hint appended, and
        // errorCode is the only code tracked.
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_eid_take_photo_upload);
        String negativeText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showTwoButtonTextDialog(OneSdkManager.getString(R.string.safety_onesdk_tip),
                message, positiveText, mainClickListener, negativeText, secondaryClickListener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().trackUploadPageErrorDialogShow(errorCode);
                        createBuryPoint().trackAllErrorCode(errorCode);
                        createBuryPoint().trackEidUploadPageErrorDilogShootButtonShow();
                    }

                    @Override
                    public void onConfirm() {
                        createBuryPoint().trackEidUploadPageErrorDialogShootButtonClick();
                    }

                    @Override
                    public void onCancel() {
                        createBuryPoint().trackUploadPageErrorDialogOkButtonClick(errorCode);
                    }
                } : null);
    }

    //eidDialogForErrorType2
    public void showEidDialogForErrorType2(int errorCode, String message, final OneSdkFaceNotifyDialog.CustomClickListener mainClickListener, OneSdkFaceNotifyDialog.CustomClickListener recaptureClickListener) {
        // Like type 3, but the negative button is "reread", wired to recaptureClickListener and
        // tracked as a recapture click.
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_eid_take_photo_upload);
        String negativeText = OneSdkManager.getString(R.string.safety_onesdk_eid_reread);
        showTwoButtonTextDialog(OneSdkManager.getString(R.string.safety_onesdk_tip),
                message,
                positiveText, mainClickListener, negativeText, recaptureClickListener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().trackUploadPageErrorDialogShow(errorCode);
                        createBuryPoint().trackAllErrorCode(errorCode);
                        createBuryPoint().trackEidUploadPageErrorDilogShootButtonShow();
                    }

                    @Override
                    public void onConfirm() {
                        createBuryPoint().trackEidUploadPageErrorDialogShootButtonClick();
                    }

                    @Override
                    public void onCancel() {
                        createBuryPoint().trackUploadPageErrorDialogRecaptureButtonClick(errorCode);
                    }
                } : null);
    }

    //eidDialogForErrorType1
    public void showEidDialogForErrorType1(int errorCode, String message, final OneSdkFaceNotifyDialog.CustomClickListener mainClickListener,
                                           OneSdkFaceNotifyDialog.CustomClickListener secondaryClickListener) {
        // Texts and tracking are the same as showEidDialogForErrorType3. Only the method name
        // differs.
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_eid_take_photo_upload);
        String negativeText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showTwoButtonTextDialog(OneSdkManager.getString(R.string.safety_onesdk_tip),
                message, positiveText, mainClickListener, negativeText, secondaryClickListener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().trackUploadPageErrorDialogShow(errorCode);
                        createBuryPoint().trackAllErrorCode(errorCode);
                        createBuryPoint().trackEidUploadPageErrorDilogShootButtonShow();
                    }

                    @Override
                    public void onConfirm() {
                        createBuryPoint().trackEidUploadPageErrorDialogShootButtonClick();
                    }

                    @Override
                    public void onCancel() {
                        createBuryPoint().trackUploadPageErrorDialogOkButtonClick(errorCode);
                    }
                } : null);
    }

    /*
     *  Dialog - Common
     */
    //common
    public void showUserCancelDialog(final OneSdkFaceNotifyDialog.CustomClickListener exitClickListener,
                                     final OneSdkFaceNotifyDialog.CustomClickListener preExitClickListener) {

        // Title and positive label both follow albumUpload, for example "quit upload" and
        // "continue upload" when true. The positive button runs exitClickListener and the negative
        // runs preExitClickListener.
        String title = OneSdkManager.getString(
                albumUpload ? R.string.safety_onesdk_quit_upload : R.string.safety_onesdk_quit_capture);
        String message = OneSdkManager.getString(R.string.safety_onesdk_nearly_finish_upload);
        String positiveText = OneSdkManager.getString(
                albumUpload ? R.string.safety_onesdk_continue_upload : R.string.safety_onesdk_continue_capture);
        String negativeText = OneSdkManager.getString(R.string.safety_onesdk_confirm_quit);
        showTwoButtonTextDialog(title, message, positiveText, exitClickListener, negativeText, preExitClickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onConfirm() {
                // Confirm is the "continue" side, so it is reported as the quit dialog's No
                // answer, and cancel as Yes.
                createBuryPoint().trackQuitConfirmDialogNoButtonClick();
            }

            @Override
            public void onCancel() {
                createBuryPoint().trackQuitConfirmDialogYesButtonClick();
            }
        } : null);

    }

    //common
    public void showForeignUserCancelDialog(final OneSdkFaceNotifyDialog.CustomClickListener exitClickListener,
                                            final OneSdkFaceNotifyDialog.CustomClickListener preExitClickListener,
                                            String title, String message, String positiveText, String negativeText) {
        // All four texts come from the caller. Only the button wiring and the quit-confirm
        // tracking are fixed here.
        showTwoButtonTextDialog(title, message, positiveText, exitClickListener, negativeText, preExitClickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackQuitConfirmDialogNoButtonClick();
            }

            @Override
            public void onCancel() {
                createBuryPoint().trackQuitConfirmDialogYesButtonClick();
            }
        } : null);
    }

    //common
    public void showDetectTimeoutDialog(final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String message = OneSdkManager.getString(R.string.safety_onesdk_detect_overtime);
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showSingleButtonTextDialog(title, message, positiveText, clickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackCollPageOvertimeDialogShow();
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackDetectTimeoutDialogClickIKnow();
            }

            @Override
            public void onCancel() {
            }
        } : null);
    }

    // 各种错误类型，只有一个ok按钮
    public void showDialogForErrorType1(int errorCode, String message, final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        // The caller supplies the message, and errorCode is reported on show and on the OK click.
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showSingleButtonTextDialog(title, message, positiveText, clickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackUploadPageErrorDialogShow(errorCode);
                createBuryPoint().trackAllErrorCode(errorCode);
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackUploadPageErrorDialogOkButtonClick(errorCode);
            }

            @Override
            public void onCancel() {
            }
        } : null);
    }

    // 各种错误类型，只有一个ok按钮
    public void showDialogForErrorType1(int errorCode, String message, final OneSdkFaceNotifyDialog.CustomClickListener clickListener, boolean isAlbum) {
        // The album flag is taken from the isAlbum argument, not the albumUpload field, so a
        // caller can report a value that differs from this dialog's configuration.
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showSingleButtonTextDialog(title, message, positiveText, clickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackUploadPageErrorDialogShow(errorCode);
                // isAlbum true sends 1 as the second argument and false sends 0.
                createBuryPoint().trackAllErrorCode(errorCode, (isAlbum ? 1 : 0));
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackUploadPageErrorDialogOkButtonClick(errorCode);
            }

            @Override
            public void onCancel() {
            }
        } : null);
    }

    // 各种错误类型，两个按钮。一个是ok，一个是拍照或者重选
    public void showDialogForErrorType2(int errorCode, String message, OneSdkFaceNotifyDialog.CustomClickListener clickListener,
                                        final OneSdkFaceNotifyDialog.CustomClickListener recaptureClickListener) {
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        // message1 is only an alias of message and adds no transformation.
        String message1 = message;
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        // The negative label follows albumUpload. For example, when true the button reads
        // "reselect" and its click is still tracked as a recapture.
        String negativeText = OneSdkManager.getString(
                albumUpload ? R.string.safety_onesdk_reselect : R.string.safety_onesdk_recapture);
        showTwoButtonTextDialog(title, message1, positiveText, clickListener, negativeText, recaptureClickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackUploadPageErrorDialogShow(errorCode);
                // albumUpload is read when onShow runs, right after show, so albumUpload = true
                // reports trackAllErrorCode(errorCode, 1).
                createBuryPoint().trackAllErrorCode(errorCode, (albumUpload ? 1 : 0));
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackUploadPageErrorDialogOkButtonClick(errorCode);
            }

            @Override
            public void onCancel() {
                createBuryPoint().trackUploadPageErrorDialogRecaptureButtonClick(errorCode);
            }
        } : null);
    }

    // 各种错误类型，只有一个ok按钮
    public void showDialogForErrorType3(int errorCode, String message, final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        // Same texts and tracking as the two-argument showDialogForErrorType1.
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showSingleButtonTextDialog(title, message, positiveText, clickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackUploadPageErrorDialogShow(errorCode);
                createBuryPoint().trackAllErrorCode(errorCode);
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackUploadPageErrorDialogOkButtonClick(errorCode);
            }

            @Override
            public void onCancel() {
            }
        } : null);
    }

    //common
    public void showGlobalDialogForErrorType2(int errorCode, String message, OneSdkFaceNotifyDialog.CustomClickListener clickListener,
                                              final OneSdkFaceNotifyDialog.CustomClickListener recaptureClickListener) {
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String message1 = message;
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        String negativeText = OneSdkManager.getString(
                albumUpload ? R.string.safety_onesdk_reselect : R.string.safety_onesdk_recapture);
        // Built through DialogParam instead of showTwoButtonTextDialog so it can set the height2
        // dimen. Otherwise it matches showDialogForErrorType2.
        DialogParam dialogParam = new DialogParam();
        dialogParam.title = title;
        dialogParam.message = message1;
        dialogParam.dialogHeightDim = R.dimen.safety_onesdk_dialog_height2;
        dialogParam.positiveText = positiveText;
        dialogParam.negativeText = negativeText;
        dialogParam.confirmTextColor = themeColor;
        showTwoButtonDialog(dialogParam, clickListener, recaptureClickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackUploadPageErrorDialogShow(errorCode);
                createBuryPoint().trackAllErrorCode(errorCode, (albumUpload ? 1 : 0));
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackUploadPageErrorDialogOkButtonClick(errorCode);
            }

            @Override
            public void onCancel() {
                createBuryPoint().trackUploadPageErrorDialogRecaptureButtonClick(errorCode);
            }
        } : null);
    }

    //common
    public void showGlobalDialogForErrorType3(int errorCode, String message, final OneSdkFaceNotifyDialog.CustomClickListener clickListener, String title, String confirmText) {
        // The caller supplies the title and the confirm label. Tracking matches the type 1 and
        // type 3 dialogs.
        showSingleButtonTextDialog(title, message, confirmText, clickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackUploadPageErrorDialogShow(errorCode);
                createBuryPoint().trackAllErrorCode(errorCode);
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackUploadPageErrorDialogOkButtonClick(errorCode);
            }

            @Override
            public void onCancel() {
            }
        } : null);
    }

    //common
    public void showAudioBottomStyleDialog(String title, SpannableString message, String positiveText, final OneSdkFaceNotifyDialog.CustomClickListener clickListener,
                                           String negativeText, final OneSdkFaceNotifyDialog.CustomClickListener exitClickListener) {
        final OneSdkFaceNotifyDialog dlg = new OneSdkFaceNotifyDialog(activity);
        dlg.setTitle(title);
        dlg.setMainBtnColor(themeColor, themeColor);
        // Unlike the face sheets, the secondary button is colored here too.
        dlg.setSecondaryBtnColor(themeColor);
        dlg.setMsg(message);
        dlg.setMainBtnInfo(positiveText, clickListener);
        dlg.setSecondaryBtnInfo(negativeText, exitClickListener);
        // dismissListener is handed to the dialog instead of wrapping the button listeners, so
        // when it runs depends on OneSdkFaceNotifyDialog.
        dlg.setDismissListener(dismissListener);
        dlg.show();
        if (showListener != null) {
            showListener.run();
        }
    }

    //common
    public void showFaceBottomDialog(String title, String message, String positiveText, final OneSdkFaceNotifyDialog.CustomClickListener clickListener,
                                     String negativeText, final OneSdkFaceNotifyDialog.CustomClickListener exitClickListener) {
        // Base bottom sheet for most face-flow methods. The listeners are attached unwrapped, and
        // neither showListener nor dismissListener is run.
        final OneSdkFaceNotifyDialog dlg = new OneSdkFaceNotifyDialog(activity);
        dlg.setTitle(title);
        dlg.setMainBtnColor(themeColor, themeColor);
        dlg.setMsg(message);
        dlg.setMainBtnInfo(positiveText, clickListener);
        dlg.setSecondaryBtnInfo(negativeText, exitClickListener);
        dlg.show();
    }

    //common
    public void showFaceBottomSingleButtonDialog(String title, String message, String buttonMsg, final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        // Passing null text and a null listener for the secondary button gives the single-button
        // form.
        showFaceBottomDialog(title, message, buttonMsg, clickListener, null, null);
    }

    //common
    public void showGlobalFaceBottomSingleButtonDialog(String title, String message, String loadingText, ColorStateList btnBg,
                                                       Drawable btnTextColor, OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        // themeColor is not used. The Drawable parameter is passed to setMainBtnBackground and the
        // ColorStateList to setMainBtnTextColor.
        final OneSdkFaceNotifyDialog dlg = new OneSdkFaceNotifyDialog(activity);
        dlg.setTitle(title);
        dlg.setMsg(message);
        dlg.setMainBtnInfo(loadingText, clickListener);
        dlg.setMainBtnBackground(btnTextColor);
        dlg.setMainBtnTextColor(btnBg);
        dlg.show();
    }

    //common
    public void showGlobalFaceBottomTwoButtonDialog(String title, String message, String mainText, ColorStateList btnBg,
                                                    Drawable btnTextColor, String secondText, ColorStateList btnSecondBg,
                                                    Drawable btnSecondTextColor, OneSdkFaceNotifyDialog.CustomClickListener clickListener,
                                                    OneSdkFaceNotifyDialog.CustomClickListener cancelListener) {
        // Both buttons take caller styling with the same routing: each Drawable goes to a
        // background setter and each ColorStateList to a text-color setter.
        final OneSdkFaceNotifyDialog dlg = new OneSdkFaceNotifyDialog(activity);
        dlg.setTitle(title);
        dlg.setMsg(message);
        dlg.setMainBtnInfo(mainText, clickListener);
        dlg.setMainBtnBackground(btnTextColor);
        dlg.setMainBtnTextColor(btnBg);
        dlg.setSecondaryBtnInfo(secondText, cancelListener);
        dlg.setSecondaryBtnBackground(btnSecondTextColor);
        dlg.setSecondaryBtnTextColor(btnSecondBg);
        dlg.show();
    }

    //common
    public void showGlobalFaceExitDialog(final OneSdkFaceNotifyDialog.CustomClickListener cancelClickListener,
                                         final OneSdkFaceNotifyDialog.CustomClickListener continueClickListener) {
        // Same wiring as showFaceUserCancelDialog, using the global exit layout, which must also
        // provide btnPos as a TextView and btnNeg.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View layout = View.inflate(activity, R.layout.onesdk_global_face_exit_dialog, null);
        dialog.setView(layout);

        // btnPos carries cancelClickListener and the theme color. btnNeg carries
        // continueClickListener.
        TextView cancel = (TextView) layout.findViewById(R.id.btnPos);
        cancel.setTextColor(themeColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick();
                }
            }
        });

        View exit = layout.findViewById(R.id.btnNeg);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (continueClickListener != null) {
                    continueClickListener.onClick();
                }
            }
        });

        // Any Throwable from showing is caught and dropped, so the caller continues as if the
        // dialog had been shown and neither listener will ever fire.
        try {
            SystemUtils.showDialog(dialog);
        } catch (Throwable e) {

        }
    }

    //common
    public void showNoNetDialog(final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String message = OneSdkManager.getString(R.string.safety_onesdk_no_net);
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showSingleButtonTextDialog(title, message, positiveText, clickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackUploadPageErrorDialogShow(OneSdkError.NO_NET.code);
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackUploadPageErrorDialogOkButtonClick(OneSdkError.NO_NET.code);
            }

            @Override
            public void onCancel() {
            }
        } : null);
    }

    //common
    public void showUploadIOExceptionDialog(final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        // Upload I/O failure notice. It reuses the network-exception text and tracks
        // NET_EXCEPTION's code.
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String message = OneSdkManager.getString(R.string.safety_onesdk_net_exception);
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showSingleButtonTextDialog(title, message, positiveText, clickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackUploadPageErrorDialogShow(OneSdkError.NET_EXCEPTION.code);
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackUploadPageErrorDialogOkButtonClick(OneSdkError.NET_EXCEPTION.code);
            }

            @Override
            public void onCancel() {
            }
        } : null);
    }

    //common
    public void showUploadResultPageUserCancelDialog(int errorCode, final OneSdkFaceNotifyDialog.CustomClickListener exitClickListener,
                                                     final OneSdkFaceNotifyDialog.CustomClickListener preExitClickListener) {

        String title = OneSdkManager.getString(
                albumUpload ? R.string.safety_onesdk_quit_upload : R.string.safety_onesdk_quit_capture);
        String message = OneSdkManager.getString(R.string.safety_onesdk_nearly_finish_upload);
        String positiveText = OneSdkManager.getString(
                albumUpload ? R.string.safety_onesdk_continue_upload : R.string.safety_onesdk_continue_capture);
        String negativeText = OneSdkManager.getString(R.string.safety_onesdk_confirm_quit);
        // Same texts as showUserCancelDialog, but the quit-confirm events carry the caller's
        // errorCode.
        showTwoButtonTextDialog(title, message, positiveText, exitClickListener, negativeText, preExitClickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackQuitConfirmDialogNoButtonClick(errorCode);
            }

            @Override
            public void onCancel() {
                createBuryPoint().trackQuitConfirmDialogYesButtonClick(errorCode);
            }
        } : null);
    }

    //common
    public void showLackScreenFrameDialog(final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        // Tracking records three events on show, for the upload page, the collect-page video
        // failure and the overall error code, the last with 0 as its second argument.
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String message = OneSdkManager.getString(R.string.safety_onesdk_detect_fail);
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showSingleButtonTextDialog(title, message, positiveText,
                clickListener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().trackUploadPageErrorDialogShow(OneSdkError.LACK_SCREEN_FRAMES.code);
                        createBuryPoint().trackCollectPageVideoFailDialogShow(OneSdkError.LACK_SCREEN_FRAMES.code);
                        createBuryPoint().trackAllErrorCode(OneSdkError.LACK_SCREEN_FRAMES.code, 0);
                    }

                    @Override
                    public void onConfirm() {
                        createBuryPoint().trackCollectPageVideoFailDialogOkButtonClick(OneSdkError.LACK_SCREEN_FRAMES.code);
                    }

                    @Override
                    public void onCancel() {
                    }
                } : null);
    }

    //common
    public void showTooMuchBadFrameDialog(String errorMsg, final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        // TextUtils.isEmpty treats null and "" alike. For example, errorMsg null shows the
        // detect-fail resource, while errorMsg "blurry" shows "blurry".
        String message = TextUtils.isEmpty(errorMsg) ? OneSdkManager.getString(R.string.safety_onesdk_detect_fail) : errorMsg;
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showSingleButtonTextDialog(title, message, positiveText,
                clickListener, hasBusinessParam() ? new DialogBuryCallback() {
                    @Override
                    public void onShow() {
                        createBuryPoint().trackUploadPageErrorDialogShow(OneSdkError.TOO_MUCH_BAD_FRAME.code);
                        createBuryPoint().trackCollectPageVideoFailDialogShow(OneSdkError.TOO_MUCH_BAD_FRAME.code);
                        createBuryPoint().trackAllErrorCode(OneSdkError.TOO_MUCH_BAD_FRAME.code, 0);
                    }

                    @Override
                    public void onConfirm() {
                        createBuryPoint().trackCollectPageVideoFailDialogOkButtonClick(OneSdkError.TOO_MUCH_BAD_FRAME.code);
                    }

                    @Override
                    public void onCancel() {
                    }
                } : null);
    }

    //common
    public void showGlobalTooMuchBadFrameDialog(String errorMsg, final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String message = TextUtils.isEmpty(errorMsg) ? OneSdkManager.getString(R.string.safety_onesdk_detect_fail) : errorMsg;
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        // The callback is built before the DialogParam, but nothing runs until
        // showSingleButtonDialog shows the dialog.
        DialogBuryCallback buryPointCallback = hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackUploadPageErrorDialogShow(OneSdkError.TOO_MUCH_BAD_FRAME.code);
                createBuryPoint().trackCollectPageVideoFailDialogShow(OneSdkError.TOO_MUCH_BAD_FRAME.code);
                createBuryPoint().trackAllErrorCode(OneSdkError.TOO_MUCH_BAD_FRAME.code, 0);
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackCollectPageVideoFailDialogOkButtonClick(OneSdkError.TOO_MUCH_BAD_FRAME.code);
            }

            @Override
            public void onCancel() {
            }
        } : null;
        // Built through DialogParam so the height2 dimen can be set, which
        // showTooMuchBadFrameDialog cannot do.
        DialogParam dialogParam = new DialogParam();
        dialogParam.title = title;
        dialogParam.message = message;
        dialogParam.positiveText = positiveText;
        dialogParam.dialogHeightDim = R.dimen.safety_onesdk_dialog_height2;
        dialogParam.confirmTextColor = themeColor;
        showSingleButtonDialog(dialogParam, clickListener, buryPointCallback);
    }

    //common
    public void showVideoExceptionDialog(final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        // Generic detect-failure text. Tracking uses VIDEO_EXCEPTION's code on all three show
        // events and on the OK click.
        String title = OneSdkManager.getString(R.string.safety_onesdk_tip);
        String message = OneSdkManager.getString(R.string.safety_onesdk_detect_fail);
        String positiveText = OneSdkManager.getString(R.string.safety_onesdk_iknow);
        showSingleButtonTextDialog(title, message, positiveText, clickListener, hasBusinessParam() ? new DialogBuryCallback() {
            @Override
            public void onShow() {
                createBuryPoint().trackUploadPageErrorDialogShow(OneSdkError.VIDEO_EXCEPTION.code);
                createBuryPoint().trackCollectPageVideoFailDialogShow(OneSdkError.VIDEO_EXCEPTION.code);
                createBuryPoint().trackAllErrorCode(OneSdkError.VIDEO_EXCEPTION.code, 0);
            }

            @Override
            public void onConfirm() {
                createBuryPoint().trackCollectPageVideoFailDialogOkButtonClick(OneSdkError.VIDEO_EXCEPTION.code);
            }

            @Override
            public void onCancel() {
            }
        } : null);
    }

    //common
    public void showPhotoExceptionDialog(final OneSdkFaceNotifyDialog.CustomClickListener clickListener) {
        // Photo failures reuse the video dialog, so they show the same text and are tracked under
        // VIDEO_EXCEPTION.
        showVideoExceptionDialog(clickListener);
    }

    //common
    public void showPermissionDialog(String message, String positiveText, final Runnable positiveAction,
                                     String negativeText, final Runnable negativeAction) {
        // The permission message is shown as the title with a null body. positiveAction and
        // negativeAction are called without null checks, so both must be non-null or the click
        // throws. No tracking is attached.
        showTwoButtonTextDialog(message, null, positiveText, new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
                positiveAction.run();
            }
        }, negativeText, new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
                negativeAction.run();
            }
        }, null);
    }

    /*
     * BuryPoint
     */
    public interface DialogBuryCallback {
        /**
         * Called by the NormalDialog paths after show returns and before showListener.
         */
        void onShow();

        /**
         * Called on a confirm-id click before the caller's confirm listener.
         */
        void onConfirm();

        /**
         * Only showTwoButtonDialog calls this, for a cancel-id click, so the single-button callers
         * leave it empty.
         */
        void onCancel();
    }

    public final boolean hasBusinessParam() {
        // Gates most tracking callbacks. It reads the field at the moment of the call.
        return businessParam != null;
    }

    public final BuryPoint createBuryPoint() {
        // Each tracking event builds a new BuryPoint from the current businessParam, so no
        // BuryPoint state carries over between events.
        return new BuryPoint(businessParam);
    }

    /**
     * Shows a one-button NormalDialog. On a confirm-id click it runs onConfirm, then callBack,
     * then dismissListener. After show returns it runs onShow, then showListener.
     */
    public final void showSingleButtonDialog(final DialogParam dialogParam, @Nullable final OneSdkFaceNotifyDialog.CustomClickListener callBack, @Nullable final DialogBuryCallback buryPointCallback) {
        NormalDialog dlg = new NormalDialog();
        // contentView and dialogHeightDim are passed as given, so a DialogParam from a text helper
        // hands null and 0 to the dialog.
        dlg.setContentView(dialogParam.contentView);
        dlg.setDialogHeightDim(dialogParam.dialogHeightDim);
        // Passing null as the negative text makes NormalDialog show the single-button form.
        dlg.setInfo(dialogParam.title, dialogParam.message, dialogParam.positiveText, null);
        dlg.setConfirmTextColor(dialogParam.confirmTextColor);
        dlg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onConfirm runs before callBack, so the click is tracked even if callBack throws.
                // A click on any other id reaches only dismissListener.
                if (R.id.confirm == v.getId()) {
                    if (buryPointCallback != null) {
                        buryPointCallback.onConfirm();
                    }
                    if (callBack != null) {
                        callBack.onClick();
                    }
                }
                // Runs for any click routed to this listener, whichever id it came from.
                if (dismissListener != null) {
                    dismissListener.run();
                }
            }
        });
        dlg.show(activity, "detectPageSingleButtonDialog");
        // onShow runs only after show returns, so a show call that throws records no event.
        if (buryPointCallback != null) {
            buryPointCallback.onShow();
        }
        if (showListener != null) {
            showListener.run();
        }
    }

    /**
     * Wraps the four text settings in a DialogParam colored with themeColor. It has no height or
     * content view, so NormalDialog gets 0 and null for those.
     */
    public final void showSingleButtonTextDialog(String title, String message, @Nullable String confirmText, @Nullable OneSdkFaceNotifyDialog.CustomClickListener callBack, @Nullable DialogBuryCallback buryPointCallback) {
        final DialogParam dialogParam = new DialogParam();
        dialogParam.title = title;
        dialogParam.message = message;
        dialogParam.positiveText = confirmText;
        dialogParam.confirmTextColor = themeColor;
        showSingleButtonDialog(dialogParam, callBack, buryPointCallback);
    }

    /**
     * Two-button form of showSingleButtonDialog. Confirm and cancel ids each run their tracking
     * hook before the caller's callback, and dismissListener then runs for any click.
     */
    public final void showTwoButtonDialog(final DialogParam dialogParam, @Nullable final OneSdkFaceNotifyDialog.CustomClickListener confirmCallBack, @Nullable final OneSdkFaceNotifyDialog.CustomClickListener cancelCallBack, @Nullable final DialogBuryCallback buryPointCallback) {
        NormalDialog dlg = new NormalDialog();
        dlg.setContentView(dialogParam.contentView);
        dlg.setDialogHeightDim(dialogParam.dialogHeightDim);
        // Both labels are passed through. A null negativeText reaches NormalDialog unchanged, and
        // how it handles that is up to NormalDialog.
        dlg.setInfo(dialogParam.title, dialogParam.message, dialogParam.positiveText, dialogParam.negativeText);
        dlg.setConfirmTextColor(dialogParam.confirmTextColor);
        dlg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id that is neither confirm nor cancel runs neither hook nor callback, only
                // dismissListener.
                if (R.id.confirm == v.getId()) {
                    if (buryPointCallback != null) {
                        buryPointCallback.onConfirm();
                    }
                    if (confirmCallBack != null) {
                        confirmCallBack.onClick();
                    }
                } else if (R.id.cancel == v.getId()) {
                    if (buryPointCallback != null) {
                        buryPointCallback.onCancel();
                    }
                    if (cancelCallBack != null) {
                        cancelCallBack.onClick();
                    }
                }
                if (dismissListener != null) {
                    dismissListener.run();
                }
            }
        });
        // The tag string here is the same one showTaxiDetailDialog uses.
        dlg.show(activity, "detectPageTwoButtonDialog");
        if (buryPointCallback != null) {
            buryPointCallback.onShow();
        }
        if (showListener != null) {
            showListener.run();
        }
    }

    /**
     * Text-only front end for showTwoButtonDialog, with no height dimen or content view.
     */
    public final void showTwoButtonTextDialog(String title, String message, @Nullable String confirmText,
                                              @Nullable OneSdkFaceNotifyDialog.CustomClickListener confirmCallBack,
                                              @Nullable String cancelText,
                                              @Nullable OneSdkFaceNotifyDialog.CustomClickListener cancelCallBack,
                                              @Nullable DialogBuryCallback buryPointCallback) {
        final DialogParam dialogParam = new DialogParam();
        dialogParam.title = title;
        dialogParam.message = message;
        dialogParam.positiveText = confirmText;
        dialogParam.negativeText = cancelText;
        dialogParam.confirmTextColor = themeColor;
        showTwoButtonDialog(dialogParam, confirmCallBack, cancelCallBack, buryPointCallback);
    }

    // Appends the theme-colored degrade hint below the message as HTML
    public final String buildDegradeMessage(String message) {
        // The message keeps its text, then "<br/>", then the hint in a font tag colored with the
        // low 24 bits of themeColor as six lowercase hex digits. For example, themeColor
        // 0xFF1A2B3C with message "abc" gives "abc<br/><font color='#1a2b3c'>…</font>". A null
        // message drops the break, so the result starts at the font tag.
        return (message != null ? message + "<br/>" : "") + "<font color='" + String.format("#%06x", 0xFFFFFF & themeColor) + "'>" +
                OneSdkManager.getString(R.string.safety_onesdk_eid_degrade_msg) + "</font>";
    }
}
