/*
 * Concrete DialogHandler that turns each kind of DialogInfo into a dialog through the matching
 * builder. Most builders get a result listener that passes the info's dialog type and the chosen
 * button to groupView.setPanelState. The normal, loading, guide and toast listeners also clear
 * currentDialog first. Info types with no branch produce null, which makes showDialog fail.
 */
package com.zenvinia.onecar.base.dialog;

import com.didi.at.core.annotation.ATTransientProvider;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.sdk.app.BusinessContext;

public class CommonDialogHandler extends DialogHandler {

    private BusinessContext businessContext;

    public CommonDialogHandler(BusinessContext businessContext, IGroupView groupView) {
        super(groupView);
        this.businessContext = businessContext;
    }

    @Override
    protected final IDialog createDialog(DialogInfo info) {
        IDialog dialog;
        // Order matters: DiversionGuideDialogInfo extends GuideViewDialogInfo, so its branch must
        // come before the guide view branch, or diversion infos would get a plain guide view
        // dialog.
        if (info instanceof NormalDialogInfo) {
            dialog = createNormalDialog((NormalDialogInfo) info);
        } else if (info instanceof LoadingDialogInfo) {
            dialog = createLoadingDialog((LoadingDialogInfo) info);
        } else if (info instanceof ToastDialogInfo) {
            dialog = createToastDialog((ToastDialogInfo) info);
        } else if (info instanceof ImageHintDialogInfo) {
            dialog = createImageHintDialog((ImageHintDialogInfo) info);
        } else if (info instanceof DiversionGuideDialogInfo) {
            dialog = createDiversionGuideDialog((DiversionGuideDialogInfo) info);
        } else if (info instanceof GuideViewDialogInfo) {
            dialog = createGuideViewDialog((GuideViewDialogInfo) info);
        } else if (info instanceof BlockDialogInfo) {
            dialog = createBlockDialog((BlockDialogInfo) info);
        } else if (info instanceof ImageAndButtonInfo) {
            dialog = createImageAndButtonDialog((ImageAndButtonInfo) info);
        } else if (info instanceof ImageHintLinkDialogInfo) {
            dialog = createImageHintLinkDialog((ImageHintLinkDialogInfo) info);
        } else if (info instanceof FreeDialogInfo) {
            dialog = createFreeDialog((FreeDialogInfo) info);
        } else {
            // Unrecognised info types yield null; DialogHandler then returns false after having
            // already dismissed the current dialog.
            dialog = null;
        }
        return dialog;
    }

    private IDialog createDiversionGuideDialog(DiversionGuideDialogInfo info) {
        // The info goes into the builder constructor and no result listener is attached here, so
        // this class never calls setPanelState for it.
        DiversionGuideViewDialog.DialogBuilder builder = new DiversionGuideViewDialog.DialogBuilder(businessContext, info);
        return builder.build();
    }

    private IDialog createBlockDialog(final BlockDialogInfo info) {
        BlockDialog.DialogBuilder builder = new BlockDialog.DialogBuilder(businessContext);
        builder.setInfo(info);
        builder.setListener(new IDialog.DialogListener() {
            @Override
            public void onResult(int which) {
                // which is 1 for the negative and 2 for the positive button; currentDialog is not
                // cleared, so the handler keeps this dialog until it is dismissed or replaced.
                groupView.setPanelState(info.getDialogType(), which);
            }
        });
        return builder.build();
    }

    /**
     * Image hint, image hint link and image-and-button dialogs share the block dialog's wiring:
     * results reach setPanelState but currentDialog stays set.
     */
    private IDialog createImageHintDialog(final ImageHintDialogInfo info) {
        ImageHintDialog.DialogBuilder builder = new ImageHintDialog.DialogBuilder(businessContext);
        builder.setInfo(info);
        builder.setListener(new IDialog.DialogListener() {
            @Override
            public void onResult(int which) {
                groupView.setPanelState(info.getDialogType(), which);
            }
        });
        return builder.build();
    }

    private IDialog createImageHintLinkDialog(final ImageHintLinkDialogInfo info) {
        ImageHintLinkDialog.DialogBuilder builder = new ImageHintLinkDialog.DialogBuilder(businessContext);
        builder.setInfo(info);
        builder.setListener(new IDialog.DialogListener() {
            @Override
            public void onResult(int which) {
                groupView.setPanelState(info.getDialogType(), which);
            }
        });
        return builder.build();
    }

    private IDialog createImageAndButtonDialog(final ImageAndButtonInfo info) {
        ImageAndButtonDialog.DialogBuilder builder = new ImageAndButtonDialog.DialogBuilder(businessContext);
        builder.setInfo(info);
        builder.setListener(new IDialog.DialogListener() {
            @Override
            public void onResult(int which) {
                groupView.setPanelState(info.getDialogType(), which);
            }
        });
        return builder.build();
    }

    /*仅仅是一个包装类*/
    private IDialog createFreeDialog(FreeDialogInfo info) {
        // The caller's own dialog is wrapped with the info's type so the handler can match and
        // dismiss it like the others; no listener is attached.
        return new FreeDialogWrapper(businessContext, info.getDialogType(), info.getDialog());
    }

    private IDialog createNormalDialog(final NormalDialogInfo info) {

        NormalDialog.DialogBuilder builder = new NormalDialog.DialogBuilder(businessContext);
        builder.setListener(new IDialog.DialogListener() {
            @Override
            public void onResult(int which) {
                // Clearing currentDialog before setPanelState means a dialog shown from inside
                // that callback is not compared with, or dismissed as, this one.
                currentDialog = null;
                groupView.setPanelState(info.getDialogType(), which);
            }
        });

        builder.setInfo(info);
        NormalDialog normalDialog = builder.build();

        // Hook run after each normal dialog is built, receiving both the builder and the dialog;
        // its body here is empty.
        onDialogBuilt(builder, normalDialog);

        return normalDialog;
    }

    @ATTransientProvider
    private void onDialogBuilt(NormalDialog.DialogBuilder builder, NormalDialog dialog) {

    }

    private IDialog createToastDialog(ToastDialogInfo info) {
        ToastDialog.DialogBuilder builder = new ToastDialog.DialogBuilder(businessContext);
        builder.setInfo(info);
        builder.setListener(new IDialog.DialogListener() {
            @Override
            public void onResult(int which) {
                // Toast results only release currentDialog; the group view is not notified.
                currentDialog = null;
            }
        });
        return builder.build();
    }

    private IDialog createLoadingDialog(final LoadingDialogInfo info) {
        LoadingDialog.DialogBuilder builder = new LoadingDialog.DialogBuilder(businessContext);
        builder.setListener(new IDialog.DialogListener() {
            @Override
            public void onResult(int which) {
                currentDialog = null;
                groupView.setPanelState(info.getDialogType(), which);
            }
        });
        builder.setInfo(info);
        return builder.build();
    }

    private IDialog createGuideViewDialog(final GuideViewDialogInfo info) {
        GuideViewDialog.DialogBuilder builder = new GuideViewDialog.DialogBuilder(businessContext);
        // Guide view results clear currentDialog and notify the group view, as normal and loading
        // dialogs do.
        builder.setListener(new IDialog.DialogListener() {
            @Override
            public void onResult(int which) {
                currentDialog = null;
                groupView.setPanelState(info.getDialogType(), which);
            }
        });
        builder.setInfo(info);
        return builder.build();
    }
}
