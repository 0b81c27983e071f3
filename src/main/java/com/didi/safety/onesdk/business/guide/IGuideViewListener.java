package com.didi.safety.onesdk.business.guide;

import android.net.Uri;

/**
 * Guide view events. The int mode passed to onImageSelected has no values defined here.
 */
public interface IGuideViewListener {

    void onActivityCreated(GuideActivity v);

    void onNext();

    void onSkip();

    void onClose();

    void onBack();

    void onImageSelected(Uri imageUri, int mode);
}
