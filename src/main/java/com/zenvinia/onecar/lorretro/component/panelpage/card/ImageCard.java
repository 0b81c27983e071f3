/*
 * A panel card that shows one remote image and keeps a hint view in its place until the image
 * loads, or if it fails. The constructor inflates the layout and, when both sizes are positive,
 * resizes the hint to that aspect ratio after its first layout. It then starts a Glide load with
 * fit-center and rounded corners, and routes clicks on the whole card through dispatchClick. The
 * listener can be set after construction; clicks before that are ignored.
 */
package com.zenvinia.onecar.lorretro.component.panelpage.card;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.didi.sdk.util.WindowUtil;
import com.zenvinia.rider.R;

public class ImageCard extends XpanelCard{
    private Context context;
    private View view;
    private View.OnClickListener clickListener;

    public ImageCard(Context context, String url, int width, int height) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.layout_xbanner_image_card, null);
        final ImageView imgView = view.findViewById(R.id.xbanner_img);
        final ImageView imgHintView = view.findViewById(R.id.xbanner_img_hint);
        // Both sizes must be positive, which also keeps the ratio below from dividing by zero.
        if (width > 0 && height > 0) {
            imgHintView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself, so the resize is tried only on the first layout
                    // change. If the width is still 0 then, no resize happens.
                    imgHintView.removeOnLayoutChangeListener(this);
                    if (imgHintView.getWidth() > 0) {
                        // Integer math, multiplying before dividing: a 1000px hint with width 750
                        // and height 300 gets 1000*300/750 = 400px.
                        imgHintView.getLayoutParams().height = imgHintView.getWidth() * height / width;
                        // Posted so the new height is laid out after the current layout pass
                        // instead of during it.
                        imgHintView.post(imgHintView::requestLayout);
                    }
                }
            });
        }

        Glide.with(context)
                .load(Uri.parse(url))
                .transform(new FitCenter(), new RoundedCorners(WindowUtil.dip2px(context, 11)))
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object obj, Object model, Target target, DataSource dataSource, boolean firstResource) {
                        // Success swaps the hint for the image. Returning false here and on
                        // failure lets Glide go on with its normal handling.
                        imgHintView.setVisibility(View.GONE);
                        imgView.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean firstResource) {
                        imgHintView.setVisibility(View.VISIBLE);
                        imgView.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imgView);
        // Going through dispatchClick means a listener set after construction is still used.
        view.setOnClickListener(v -> dispatchClick(v));
    }

    private void dispatchClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public final void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public final View getView() {
        return view;
    }
}
