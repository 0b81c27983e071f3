/*
 * Builds and shows the number-protection dialogs: the guide dialog, the call confirmation dialog
 * and the number editor. Each variant is chosen from NsUtils.isUber, NsUtils.isBts and the role.
 * All state is static. One field per dialog kind lets the dismiss methods and button listeners
 * close whatever is open, and CallInfo holds the pending call for the confirm dialog. The confirm
 * buttons or clickCall read that snapshot, dial through NsSchemeDispatcher and then clear it.
 * Default texts can be replaced from the JSON stored under new_config, and clicks are reported
 * through TrackManager.
 */
package com.didi.sdk.numsecurity.manger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.Model.NsCall;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.net.model.ConfigInfo;
import com.didi.sdk.numsecurity.track.TrackManager;
import com.didi.sdk.numsecurity.utils.BindDataHelper;
import com.didi.sdk.numsecurity.utils.LogUtil;
import com.didi.sdk.numsecurity.utils.NsConstant;
import com.didi.sdk.numsecurity.utils.NsSchemeDispatcher;
import com.didi.sdk.numsecurity.utils.NsUtils;
import com.didi.sdk.numsecurity.utils.SpUtills;
import com.didi.sdk.numsecurity.view.NsDialogForChangeNumber;
import com.didi.sdk.numsecurity.view.NsDriverComfirmDialog;
import com.didi.sdk.numsecurity.view.NsDriverTeachDialog;
import com.didi.sdk.numsecurity.view.NsTeachDialog;
import com.didi.sdk.numsecurity.view.NsUberCallDialog;
import com.didi.sdk.numsecurity.view.NsUberEditDialog;
import com.didi.sdk.numsecurity.view.NsUberTeachDialog;
import com.google.gson.Gson;
import com.zenvinia.rider.R;

import java.util.HashMap;
import java.util.Map;

public class DialogManager {

    public static final String TAG = "DialogManager";
    /**
     * There is one slot per dialog kind. Each show method overwrites its slot without dismissing
     * the dialog already there. mTechDialog also receives the Activity-based Uber call and edit
     * dialogs.
     */
    private static Dialog mTechDialog;
    private static Dialog mEditDialog;
    private static Dialog mConfirmPhoneDialog;

    /**
     * Prefers the number the user changed for this order in BindDataHelper. Only when none is
     * stored does it fall back to callerMobileNum, which may itself be null.
     */
    public static String getRealTel(String oriderId, String callerMobileNum) {
        String modifyTel = BindDataHelper.getInstance().getModifyTel(oriderId);
        String realTel = modifyTel == null ? callerMobileNum : modifyTel;
        return realTel;
    }

    /**
     * Static snapshot of the call pending in a confirm dialog. The two confirm methods write it,
     * and the positive button and clickCall read it at click time, so a newer confirm dialog
     * replaces what an older one would dial.
     */
    static class CallInfo {
        public static String modifyTel;
        public static NsCall call;
        public static NsBindData nsData;

        /**
         * Runs after each dial, so clickCall returns false until another confirm dialog fills the
         * snapshot again.
         */
        static void clearInfo() {
            modifyTel = null;
            call = null;
            nsData = null;
        }
    }

    /**
     * 弹出通话确认弹窗
     *
     * @param context
     * @param nsData
     * @param call
     */
    public static void showConfirmPhoneDialog(Context context, final NsBindData nsData, final NsCall call) {
        // Routing order matters: the Uber check wins over the BTS or driver check, and only the
        // remaining passenger cases reach the NsDialogForChangeNumber layout below.
        if (context == null || nsData == null || call == null) {
            return;
        }
        if (NsUtils.isUber(context)) {
            showUberCallDialog(context, nsData, call);
            return;
        }
        if (NsUtils.isBts(context) || nsData.roleIdentity == NsConstant.RoleIdentity.DRIVER) {
            showDriverConfirmPhoneDialog(context, nsData, call);
            return;
        }
        final NsDialogForChangeNumber.Builder builder = new NsDialogForChangeNumber.Builder(context);
        String callerMobileNum = call.callerMobileNum;
        final String oriderId = call.oriderId;
        String realTel = getRealTel(oriderId, callerMobileNum);
        final String modifyTel = BindDataHelper.getInstance().getModifyTel(oriderId);
        // Null becomes empty so the StringBuilder and the tracked number are never null.
        if (realTel == null) {
            realTel = "";
        }
        // The unspaced number is kept for tracking; only the displayed copy gets spaces.
        final String finalShowCallerTel = realTel;
        StringBuilder telSb = new StringBuilder(realTel);
        // Worked example: an 11-digit string abcdefghijk becomes "abc defghijk" after the first
        // insert and "abc defg hijk" after the second. Inputs under 3 characters throw on the
        // first insert, and inputs of 3 to 6 characters throw on the second. The exception is
        // logged and the text is shown as far as it got, so an empty string stays empty.
        try {
            //插入11位手机后4位之前的空格
            telSb.insert(3, " ");
            //再插入11位手机前3位之后的空格
            telSb.insert(8, " ");
        } catch (Exception e) {
            SystemUtils.a(Log.ERROR, TAG, e.toString(), null);
        }
        builder.setPhoneNum(telSb.toString());
        // The defaults are set first so that initNewConfigText can replace the message afterwards.
        builder.setIconTitle(context.getString(R.string.number_security_dialog_title));
        builder.setIconMessage(context.getString(R.string.number_security_dialog_msg));
        initNewConfigText(context, builder);
        builder.setNegativeButton(context.getString(R.string.number_security_cancel_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling does not clear CallInfo, so a later clickCall still dials this call.
                if (dialog != null) {
                    dialog.cancel();
                    mConfirmPhoneDialog = null;
                }
                callDialogTrack(finalShowCallerTel, oriderId, "1");
            }
        });

        builder.setModifyPhoneClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.cancel();
                    mConfirmPhoneDialog = null;
                }
                // 埋点--通话确认页面点击“更换新号码”
                tracelog(false);
                // 埋点--通话确认页面点击小尾巴
                callDialogTrack(finalShowCallerTel, oriderId, "2");
                NumSecuritySDK.showRebindDialog(context, call);
            }
        });
        builder.setPositiveButton(context.getString(R.string.number_security_dialog_call_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                    mConfirmPhoneDialog = null;
                }
                // type "0" with means "2" tags a call placed from a confirm dialog; the edit
                // dialog uses means "3". The event name follows the role reported by TrackManager.
                Map<String, Object> map = new HashMap<>();
                map.put("type", "0");
                map.put("means", "2");
                if (TrackManager.isPassenger()) {
                    TrackManager.trackEventInternal("tone_p_x_mmodify_mcall_ck", "", map, true);
                } else {
                    TrackManager.trackEventInternal("tone_d_x_mmodify_mcall_ck", "", map, true);
                }

                // Dials from CallInfo as read at click time rather than from the captured
                // arguments, then clears the snapshot so that clickCall cannot dial the same call
                // again.
                systemDialOrCall(context, CallInfo.nsData, CallInfo.call, CallInfo.modifyTel);
                CallInfo.clearInfo();
                // 埋点--通话确认页面点击“呼叫”
                callDialogTrack(finalShowCallerTel, oriderId, "0");
            }
        });
        // CallInfo is filled only after the builder has produced the dialog, and just before it is
        // passed on.
        final Dialog dialog = builder.create();
        CallInfo.nsData = nsData;
        CallInfo.call = call;
        CallInfo.modifyTel = modifyTel;
        mConfirmPhoneDialog = dialog;
        SystemUtils.a(mConfirmPhoneDialog);
    }

    /**
     * 点击弹框 呼叫按钮
     *
     * @param context
     * @return
     */
    public static boolean clickCall(Context context) {
        // Returns false only when all three fields are null. If any one is set, the method dials,
        // passing the others as they are.
        if (CallInfo.nsData == null
                && CallInfo.call == null
                && CallInfo.modifyTel == null) {
            return false;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", "0");
        map.put("means", "2");
        if (TrackManager.isPassenger()) {
            TrackManager.trackEventInternal("tone_p_x_mmodify_mcall_ck", "", map, true);
        } else {
            TrackManager.trackEventInternal("tone_d_x_mmodify_mcall_ck", "", map, true);
        }
        // 执行系统打电话
        systemDialOrCall(context, CallInfo.nsData, CallInfo.call, CallInfo.modifyTel);
        // 电话后端服务和界面关闭
        CallInfo.clearInfo();
        // The stored confirm dialog is both cancelled and dismissed. When the driver dialog's
        // positive button calls this method, the slot is already null and this block is skipped.
        if (mConfirmPhoneDialog != null) {
            mConfirmPhoneDialog.cancel();
            mConfirmPhoneDialog.dismiss();
            mConfirmPhoneDialog = null;
        }
        return true;
    }

    /**
     * 执行系统的电话拨打操作
     *
     * @param context
     * @param call
     */
    private static void systemDialOrCall(Context context, NsBindData nsData, NsCall call, String modifyTel) {
        // Only call reaches NsSchemeDispatcher; nsData and modifyTel are accepted but not passed
        // on.
        NsSchemeDispatcher.systemDialOrCall(context, call);
    }

    /**
     * Parses the JSON stored under new_config. When the result is a ConfigInfo with a non-empty
     * modifyText1, it replaces the message set earlier. A null result keeps the default text, and
     * any exception is logged and also keeps the default.
     */
    private static void initNewConfigText(Context context, NsDialogForChangeNumber.Builder builder) {
        try {
            String config = SpUtills.get("new_config", context);
            Gson gson = new Gson();
            ConfigInfo configInfo = gson.fromJson(config, ConfigInfo.class);
            if (configInfo != null && !TextUtils.isEmpty(configInfo.modifyText1)) {
                builder.setIconMessage(configInfo.modifyText1);
            }
        } catch (Exception e) {
            LogUtil.E(e.toString());
        }
    }

    /**
     * Same override as initNewConfigText, applied to the driver confirm builder.
     */
    private static void initDriverNewConfigText(Context context, NsDriverComfirmDialog.Builder builder) {
        try {
            String config = SpUtills.get("new_config", context);
            Gson gson = new Gson();
            ConfigInfo configInfo = gson.fromJson(config, ConfigInfo.class);
            if (configInfo != null && !TextUtils.isEmpty(configInfo.modifyText1)) {
                builder.setIconMessage(configInfo.modifyText1);
            }
        } catch (Exception e) {
            LogUtil.E(e.toString());
        }
    }

    /**
     * true selects the passenger edit-click event name and false the driver one; every caller here
     * passes false. Each event carries the business line from TrackManager.getBiz.
     */
    private static void tracelog(boolean isFisrt) {
        HashMap<String, Object> omega = new HashMap<String, Object>();
        omega.put("biz", TrackManager.getBiz());
        if (isFisrt) {
            TrackManager.trackEventInternal("tone_p_x_mmodify_medit_ck", "", omega, false);
        } else {
            TrackManager.trackEventInternal("tone_d_x_mmodify_medit_ck", "", omega, false);
        }
    }

    /**
     * Returns early for a null or finishing Activity, then routes like the confirm dialog: Uber
     * first, then BTS or the driver role, else the passenger guide.
     */
    public static void showTeachDialog(Activity act, final String phone, NsConstant.RoleIdentity role, String orderId) {
        if (act == null) {
            return;
        }
        if (act.isFinishing()) {
            return;
        }
        if (NsUtils.isUber(act)) {
            showUberTeachDialog(act, phone, orderId);
            return;
        }
        if (NsUtils.isBts(act) || role == NsConstant.RoleIdentity.DRIVER) {
            showNewDriverTeachDialog(act, phone, orderId);
            return;
        }
        NsTeachDialog.Builder builder = new NsTeachDialog.Builder(act);
        builder.setPhone(phone);
        // The default title is chosen from TrackManager.isPassenger, not from the role argument.
        if (TrackManager.isPassenger()) {
            builder.setTitle(act.getString(R.string.ns_dialog_title_tip));
        } else {
            builder.setTitle(act.getString(R.string.ns_dialog_title_tip_driver));
        }
        builder.setContentMessage(act.getString(R.string.ns_dialog_content_hint));
        // Config overrides: guideText2 replaces the title for non-passengers, guideText1 the title
        // for passengers, and guideText3 the content. This parse has no try block, so a Gson
        // exception reaches the caller.
        String config = SpUtills.get("new_config", act);
        Gson gson = new Gson();
        ConfigInfo configInfo = gson.fromJson(config, ConfigInfo.class);
        if (!TrackManager.isPassenger()) {
            if (configInfo != null && !TextUtils.isEmpty(configInfo.guideText2)) {
                builder.setTitle(configInfo.guideText2);
            }
        } else if (configInfo != null && !TextUtils.isEmpty(configInfo.guideText1)) {
            builder.setTitle(configInfo.guideText1);
        }
        if (configInfo != null && !TextUtils.isEmpty(configInfo.guideText3)) {
            builder.setContentMessage(configInfo.guideText3);
        }
        builder.setPositiveButton(act.getString(R.string.ns_dialog_commit_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.cancel();
                    mTechDialog = null;
                }
            }
        });

        mTechDialog = builder.create();
        SystemUtils.a(mTechDialog);
        // A show event is sent each time the guide is built, carrying the order's bind-data
        // tracking fields.
        techDialogTrack(phone, orderId);
    }

    public static void showUberTeachDialog(Activity act, final String phone, final String orderId) {
        if (act == null) {
            return;
        }
        if (act.isFinishing()) {
            return;
        }
        NsUberTeachDialog.Builder builder = new NsUberTeachDialog.Builder(act);
        builder.setPhone(phone);
        // The listener closes through the static slot, so it acts on whatever mTechDialog holds at
        // click time.
        builder.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTechDialog != null) {
                    mTechDialog.cancel();
                    mTechDialog = null;
                }
            }
        });
        try {
            String config = SpUtills.get("new_config", act);
            Gson gson = new Gson();
            ConfigInfo configInfo = gson.fromJson(config, ConfigInfo.class);
            if (configInfo != null && !TextUtils.isEmpty(configInfo.guideText1)) {
                builder.setTitle(configInfo.guideText1);
            }
            if (configInfo != null && !TextUtils.isEmpty(configInfo.guideText3)) {
                builder.setContent(configInfo.guideText3);
            }
        } catch (Exception e) {
            LogUtil.E(e.toString());
        }
        mTechDialog = builder.create();
        SystemUtils.a(mTechDialog);
        techDialogTrack(phone, orderId);
    }

    /**
     * nsCall is read with no null check. isUberLayer true means the editor was opened on its own,
     * so cancelling it or keeping the number does not reopen the Uber call dialog.
     */
    public static void showUberEditDialog(final Context context, final NsBindData bindData, final NsCall nsCall, final boolean isUberLayer) {
        final String originalTel = getRealTel(nsCall.oriderId, nsCall.callerMobileNum);
        final NsUberEditDialog.Builder builder = new NsUberEditDialog.Builder(context);
        try {
            String config = SpUtills.get("new_config", context);
            Gson gson = new Gson();
            ConfigInfo configInfo = gson.fromJson(config, ConfigInfo.class);
            if (configInfo != null && !TextUtils.isEmpty(configInfo.modifyText2)) {
                builder.setHint(configInfo.modifyText2);
            }
        } catch (Exception e) {
            LogUtil.E(e.toString());
        }
        builder.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditDialog != null) {
                    mEditDialog.cancel();
                    mEditDialog = null;
                }
                if (!isUberLayer) {
                    showUberCallDialog(context, bindData, nsCall);
                }
            }
        });
        // registerTel is the caller's number before any change, while originalTel may already be a
        // changed number.
        final String registerTel = nsCall.callerMobileNum;
        builder.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Normalises the input before comparing: " abc defg hijk " becomes "abcdefghijk".
                String text = builder.getEditTextString().trim();
                text = text.replaceAll(" ", "");

                Map<String, Object> map = new HashMap<>();
                // An unchanged number closes the editor and goes back to the call dialog. Any
                // other number leaves the editor open and is only tracked.
                if (text.equals(originalTel)) {
                    mEditDialog.dismiss();
                    mEditDialog = null;
                    if (!isUberLayer) {
                        showUberCallDialog(context, bindData, nsCall);
                    }
                }
                // type "1" marks the registered number and type "2" any other number; both use
                // means "3".
                if (text.equals(registerTel)) {
                    map.put("type", "1");
                    map.put("means", "3");
                    TrackManager.trackEventInternal("tone_p_x_mmodify_mcall_ck", "", map, true);
                } else {
                    map.put("type", "2");
                    map.put("means", "3");
                    TrackManager.trackEventInternal("tone_p_x_mmodify_mcall_ck", "", map, true);
                }
            }
        });

        mEditDialog = builder.create();
        SystemUtils.a(mEditDialog);
        builder.showSoftPan();
    }

    /**
     * Uber call dialog stored in the mConfirmPhoneDialog slot. Unlike the other confirm dialogs it
     * does not write CallInfo, and its confirm button dials with the captured arguments.
     */
    public static void showUberCallDialog(final Context context, final NsBindData nsData, final NsCall call) {
        if (context == null
                || nsData == null
                || call == null) {
            return;
        }
        final NsUberCallDialog.Builder builder = new NsUberCallDialog.Builder(context);
        String callerMobileNum = call.callerMobileNum;
        final String modifyTel = BindDataHelper.getInstance().getModifyTel(call.oriderId);
        String realTel = getRealTel(call.oriderId, callerMobileNum);
        // Same spacing as showConfirmPhoneDialog, with a null number read as empty.
        StringBuilder telSb = new StringBuilder(realTel == null ? "" : realTel);
        try {
            //插入11位手机后4位之前的空格
            telSb.insert(3, " ");
            //再插入11位手机前3位之后的空格
            telSb.insert(8, " ");
        } catch (Exception e) {
            SystemUtils.a(Log.ERROR, TAG, e.toString(), null);
        }
        builder.setPhone(telSb.toString());
        try {
            String config = SpUtills.get("new_config", context);
            Gson gson = new Gson();
            ConfigInfo configInfo = gson.fromJson(config, ConfigInfo.class);
            if (configInfo != null && !TextUtils.isEmpty(configInfo.modifyText1)) {
                builder.setTipTxt(configInfo.modifyText1);
            }
        } catch (Exception e) {
            LogUtil.E(e.toString());
        }
        builder.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmPhoneDialog != null) {
                    mConfirmPhoneDialog.cancel();
                    mConfirmPhoneDialog = null;
                }
            }
        });
        // The tip closes this dialog and opens the editor with isUberLayer false, so cancelling
        // the editor brings this dialog back.
        builder.setTipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmPhoneDialog != null) {
                    mConfirmPhoneDialog.cancel();
                    mConfirmPhoneDialog = null;
                }
                tracelog(false);
                showUberEditDialog(context, nsData, call, false);
            }
        });
        builder.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mConfirmPhoneDialog != null) {
                    mConfirmPhoneDialog.dismiss();
                    mConfirmPhoneDialog = null;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("type", "0");
                map.put("means", "2");
                // Always uses the passenger event name, whatever the role.
                TrackManager.trackEventInternal("tone_p_x_mmodify_mcall_ck", "", map, true);
                systemDialOrCall(context, nsData, call, modifyTel);
            }
        });

        mConfirmPhoneDialog = builder.create();
        SystemUtils.a(mConfirmPhoneDialog);
    }

    /**
     * Shows the phone exactly as given, with no listeners or formatting. It goes into the
     * mTechDialog slot, so dismissTechDialog closes it.
     */
    public static void showUberCallDialog(Activity act, String phone) {
        if (act == null) {
            return;
        }
        if (act.isFinishing()) {
            return;
        }
        NsUberCallDialog.Builder builder = new NsUberCallDialog.Builder(act);
        builder.setPhone(phone);
        mTechDialog = builder.create();
        SystemUtils.a(mTechDialog);
    }

    /**
     * Editor with no listeners or hint, also stored in the mTechDialog slot.
     */
    public static void showUberEditDialog(Activity act) {
        if (act == null) {
            return;
        }
        if (act.isFinishing()) {
            return;
        }
        NsUberEditDialog.Builder builder = new NsUberEditDialog.Builder(act);
        mTechDialog = builder.create();
        SystemUtils.a(mTechDialog);
    }

    /**
     * Each dismiss method does nothing when its slot is empty, and nulls the slot after closing
     * it.
     */
    public static void dismissTechDialog() {
        if (mTechDialog != null) {
            mTechDialog.dismiss();
            mTechDialog = null;
        }
    }

    public static void dismissEditDialog() {
        if (mEditDialog != null) {
            mEditDialog.dismiss();
            mEditDialog = null;
        }
    }

    public static void dismissConfirmPhoneDialog() {
        if (mConfirmPhoneDialog != null) {
            mConfirmPhoneDialog.dismiss();
            mConfirmPhoneDialog = null;
        }
    }


    /**
     * Repeats the Uber check because this method is public and may be called directly. Title and
     * content follow the same config rules as showTeachDialog, again without a try block.
     */
    public static void showNewDriverTeachDialog(Activity act, final String phone, final String orderId) {
        if (act == null) {
            return;
        }
        if (act.isFinishing()) {
            return;
        }
        if (NsUtils.isUber(act)) {
            showUberTeachDialog(act, phone, orderId);
            return;
        }
        NsDriverTeachDialog.Builder builder = new NsDriverTeachDialog.Builder(act);
        builder.setPhone(phone);
        if (TrackManager.isPassenger()) {
            builder.setTitle(act.getString(R.string.ns_dialog_title_tip));
        } else {
            builder.setTitle(act.getString(R.string.ns_dialog_title_tip_driver));
        }
        builder.setContentMessage(act.getString(R.string.ns_dialog_content_hint));
        String config = SpUtills.get("new_config", act);
        Gson gson = new Gson();
        ConfigInfo configInfo = gson.fromJson(config, ConfigInfo.class);
        if (!TrackManager.isPassenger()) {
            if (configInfo != null && !TextUtils.isEmpty(configInfo.guideText2)) {
                builder.setTitle(configInfo.guideText2);
            }
        } else if (configInfo != null && !TextUtils.isEmpty(configInfo.guideText1)) {
            builder.setTitle(configInfo.guideText1);
        }
        if (configInfo != null && !TextUtils.isEmpty(configInfo.guideText3)) {
            builder.setContentMessage(configInfo.guideText3);
        }
        builder.setPositiveButton(act.getString(R.string.ns_dialog_commit_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.cancel();
                    mTechDialog = null;
                }
            }
        });

        mTechDialog = builder.create();
        SystemUtils.a(mTechDialog);
        techDialogTrack(phone, orderId);
    }

    /**
     * 弹出司机端通话确认弹窗
     *
     * @param context
     * @param nsData
     * @param call
     */
    public static void showDriverConfirmPhoneDialog(Context context, final NsBindData nsData, final NsCall call) {
        // Same checks, number formatting and config override as the passenger confirm dialog, but
        // the positive button goes through clickCall, which reads the CallInfo written just before
        // the dialog is passed on.
        if (context == null || nsData == null || call == null) {
            return;
        }
        final NsDriverComfirmDialog.Builder builder = new NsDriverComfirmDialog.Builder(context);
        String callerMobileNum = call.callerMobileNum;
        final String modifyTel = BindDataHelper.getInstance().getModifyTel(call.oriderId);
        final String oriderId = call.oriderId;
        String realTel = getRealTel(oriderId, callerMobileNum);
        if (realTel == null) {
            realTel = "";
        }
        final String finalShowCallerTel = realTel;
        StringBuilder telSb = new StringBuilder(realTel);
        try {
            //插入11位手机后4位之前的空格
            telSb.insert(3, " ");
            //再插入11位手机前3位之后的空格
            telSb.insert(8, " ");
        } catch (Exception e) {
            SystemUtils.a(Log.ERROR, TAG, e.toString(), null);
        }
        builder.setPhoneNum(telSb.toString());
        builder.setIconTitle(context.getString(R.string.number_security_dialog_title));
        builder.setIconMessage(context.getString(R.string.number_security_dialog_msg));
        initDriverNewConfigText(context, builder);
        builder.setNegativeButton(context.getString(R.string.number_security_cancel_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.cancel();
                    mConfirmPhoneDialog = null;
                }
                callDialogTrack(finalShowCallerTel, oriderId, "1");
            }
        });

        builder.setModifyPhoneClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.cancel();
                    mConfirmPhoneDialog = null;
                }
                // 埋点--通话确认页面点击“更换新号码”
                tracelog(false);
                // 埋点--通话确认页面点击小尾巴
                callDialogTrack(finalShowCallerTel, oriderId, "2");
                NumSecuritySDK.showRebindDialog(context, call);
            }
        });
        builder.setPositiveButton(context.getString(R.string.number_security_dialog_call_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                    mConfirmPhoneDialog = null;
                }
                // The slot is already null here, so clickCall dials and clears CallInfo without
                // touching this dialog again.
                clickCall(context);
                // 埋点--通话确认页面点击“呼叫”
                callDialogTrack(finalShowCallerTel, oriderId, "0");
            }
        });
        final Dialog dialog = builder.create();

        CallInfo.nsData = nsData;
        CallInfo.call = call;
        CallInfo.modifyTel = modifyTel;
        mConfirmPhoneDialog = dialog;
        // An exception from the SystemUtils.a call is printed and swallowed, leaving
        // mConfirmPhoneDialog and CallInfo set.
        try {
            SystemUtils.a(mConfirmPhoneDialog);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public static void techDialogTrack(String phone, String orderId) {
        // Starts from the order's bind-data omegaMap when there is one, so tel and order_id are
        // written into that same map object. Otherwise it uses a new map.
        NsBindData nsBindData = BindDataHelper.getInstance().getNsBindDatas(orderId);
        Map<String, Object> omegaMap = null;
        if (nsBindData != null) {
            omegaMap = nsBindData.omegaMap;
        }
        if (omegaMap == null) {
            omegaMap = new HashMap<String, Object>();
        }
        omegaMap.put("tel", phone);
        omegaMap.put("order_id", orderId);
        TrackManager.trackEvent("num_protection_mfirst_sw", "", omegaMap);
    }

    /**
     * ctype codes sent by the confirm dialogs: "0" for call, "1" for cancel, "2" for changing the
     * number.
     */
    public static void callDialogTrack(String tel, String orderId, String ctype) {
        NsBindData nsBindData = BindDataHelper.getInstance().getNsBindDatas(orderId);
        Map<String, Object> omegaMap = null;
        if (nsBindData != null) {
            omegaMap = nsBindData.omegaMap;
        }
        if (omegaMap == null) {
            omegaMap = new HashMap<String, Object>();
        }
        omegaMap.put("tel", tel);
        omegaMap.put("order_id", orderId);
        omegaMap.put("ctype", ctype);
        TrackManager.trackEvent("num_protection_modify_ck", "", omegaMap);
    }

    /**
     * 强制隐藏输入法键盘
     */
    private static void hideSoftInput(Context context, Dialog dialog) {
        // Needs both a Context and a Dialog. The keyboard is hidden only when the input method is
        // active and the dialog has a window, using the token of its decor view.
        if (dialog == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)
                SystemUtils.a(context, Context.INPUT_METHOD_SERVICE);
        Window window = dialog.getWindow();
        if (imm.isActive() && window != null) {
            imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
        }
    }

}
