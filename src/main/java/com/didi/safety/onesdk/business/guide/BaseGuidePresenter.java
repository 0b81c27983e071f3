/*
 * Base for guide-page presenters; every hook here has an empty body, so a subclass overrides only
 * what it handles, and onViewCreated is left for it.
 */
package com.didi.safety.onesdk.business.guide;

import android.graphics.Bitmap;
import android.net.Uri;

public abstract class BaseGuidePresenter implements IGuidePresenter, IGuideViewListener {

    @Override
    public void onActivityCreated(GuideActivity v) {
    }

    @Override
    public void onNext() {
    }

    @Override
    public void onImageSelected(Uri imageUri, int mode) {
    }

    public void onImageReady(Uri imageUri, Bitmap imageBitmap, int mode) {
    }

    @Override
    public void onSkip() {
    }

    public void onReset() {
    }
}
