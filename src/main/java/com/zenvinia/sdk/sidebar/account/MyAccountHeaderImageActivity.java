/*
 * Shows a header image from a URL full screen, growing it from a scaled-down size once laid out
 * and shrinking it back before the activity closes. The URL, the vertical pivot and the starting
 * width come from the launching intent on a fresh start, or from the saved bundle after
 * recreation. onSaveInstanceState writes them back under the same keys. onCreate closes the
 * activity at once when no URL is present. A tap on the image calls finish, which only ends the
 * activity when the shrink animation completes.
 */
package com.zenvinia.sdk.sidebar.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zenvinia.passenger.sdk.R;

public class MyAccountHeaderImageActivity extends FragmentActivity {
    /**
     * Width the image starts from and returns to; 0 makes both animations use a fixed 0.1 scale
     * instead.
     */
    public float currentWidth = 0.0f;
    public ImageView headerImage = null;
    public String headerUrl = null;
    /**
     * Vertical pivot of both scale animations, in the image's own pixel coordinates.
     */
    public float pivotY = 0.0f;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_account_header_image);
        // A null bundle means a fresh launch, so the values come from the intent; otherwise they
        // come from the state saved before recreation.
        if (savedInstanceState == null) {
            Intent i = getIntent();
            if (i != null) {
                this.headerUrl = i.getStringExtra("headerUrl");
                this.pivotY = i.getFloatExtra("pivotY", 0.0f);
                this.currentWidth = i.getFloatExtra("currentWidth", 0.0f);
            }
        } else {
            this.headerUrl = savedInstanceState.getString("headerUrl");
            this.pivotY = savedInstanceState.getFloat("pivotY", 0.0f);
            this.currentWidth = savedInstanceState.getFloat("currentWidth", 0.0f);
        }
        // A null or empty URL closes the activity. headerImage is still null here, so finish
        // throws inside its try and its catch closes directly.
        if (TextUtils.isEmpty(this.headerUrl)) {
            finish();
            return;
        }
        ImageView imageView = (ImageView) findViewById(R.id.image_header);
        this.headerImage = imageView;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAccountHeaderImageActivity.this.finish();
            }
        });
        ((RequestBuilder) Glide.with(getApplicationContext()).load(this.headerUrl).placeholder(R.drawable.sidebar_icn_head)).into(this.headerImage);
        // The placeholder is shown until Glide delivers the image.
        ViewTreeObserver vto = this.headerImage.getViewTreeObserver();
        // Runs after layout, when getWidth returns the real size. It removes itself first so the
        // grow animation starts only once. Example: currentWidth 60 and a laid-out width of 600
        // give scale 0.1, growing from 10% to full size about x = 300.
        final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                try {
                    MyAccountHeaderImageActivity.this.headerImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    float scale = 0.1f;
                    if (MyAccountHeaderImageActivity.this.currentWidth != 0.0f) {
                        MyAccountHeaderImageActivity myAccountHeaderImageActivity = MyAccountHeaderImageActivity.this;
                        scale = myAccountHeaderImageActivity.currentWidth / ((float) myAccountHeaderImageActivity.headerImage.getWidth());
                    }
                    // The pivot x is half the width, using integer division before the cast.
                    Animation animation = new ScaleAnimation(scale, 1.0f, scale, 1.0f, (float) (MyAccountHeaderImageActivity.this.headerImage.getWidth() / 2), MyAccountHeaderImageActivity.this.pivotY);
                    animation.setDuration(300);
                    MyAccountHeaderImageActivity.this.headerImage.startAnimation(animation);
                } catch (Exception e) {
                }
            }
        };
        vto.addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public final void finish() {
        try {
            // Mirrors the grow animation in onCreate, from full size down to the same start scale.
            float scale = 0.1f;
            if (this.currentWidth != 0.0f) {
                scale = this.currentWidth / ((float) this.headerImage.getWidth());
            }
            Animation animation = new ScaleAnimation(1.0f, scale, 1.0f, scale, (float) (this.headerImage.getWidth() / 2), this.pivotY);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Calling finish here would start the shrink animation again, so the helper
                    // ends the activity through the superclass.
                    MyAccountHeaderImageActivity.this.finishAfterAnimation();
                    // Passing 0 for both animations removes the window transition, so only the
                    // scale animation is visible.
                    MyAccountHeaderImageActivity.this.overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.headerImage.startAnimation(animation);
        } catch (Exception e) {
            // Any failure while setting up the animation closes the activity at once, without
            // animating.
            super.finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Lets the anonymous listener reach the superclass finish and skip this class's animated
     * override.
     */
    private void finishAfterAnimation() {
        super.finish();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("headerUrl", this.headerUrl);
        outState.putFloat("pivotY", this.pivotY);
        outState.putFloat("currentWidth", this.currentWidth);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            this.headerUrl = savedInstanceState.getString("headerUrl");
            this.pivotY = savedInstanceState.getFloat("pivotY", 0.0f);
            this.currentWidth = savedInstanceState.getFloat("currentWidth", 0.0f);
        }
        // Reloads the image from the restored URL, this time without a placeholder.
        Glide.with(getApplicationContext()).load(this.headerUrl).into(this.headerImage);
    }
}
