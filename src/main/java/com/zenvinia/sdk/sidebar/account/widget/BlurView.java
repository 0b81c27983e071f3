/*
 * Loads an image from a URL with Glide and shows it as a blurred backdrop: the view's background
 * gets a heavy blur and the inner cover image a lighter one, both made from a tenth-size copy.
 * setImageUrl stores the URL and starts a load into one shared CustomTarget, so a newer load takes
 * over that target from the older request. The URL is the only state kept across recreation; it is
 * written into SavedState and, on restore, setImageUrl runs again to reload and reblur.
 */
package com.zenvinia.sdk.sidebar.account.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.sidebar.account.util.JavaBlurProcess;

public class BlurView extends FrameLayout {

    private ImageView coverView = null;
    private int cachedHeight = 0;

    private String imageUrl = null;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.v_blur_view, this);
        coverView = findViewById(R.id.image_cover);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        // Reusing the same target makes Glide clear its earlier request, so only the newest URL
        // reaches onResourceReady.
        Glide.with(getContext()).asBitmap().load(imageUrl)
              .into(this.imageTarget);
    }

    private CustomTarget<Bitmap> imageTarget = new CustomTarget() {
        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
            // The request is captured now and compared after the post, so a bitmap whose request
            // was replaced or cleared in the meantime is dropped instead of overwriting a newer
            // image.
            final Request request = getRequest();
            BlurView.this.post(() -> {
                if (getRequest() == request) {
                    applyBlur((Bitmap) resource, transition);
                }
            });
        }

        private void applyBlur(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            // Copies the bitmap before clearing the target, because clearing hands the original
            // back to Glide, which may reuse it.
            Bitmap model = resource.copy(resource.getConfig(), true);
            Glide.with(BlurView.this.getContext()).clear(this);
            // A zero-sized bitmap is skipped, leaving the previous blur on screen.
            if (model.getWidth() > 0 && model.getHeight() > 0) {
                // Redraws into an ARGB_8888 bitmap so the scaler and the blur always get the same
                // pixel format, whatever config the download arrived in.
                Bitmap selectedBitmap = Bitmap.createBitmap(model.getWidth(), model.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(selectedBitmap);
                canvas.drawBitmap(model, 0.0F, 0.0F, null);
                // Scales to a tenth before blurring, e.g. 1080 x 720 becomes 108 x 72. Sides are
                // truncated and kept at least 1 px, so sides under 10 px become 1.
                Bitmap compressBitmap = Bitmap.createScaledBitmap(selectedBitmap, Math.max(1, (int)((float)model.getWidth() * 0.1F)), Math.max(1, (int)((float)model.getHeight() * 0.1F)), false);
                if (compressBitmap != null) {
                    JavaBlurProcess blurProcess = new JavaBlurProcess();
                    // The same small bitmap is blurred twice: radius 20 for the background and
                    // radius 8 for the cover drawn above it.
                    BlurView.this.setBackgroundDrawable(new BitmapDrawable(blurProcess.blur(compressBitmap, 20.0F)));
                    BlurView.this.coverView.setImageBitmap(blurProcess.blur(compressBitmap, 8.0F));
                }
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            // Only the cover is emptied on failure; the background keeps the last blur that was
            // applied.
            BlurView.this.coverView.setImageBitmap(null);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            // Runs when Glide clears the target, including the explicit clear in applyBlur, so the
            // cover is reset before the posted blur sets it again.
            BlurView.this.coverView.setImageBitmap(null);
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getHeight is 0 before the first layout, so this retries on each measure until a nonzero
        // height is recorded, then keeps that first value.
        if (cachedHeight == 0) {
            cachedHeight = getHeight();
        }
    }

    /*
     * 保存当前的状态
     * @return Parcelable
     */
    @Override
    public Parcelable onSaveInstanceState() {
        //begin boilerplate code that allows parent classes to save state
        Parcelable superState = super.onSaveInstanceState();

        SavedState ss = new SavedState(superState);
        //end

        ss.imageUrl = this.imageUrl;

        return ss;
    }

    /*
     * 恢复当前的状态
     * @param state Parcelable
     */
    public void onRestoreInstanceState(Parcelable state) {

        //begin boilerplate code so parent classes can restore state
        if (!(state instanceof SavedState)) {
            // State of any other type did not come from this class, so it goes straight to the
            // superclass and no image is reloaded.
            super.onRestoreInstanceState(state);
            return;
        }

        // Only the URL was parcelled, so the image is rebuilt by loading and blurring it again
        // rather than by restoring pixels.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        //end

        this.setImageUrl(ss.imageUrl);
    }

    /**
     * Parcelled state holding only the image URL; the Parcel constructor must read in the same
     * order writeToParcel writes, superclass state first and then the string.
     */
    public static class SavedState extends BaseSavedState {
        String imageUrl = null;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            imageUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(imageUrl);
        }

        //required field that makes Parcelables from a Parcel
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    // Called by the framework when state is restored; it delegates to the private
                    // Parcel constructor.
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

}
