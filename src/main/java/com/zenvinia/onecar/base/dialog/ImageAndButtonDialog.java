/*
 * Shows an image loaded from a URL above a single button in an AlertDialogFragment. DialogBuilder
 * is the only code here that sets the context, the fragment and the cancelable flag, so show,
 * dismiss and updateInfo need a built dialog. bindView fills both widgets, and it can run again
 * through updateInfo once the fragment has its view. Tapping the button dismisses the dialog
 * through the context's navigation.
 */
package com.zenvinia.onecar.base.dialog;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.zenvinia.onecar.utils.ImageFetcherUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;

public class ImageAndButtonDialog implements IDialog
{

    private boolean showing;
    private AlertDialogFragment dialogFragment;
    private final int type;
    private BusinessContext context;
    private boolean cancelable;

    public ImageAndButtonDialog(int type)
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
        // showing is set before the navigation call and cleared before dismissal, so it tracks the
        // requests made here, not the fragment's own state.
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
        showing = false;
        context.getNavigation().dismissDialog(dialogFragment);
    }

    @Override
    public final void updateInfo(DialogInfo info)
    {
        // The fragment's getView is null until the fragment has made its view, and in that case
        // bindView changes nothing; the cast needs an ImageAndButtonInfo.
        bindView((ImageAndButtonInfo) info, dialogFragment.getView());
    }

    private void bindView(final ImageAndButtonInfo info, View dialogView)
    {
        if (dialogView != null)
        {
            final ImageView image = (ImageView) dialogView.findViewById(R.id.dialog_image);
            // The image loads asynchronously; the callback only touches the ImageView captured
            // here.
            ImageFetcherUtil.getInstance().loadBitmap(context.getContext(), info.getImageUrl(), new ImageFetcherUtil.ImageLoadCallback()
            {
                @Override
                public void onBitmapLoaded(Bitmap bitmap)
                {
                    if (bitmap != null)
                    {
                        // Removes the background so only the loaded bitmap is drawn; a null bitmap
                        // keeps the current look.
                        image.setBackgroundResource(0);
                        image.setImageBitmap(bitmap);
                    }
                }
            });

            Button button = (Button) dialogView.findViewById(R.id.dialog_button);
            button.setText(info.getButtonText());
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Dismisses through this wrapper so that showing is cleared as well.
                    dismiss();
                }
            });
        }
    }

    @Override
    public final boolean isCancelable()
    {
        return cancelable;
    }

    public static final class DialogBuilder
    {
        private DialogListener listener;
        private ImageAndButtonInfo info;
        private BusinessContext context;

        public DialogBuilder(BusinessContext context)
        {
            this.context = context;
        }

        public final void setInfo(ImageAndButtonInfo info)
        {
            this.info = info;
        }

        public final void setListener(DialogListener listener)
        {
            this.listener = listener;
        }

        public final ImageAndButtonDialog build()
        {
            ImageAndButtonDialog dialog = new ImageAndButtonDialog(info.dialogType);
            dialog.context = context;
            dialog.cancelable = info.cancelable;
            View view = LayoutInflater.from(context.getContext()).inflate(R.layout.dialog_image_and_button, null);
            dialog.dialogFragment = new AlertDialogFragment.Builder(context.getContext())
                    .setView(view)
                    .setCancelable(info.cancelable)
                    .create();
            // The fragment has no view of its own yet, so the freshly inflated view is bound
            // directly.
            dialog.bindView(info, view);
            return dialog;
        }
    }
}
