package com.didi.safety.onesdk.business.guide;

import android.app.Activity;
import android.net.Uri;

/**
 * Guide view events. The int mode passed to onImageSelected has no values defined here.
 */
public interface IGuideViewListener {

    default void onActivityCreated(GuideActivity v) {

    }
    default void onNext() {

    }
    default void onSkip() {

    }
    default void onClose() {

    }
    default void onBack() {

    }
    default void onImageSelected(Uri imageUri, int mode) {

    }
    // Clicks on the page; a presenter handles those its page has.
    default void onClickClose() {
    }

    default void onClickStartCollect() {
    }

    default void onClickVoice() {
    }

    default void onClickAlbum(Activity activity) {
    }

    default void onClickInstructionLink() {
    }

    default void onNextTry() {
    }

    default void onSelectAlbum() {
    }

    /** A click on the business redirect link the page shows. */
    default void onBusinessRedirect() {
    }
}
