/*
 * Builds and shows the dialog for a failed face comparison. The title, message and buttons are
 * chosen from the appeal param and the failure code. When a face session id exists, the user can
 * appeal or exit; otherwise only an acknowledge button is offered. Exiting or acknowledging
 * reports an event and finishes the activity with the failed-page result for the code. Appealing
 * either hands the param to the activity or finishes it and launches the appeal flow.
 */
package com.didichuxing.diface.biz.bioassay;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.appeal.AppealLauncher;
import com.didichuxing.diface.appeal.AppealParam;
import com.didichuxing.diface.appeal.ILogInterface;
import com.didichuxing.diface.biz.bioassay.fpp.DFBioassayFailedAct;
import com.didichuxing.diface.core.DiFaceFacade;
import com.zenvinia.rider.R;

import java.util.HashMap;

public class ShowCompareFailedDialog {

    public static void show(final DFBaseAct act, final int code, String msg,
                            final AppealParam param, final String openTag) {
        CharSequence message = msg;
        boolean needAppeal = false;
        int titleRes = R.string.df_bi_failed_act_compare_failed_title;
        // The session check comes first, so the code-specific branches below apply only when no
        // face session id exists; in that case the default title and the raw message are used.
        if (!TextUtils.isEmpty(param.getFaceSessionId())) {
            // 存在人脸会话，提供申诉入口
            needAppeal = true;
            titleRes = R.string.df_bi_failed_act_id_recognize_failed_title;
            message = act.getString(R.string.df_face_notify_dialog_need_appeal_msg);
        } else if (code == 100001) {
            String name = param.name;
            // Only the first occurrence of the name is colored. For example, a 2-character name
            // found at index 5 is spanned over [5, 7) with the theme's orange attribute color.
            if (!TextUtils.isEmpty(name) && msg.contains(name)) {
                int start = msg.indexOf(name);
                int end = start + name.length();
                TypedValue value = new TypedValue();
                act.getTheme().resolveAttribute(R.attr.df_orange_martin, value, false);
                int color = value.data;

                Spannable spannable = new SpannableString(msg);
                spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                message = spannable;
            }
        } else if (code == 100004) {
            titleRes = R.string.df_bi_failed_act_system_error_title;
            // An empty message makes FaceNotifyDialog hide the message view, leaving only the
            // system-error title.
            message = "";
        }

        final FaceNotifyDialog dialog = new FaceNotifyDialog(act, titleRes, openTag)
                .setMessage(message);
        if (needAppeal) {
            dialog.setMainButton(R.string.df_goto_appeal, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    DiFaceFacade.getInstance().reportEvent("58");
                    // Appeal plan 3 is handled inside the current activity. Any other plan
                    // finishes the activity first and then starts the appeal flow from it.
                    if (param.getAppealPlan() == 3) {
                        act.handleAppeal(param);
                    } else {
                        act.finish();
                        // The logger forwards appeal events and their params to the facade and
                        // drops the private params.
                        AppealLauncher.appealStart(act, param, new ILogInterface() {
                            @Override
                            public void log(String events, HashMap<String, Object> params,
                                            HashMap<String, Object> privateParams) {
                                DiFaceFacade.getInstance().reportEventWithParams(events, params, null);
                            }
                        });
                    }
                }
            }).setSecondaryButton(R.string.df_exit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    openFailedPage(act, code);
                }
            });
        } else {
            dialog.setMainButton(R.string.df_I_know, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    openFailedPage(act, code);
                }
            });
        }
        dialog.show();
    }

    private static void openFailedPage(DFBaseAct act, int code) {
        // 弹窗埋日志
        DiFaceFacade.getInstance().reportEvent("59");
        // The activity finishes with a result built from the same failure code that chose this
        // dialog.
        act.finishWithResult(DFBioassayFailedAct.buildResult(code));
    }
}
