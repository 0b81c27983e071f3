/*
 * Shows a dialog with a top image from a resource id, a title, a subtitle, an optional link and
 * one positive button. DialogBuilder is the only way to build it: it fills the context, the
 * cancelable flag and the fragment, then binds the inflated view. updateInfo rebinds the same
 * widgets once the fragment has its view. The positive button reports 4 to the builder's listener,
 * and the link runs the info's own click listener.
 */
package com.zenvinia.onecar.base.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;

public class ImageHintLinkDialog implements IDialog
{

    private boolean showing;
    private AlertDialogFragment dialogFragment;
    private final int type;
    private BusinessContext context;
    private boolean cancelable;

    private ImageHintLinkDialog(int type)
    {
        this.type = type;
    }

    @Override
    public final int getType()
    {
        return type;
    }

    @Override
    public final void show()
    {
        // showing follows the requests made here, not the fragment's own state.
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
        // Does nothing while the fragment view is null; info must be an ImageHintLinkDialogInfo.
        bindView((ImageHintLinkDialogInfo) info, dialogFragment.getView());
    }

    private void bindView(final ImageHintLinkDialogInfo info, View view)
    {

        if (view != null)
        {
            final ImageView image = (ImageView) view.findViewById(R.id.dialog_top_image);
            image.setImageResource(info.imageResId);
            ((TextView) view.findViewById(R.id.dialog_title)).setText(info.title);
            ((TextView) view.findViewById(R.id.dialog_subtitle)).setText(info.subtitle);
            TextView linkView = (TextView) view.findViewById(R.id.dialog_link);
            // A null or empty link text hides the link with GONE so it takes no space; a later
            // update with text shows it again.
            if (!TextUtils.isEmpty(info.getLinkText()))
            {
                linkView.setText(info.getLinkText());
                linkView.setVisibility(View.VISIBLE);
            }
            else
            {
                linkView.setVisibility(View.GONE);
            }
            // The listener is set whether or not the link is visible; a null listener clears any
            // earlier one.
            linkView.setOnClickListener(info.linkListener);
        }
    }

    @Override
    public final boolean isCancelable()
    {
        return cancelable;
    }

    /**
     * builder
     */
    public static final class DialogBuilder
    {
        private DialogListener listener;
        private ImageHintLinkDialogInfo info;
        private BusinessContext context;

        public DialogBuilder(BusinessContext context)
        {
            this.context = context;
        }

        public final void setInfo(ImageHintLinkDialogInfo info)
        {
            this.info = info;
        }

        public final void setListener(DialogListener listener)
        {
            this.listener = listener;
        }

        public final ImageHintLinkDialog build()
        {
            ImageHintLinkDialog dialog = new ImageHintLinkDialog(info.dialogType);
            dialog.context = context;
            dialog.cancelable = info.cancelable;
            View view = LayoutInflater.from(context.getContext()).inflate(R.layout.dialog_image_hint_link_layout, null);
            dialog.dialogFragment = new AlertDialogFragment.Builder(context.getContext())
                    .setView(view)
                    .setPositiveButton(info.buttonText, new AlertDialogFragment.OnClickListener()
                    {
                        @Override
                        public void onClick(final AlertDialogFragment alertFragment, View view1)
                        {
                            // The listener is read at tap time and must be non-null then.
                            listener.onResult(4);
                        }
                    })
                    .setPositiveButtonDefault().setCancelable(info.cancelable).create();

            // The inflated view is bound directly because the fragment has not created its own
            // view yet.
            dialog.bindView(info, view);
            return dialog;
        }


    }
}
