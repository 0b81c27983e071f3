/*
 * Adapts a ready-made FreeDialog to IDialog, showing and dismissing it through the context's
 * navigation while keeping a local showing flag. updateInfo swaps in the dialog carried by a
 * FreeDialogInfo, so later show and dismiss calls act on that instance; any other info type fails
 * the cast. It always reports not cancelable.
 */
package com.zenvinia.onecar.base.dialog;

import com.didi.sdk.view.dialog.FreeDialog;
import com.zenvinia.sdk.app.BusinessContext;

/**
 * 自定义弹窗
 */
public class FreeDialogWrapper implements IDialog
{
    private boolean showing;
    private FreeDialog dialog;
    private final int type;
    private BusinessContext context;

    public FreeDialogWrapper(BusinessContext context, int type, FreeDialog dialog)
    {
        this.context = context;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final int getType()
    {
        return type;
    }

    @Override
    public final void show()
    {
        showing = true;
        context.getNavigation().showDialog(dialog);
    }

    @Override
    public final boolean isShowing()
    {
        return showing;
    }

    @Override
    public final void dismiss()
    {
        showing = false;
        context.getNavigation().dismissDialog(dialog);
    }

    @Override
    public final void updateInfo(DialogInfo info)
    {
        dialog = ((FreeDialogInfo)info).getDialog();
    }

    @Override
    public final boolean isCancelable()
    {
        return false;
    }
}
