/*
 * Wraps one CommonDialog, built in the constructor, that the setters, showMessage, dismiss and
 * hideDialog all act on. The static showDialog does not use that dialog and goes straight to
 * CommonDialog. The constructor makes the wrapped dialog non-cancelable before any caller can
 * configure it. dismiss and hideDialog swallow any exception they raise.
 */
package com.didi.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.didi.sdk.apm.SystemUtils;

/**
 * 弹窗帮助类
 */
@Deprecated
public class DialogHelper {

    /**
     * 视图上下文
     */
    private Context context;

    /**
     * Assigned only in the constructor, so every instance method works on the same dialog.
     */
    private CommonDialog dialog = null;


    /**
     * Declares no members of its own, so a subclass implements CommonDialogListener's methods
     * directly.
     */
    public abstract static class DialogHelperListener implements CommonDialog.CommonDialogListener {
    }

    /**
     * 构造函数
     *
     * @param context
     *            弹窗上下文
     */
    public DialogHelper(Context context) {
        this.context = context;
        dialog = new CommonDialog(context);
        // Runs before the object is handed out, so every new helper starts non-cancelable.
        setCancelable(false);
    }

    /**
     * 弹出不可取消的弹窗；cancelable 与 cancelListener 不生效
     */
    public static void showDialog(Context context, String message,
                                  boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // A null context returns silently and shows nothing.
        if (context == null) {
            return;
        }
        try {
            // An Activity that is already finishing is skipped, so no dialog is attached to a
            // closing window.
            if (context instanceof Activity
                    && ((Activity) context).isFinishing()) {
                return;
            }
            CommonDialog.showDialog(context, message, false, null);
        } catch (Exception e) {
            // Any exception while showing is dropped, so callers get no signal that nothing
            // appeared.
            return;
        }
    }

    public final void showMessage(String title, String message) {
        dialog.showMessage(title, message);
    }

    /**
     * 设置是否能用back取消（参数不生效，总是不可取消）
     *
     * @param cancelable
     *            是否可取消
     */
    private void setCancelable(boolean cancelable) {
        dialog.setCancelable(false);
    }

    /**
     * 设置按钮类型（其实就是显示的个数）
     *
     * @param buttonType
     *            按钮类型
     */
    public final void setButtonType(CommonDialog.ButtonType buttonType) {
        dialog.setButtonType(buttonType);
    }

    /**
     * 设置回调对象
     *
     * @param listener
     *            回调对象
     */
    public final void setDialogListener(CommonDialog.CommonDialogListener listener) {
        dialog.setDialogListener(listener);
    }

    /**
     * 设置标题文本
     *
     * @param title
     *            标题
     */
    public final void setTitle(String title) {
        dialog.setTitle(title);
    }

    public final void dismiss() {
        try {
            // Exceptions from dismissing are ignored, so calling this when the dialog is not
            // showing has no visible effect.
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    public final void hideDialog() {
        // Does nothing when the helper was built with a null context.
        if (context != null) {
            try {
                SystemUtils.a(dialog);
            } catch (Exception e) {
            }
        }
    }

}
