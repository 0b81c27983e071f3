/*
 * Container that inflates a loading layout and looks up an image, whose drawable is a frame
 * animation, and an error text view. Nothing in it starts the animation or shows the error view.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.sdk.view.richtextview.RichTextView;
import com.zenvinia.rider.R;

public class DotLoadingView extends FrameLayout {

    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    private RichTextView errorView;

    public DotLoadingView(Context context) {
        super(context);
        init();
    }

    public DotLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.oc_dot_loading_view, this);
        loadingImage = findViewById(R.id.oc_dot_loading_view);
        // The cast requires the image in oc_dot_loading_view to declare an AnimationDrawable; any
        // other drawable throws while the view is being built.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();

        errorView = findViewById(R.id.oc_loading_error_view);
    }

}
