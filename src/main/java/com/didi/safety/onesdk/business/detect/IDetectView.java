/*
 * Defines what the detection presenter may ask of its page view. The first group of methods are
 * defaults that do nothing or return null, 0 or false, so a view implements only the ones its page
 * uses. The second group has no defaults, and every page view must implement it: camera and
 * detect-rect geometry, torch and voice switches, the capture-requirement, big-image and upload
 * sub-pages, tips, the record animation and the outline images.
 */
package com.didi.safety.onesdk.business.detect;

import android.net.Uri;
import android.animation.Animator;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.didi.safety.onesdk.business.base.IView;

public interface IDetectView extends IView {
   default void showError(String text) { }

   default void showWarning(String text) { }

   default void showTitle(String text) { }

   default void showStatus(String text) { }

   default void resetView() { }

   default void setButtonVisible(boolean visible) { }

   default void setFaceVisible(boolean visible) { }

   default void showHint(String text) { }

   default void showDialog(String title, String message) { }

   default void showTipText(String text) { }

   default void setTitle(String text) { }

   default void setActionText(String text) { }

   default void drawPoints(int[] points) { }

   default void setBitmap(Bitmap bitmap) { }

   default void setBorderVisible(boolean visible) { }

   default void setCameraVisible(boolean visible) { }

   default void setMaskVisible(boolean visible) { }

   default void setRecordVisible(boolean visible) { }

   default void startAnimation() { }

   /**
    * A caller of getGLSurfaceView or getRootView gets null from any view that does not override
    * them, so it must check the result before use.
    */
   default GLSurfaceView getGLSurfaceView() { return null; }

   default int getStatusBarHeight() { return 0; }

   default int getRotation() { return 0; }

   default int getPreviewHeight() { return 0; }

   default int getPreviewWidth() { return 0; }

   default int getState() { return 0; }

   default boolean isDetecting() { return false; }

   default boolean isRunning() { return false; }

   default void setPoints(int[] points) { }

   default void showBitmap(Bitmap bitmap) { }

   default void setBackVisible(boolean visible) { }

   default void setLoadingVisible(boolean visible) { }

   default void setProgressVisible(boolean visible) { }

   default void setTipsVisible(boolean visible) { }

   default void showToast(String text) { }

   default void setProgress(int progress) { }

   default void showMessage(String text) { }

   default void showSubtitle(String text) { }

   default View getRootView() { return null; }

    // What the page views implement (see the base view).
    int getFragmentContainerId();
    void setPageTitle(String title);
    /**
     * Unlike getGLSurfaceView, this has no default, so every view must return its camera surface
     * here.
     */
    GLSurfaceView getCameraView();
    int getCameraViewHeight();
    /**
     * The method returns nothing, so the location can only come back through the array the caller
     * passes in; the same holds for getDetectRectViewLocation.
     */
    void getCameraViewLocation(int[] location);
    int getCameraViewWidth();
    View getDetectRect();
    int getDetectRectViewHeight();
    void getDetectRectViewLocation(int[] location);
    int getDetectRectViewWidth();
    void setTorchSwitchVisible(boolean visible);
    void setVoiceSwitchVisible(boolean visible);
    void setTorchOn(boolean on);
    void setVoiceOn(boolean on);
    boolean isDetectPageVisible();
    /**
     * Each sub-page setter is paired with a query, here isCaptureRequirePageVisible and later
     * isUploadPageVisible, so the presenter can read a sub-page's state back.
     */
    void setCaptureRequirePageVisible(boolean visible);
    boolean isCaptureRequirePageVisible();
    void setFocusRectVisible(boolean visible);
    void setCardOutlineVisible(boolean visible);
    void setBigImagePageVisible(boolean visible);
    void setManualCaptureButtonVisible(boolean visible);
    /**
     * Upload and big images each come either as a Bitmap or as a Uri, so a view must implement
     * both overloads.
     */
    void setUploadImage(Bitmap bitmap);
    void setBigImage(Bitmap bitmap);
    void setUploadImage(Uri uri);
    void setBigImage(Uri uri);
    void setUploadPageVisible(boolean visible);
    boolean isUploadPageVisible();
    void showDetectTip(String tip);
    void showFallbackText();
    String getDetectTip();
    void playRecordAnimator(int animationTime);
    /**
     * This overload adds an Animator.AnimatorListener so the caller hears the animation's events;
     * the one above takes only the time.
     */
    void playRecordAnimator(int animationTime, Animator.AnimatorListener animatorListener);
    void stopRecordAnimator();
    void setRequireCardType(String cardType);
    void setRequireTitle(String requireTitle);
    void setRequireContent(String content);
    void setExampleImage(String url);
    void setRequireBtnVisible(boolean visible);
    void setCardOutlineImage(String url);
    void setCardOutlineImage(Uri uri);
    void setDetectRectOutlineImage(String url);
    void setDetectRectOutlineImage(Uri uri);
    void setRequireRectOutlineImage(String url);
    void setRecaptureText(String recapture);
    void setAngle(String angle);
    void setPlateNo(String plateNo, String plateType);
    void setIsAlbum(boolean isAlbum);
}
