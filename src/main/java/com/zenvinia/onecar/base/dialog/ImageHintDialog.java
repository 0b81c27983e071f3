/*
 * Shows an intro dialog with a remotely loaded top image, a title, a subtitle and one positive
 * button. The private constructor leaves DialogBuilder as the only way in; it sets the context,
 * the cancelable flag and the fragment, then binds the inflated view. Tapping the positive button
 * reports result 4 to the builder's listener. The showing flag is cleared only by this wrapper's
 * dismiss.
 */
package com.zenvinia.onecar.base.dialog;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.zenvinia.onecar.utils.ImageFetcherUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;

/**
 * 介绍弹窗
 */
public class ImageHintDialog implements IDialog
{

    private boolean showing;
    private AlertDialogFragment dialogFragment;
    private final int type;
    private BusinessContext context;
    private boolean cancelable;

    private ImageHintDialog(int type)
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
        // This is a no-op while the fragment view is null; info must be an ImageHintDialogInfo.
        bindView((ImageHintDialogInfo)info,dialogFragment.getView());
    }

    private void bindView(ImageHintDialogInfo info,View view)
    {

       if(view!=null)
       {
           final ImageView image = (ImageView)view.findViewById(R.id.dialog_top_image);
           ImageFetcherUtil.getInstance().loadBitmap(context.getContext() , info.imageUrl ,new ImageFetcherUtil.ImageLoadCallback() {
               @Override
               public void onBitmapLoaded(Bitmap bitmap) {
                   if(bitmap!=null){
                       // Drops the background once the bitmap arrives; a null bitmap leaves the
                       // image as it was.
                       image.setBackgroundResource(0);
                       image.setImageBitmap(bitmap);
                   }
               }
           } );
           ((TextView)view.findViewById(R.id.dialog_title)).setText(info.title);
           ((TextView)view.findViewById(R.id.dialog_subtitle)).setText(info.subtitle);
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
        private ImageHintDialogInfo info;
        private BusinessContext context;

        public DialogBuilder(BusinessContext context)
        {
            this.context = context;
        }

        public final void setInfo(ImageHintDialogInfo info)
        {
            this.info = info;
        }

        public final void setListener(DialogListener listener)
        {
            this.listener = listener;
        }

        public final ImageHintDialog build()
        {
            ImageHintDialog dialog = new ImageHintDialog(info.dialogType);
            dialog.context = context;
            dialog.cancelable = info.cancelable;
            // Inflated with a null parent; the same view goes both to the fragment and to
            // bindView.
            View view = LayoutInflater.from(context.getContext()).inflate(R.layout.dialog_image_hint,null);
            dialog.dialogFragment = new AlertDialogFragment.Builder(context.getContext())
                    .setView(view)
                    .setPositiveButton(info.buttonText, new AlertDialogFragment.OnClickListener() {
                        @Override
                        public void onClick(final AlertDialogFragment alertFragment, View view) {

                            // The listener field is read when the button is tapped, so setListener
                            // must have supplied a non-null listener by then.
                            listener.onResult(4);


                        }
                    })
                    .setPositiveButtonDefault().setCancelable(info.cancelable).create();

            // Binds the inflated view directly because the fragment has not made its own view yet.
            dialog.bindView(info,view);
            return dialog;
        }


    }
}
