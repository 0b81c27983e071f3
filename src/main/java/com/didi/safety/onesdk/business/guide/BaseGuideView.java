/*
 * Supplies empty defaults for the guide-view callbacks, so a concrete guide page overrides only
 * the setters it actually renders, and keeps the activity and listener handed in by onViewCreated
 * for later use. Every setter here does nothing, the two query methods answer false and 0, and
 * findViewById delegates to the stored activity.
 */
package com.didi.safety.onesdk.business.guide;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;

import androidx.annotation.IdRes;

import java.util.Map;

public abstract class BaseGuideView implements IGuideView {
    protected Activity activity;
    protected IGuideViewListener viewListener;

    /**
     * Looks the id up in the stored activity's content view, so it only works after onViewCreated
     * has stored a non-null activity.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return activity.findViewById(id);
    }

    public void onViewCreated(Activity activity, IGuideViewListener viewListener) {
        this.activity = activity;
        this.viewListener = viewListener;
    }

    @Override
    public void setVoiceOn(boolean voiceOn) {

    }

    @Override
    public void setLinkWriting(String linkWriting) {

    }

    @Override
    public void setRequireCardType(String requireCardType) {

    }

    @Override
    public void setGallarySelectResult(Uri result, int type) {

    }

    @Override
    public void setBusinessRedirect(String guideRedirectWriting) {

    }

    @Override
    public void switchToAlbumUpload(boolean show) {

    }

    @Override
    public void setShowUserGuide(boolean showUserGuideDialog) {

    }

    @Override
    public void showAlbumGuideDialog(String message, Map<String, String> params) {

    }

    @Override
    public void hideAlbumGuideDialog() {

    }

    @Override
    public void setRequireTitle(String requireTitle) {

    }

    @Override
    public void setRequireContent(String requireContent) {

    }

    @Override
    public void setVoiceSwitchVisible(boolean voiceSwitch) {

    }

    /**
     * Answering false makes the presenter's voice-state tracking expressions report 0 (switch
     * hidden) for this view unless a subclass overrides it.
     */
    @Override
    public boolean isVoiceSwitchVisible() {
        return false;
    }

    @Override
    public void setPageTitle(String pageTitle) {

    }

    @Override
    public void setExampleImage(String example) {

    }

    /**
     * Returns 0 as the theme value when not overridden.
     */
    @Override
    public int getTheme() {
        return 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void setDetectRectOutlineImage(Uri detectOutlineUri) {

    }

    @Override
    public void setPlateNo(String plateNo, String plateType) {

    }

    @Override
    public void setDetectRectOutlineImage(String url) {

    }
}
