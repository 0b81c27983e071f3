/*
 * Wraps a ProgressDialogFragment subclass as an IDialog that shows a loading message.
 * DialogBuilder creates the fragment, sets its content and cancelable flag, and passes the
 * listener, which hears result 1 when the dialog is cancelled. show and dismiss go through the
 * context's navigation, and updateInfo replaces the message in place.
 */
package com.zenvinia.onecar.base.dialog;

import android.content.DialogInterface;

import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.zenvinia.sdk.app.BusinessContext;

/**
 * 加载中弹窗
 */
class LoadingDialog implements IDialog
{

    private boolean showing = false;
    private CancelableProgressDialogFragment dialogFragment;
    private int type;
    private BusinessContext context;

    private LoadingDialog(int type)
    {
        this.type = type;
    }

    /**
     * 继承ProgressDialogFragment，用于添加cancel监听。
     */
    public static class CancelableProgressDialogFragment extends ProgressDialogFragment
    {
        private DialogListener listener;
        public final void setListener(DialogListener listener)
        {
            this.listener = listener;

        }

        /**
         * Called when the dialog is cancelled, for example by the back key when it is cancelable;
         * reports 1 only if a listener is set.
         */
        @Override
        public void onCancel(DialogInterface dialog)
        {
            if (listener != null)
            {
                listener.onResult(1);
            }
        }
    }

    public static final class DialogBuilder
    {
        private DialogListener listener;
        private LoadingDialogInfo info;
        private BusinessContext context;

        public DialogBuilder(BusinessContext context)
        {
            this.context = context;
        }

        public final void setInfo(LoadingDialogInfo info)
        {
            this.info = info;
        }

        public final void setListener(DialogListener listener)
        {
            this.listener = listener;
        }

        public final LoadingDialog build()
        {
            LoadingDialog dialog = new LoadingDialog(info.dialogType);
            dialog.context = context;
            dialog.dialogFragment = new CancelableProgressDialogFragment();
            // cancelable is passed both to setContent and to the fragment's own setCancelable, and
            // isCancelable later reads the latter.
            dialog.dialogFragment.setContent(info.content, info.cancelable);
            dialog.dialogFragment.setCancelable(info.cancelable);
            dialog.dialogFragment.setListener(listener);
            return dialog;
        }
    }

    @Override
    public final int getType()
    {
        return type;
    }

    @Override
    public final void show()
    {
        // showing is set before the navigation call; dismiss clears it after.
        showing = true;
        context.getNavigation().showDialog(dialogFragment);
    }

    @Override
    public final boolean isShowing()
    {
        return showing;
    }

    @Override
    public final void dismiss()
    {
        context.getNavigation().dismissDialog(dialogFragment);
        showing = false;
    }

    @Override
    public final void updateInfo(DialogInfo info)
    {
        // Infos of any other type are ignored instead of cast.
        if (!(info instanceof LoadingDialogInfo)) return;
        LoadingDialogInfo dialogInfo = (LoadingDialogInfo) info;
        dialogFragment.setContent(dialogInfo.content, dialogInfo.cancelable);
    }

    @Override
    public final boolean isCancelable()
    {
        // Read from the fragment rather than from a field, so it reflects what build set.
        return dialogFragment.isCancelable();
    }
}
