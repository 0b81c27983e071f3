/*
 * Gives detection views a do-nothing base that keeps the hosting activity and the listener passed
 * to onViewCreated. It answers the other IDetectView calls it implements with a no-op, 0, false or
 * null, so a subclass overrides only what its layout supports. The stored activity is also the
 * root for the generic findViewById lookup.
 */
package com.didi.safety.onesdk.business.detect;

import android.animation.Animator;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseDetectView implements IDetectView {

    /**
     * Hosting activity, null until onViewCreated and the root of every findViewById lookup in this
     * hierarchy.
     */
    protected FragmentActivity activity;

    /**
     * Receiver for user actions, set only in onViewCreated.
     */
    protected IDetectViewListener viewListener;

    /**
     * The result is cast to whatever view type the caller assigns it to, so a mismatched id fails
     * with ClassCastException at the call site rather than here. Calling it before onViewCreated
     * fails because activity is still null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        return (T) activity.findViewById(id);
    }

    /**
     * Subclasses that override this must call super first so activity and viewListener are set
     * before their own view lookups run.
     */
    public void onViewCreated(FragmentActivity activity, IDetectViewListener viewListener) {
        this.activity = activity;
        this.viewListener = viewListener;
    }

    @Override
    public int getTheme() {
        return 0;
    }

    /**
     * 0 means this view offers no fragment container.
     */
    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void setPageTitle(String title) {

    }

    @Override
    public GLSurfaceView getCameraView() {
        return null;
    }

    @Override
    public int getCameraViewHeight() {
        return 0;
    }

    @Override
    public void getCameraViewLocation(int[] location) {

    }

    @Override
    public int getCameraViewWidth() {
        return 0;
    }

    @Override
    public View getDetectRect() {
        return null;
    }

    @Override
    public int getDetectRectViewHeight() {
        return 0;
    }

    @Override
    public void getDetectRectViewLocation(int[] location) {

    }

    @Override
    public int getDetectRectViewWidth() {
        return 0;
    }

    @Override
    public void setTorchSwitchVisible(boolean visible) {

    }

    @Override
    public void setVoiceSwitchVisible(boolean visible) {

    }

    @Override
    public void setTorchOn(boolean on) {

    }

    @Override
    public void setVoiceOn(boolean on) {

    }

    /**
     * False by default, like the other page-visibility queries, so a subclass that really shows
     * these pages must override both the setter and the matching query.
     */
    @Override
    public boolean isDetectPageVisible() {
        return false;
    }

    @Override
    public void setCaptureRequirePageVisible(boolean visible) {

    }

    @Override
    public boolean isCaptureRequirePageVisible() {
        return false;
    }

    @Override
    public void setFocusRectVisible(boolean visible) {

    }

    @Override
    public void setCardOutlineVisible(boolean visible) {

    }

    @Override
    public void setBigImagePageVisible(boolean visible) {

    }

    @Override
    public void setManualCaptureButtonVisible(boolean visible) {

    }

    @Override
    public void setUploadImage(Bitmap bitmap) {

    }

    @Override
    public void setBigImage(Bitmap bitmap) {

    }

    @Override
    public void setUploadImage(Uri uri) {

    }

    @Override
    public void setBigImage(Uri uri) {

    }

    @Override
    public void setUploadPageVisible(boolean visible) {

    }

    @Override
    public boolean isUploadPageVisible() {
        return false;
    }

    @Override
    public void showDetectTip(String tip) {

    }

    @Override
    public void showFallbackText() {

    }

    /**
     * Returns null rather than an empty string when the subclass has no tip view.
     */
    @Override
    public String getDetectTip() {
        return null;
    }

    /**
     * Both record-animator overloads are no-ops here, so a subclass that overrides only one leaves
     * the other silent.
     */
    @Override
    public void playRecordAnimator(int animationTime) {

    }

    @Override
    public void playRecordAnimator(int animationTime, Animator.AnimatorListener animatorListener) {

    }

    @Override
    public void stopRecordAnimator() {

    }

    @Override
    public void setRequireCardType(String cardType) {

    }

    @Override
    public void setRequireTitle(String requireTitle) {

    }

    @Override
    public void setRequireContent(String content) {

    }

    @Override
    public void setExampleImage(String url) {

    }

    @Override
    public void setRequireBtnVisible(boolean visible) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void setCardOutlineImage(String url) {

    }

    @Override
    public void setCardOutlineImage(Uri uri) {

    }

    @Override
    public void setDetectRectOutlineImage(String url) {

    }

    @Override
    public void setDetectRectOutlineImage(Uri uri) {

    }

    @Override
    public void setRequireRectOutlineImage(String url) {

    }

    @Override
    public void setRecaptureText(String recapture) {

    }

    @Override
    public void setAngle(String angle) {

    }

    @Override
    public void setPlateNo(String plateNo, String plateType) {

    }

    @Override
    public void setIsAlbum(boolean isAlbum) {

    }
}
