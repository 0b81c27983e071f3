/*
 * Defines what a guide presenter may ask of its page view. Generic messages and states are
 * defaults that do nothing or return false; the methods without defaults, which every guide view
 * implements, cover voice, album upload, requirements, titles, example and outline images and the
 * plate number.
 */
package com.didi.safety.onesdk.business.guide;

import java.util.Map;
import android.net.Uri;
import com.didi.safety.onesdk.business.base.IView;

public interface IGuideView extends IView {

    default void showError(String message) { }

    default void showWarning(String message) { }

    default void showDialog(String title, String message) { }

    default void showTitle(String title) { }

    default void showHint(String hint) { }

    default void showMessage(String message) { }

    default void showTip(String tip) { }

    default void setActionText(String text) { }

    default void setButtonVisible(boolean visible) { }

    default void setProgressVisible(boolean visible) { }

    default void setCloseVisible(boolean visible) { }

    default boolean isShowing() { return false; }

    // What the page views implement (see the base view).
    void setVoiceOn(boolean voiceOn);
    void setLinkWriting(String linkWriting);
    void setRequireCardType(String requireCardType);
    void setGallarySelectResult(Uri result, int type);
    void setBusinessRedirect(String guideRedirectWriting);
    void switchToAlbumUpload(boolean show);
    void setShowUserGuide(boolean showUserGuideDialog);
    /**
     * Takes a message and a map of string parameters; hideAlbumGuideDialog closes the dialog
     * again.
     */
    void showAlbumGuideDialog(String message, Map<String, String> params);
    void hideAlbumGuideDialog();
    void setRequireTitle(String requireTitle);
    void setRequireContent(String requireContent);
    void setVoiceSwitchVisible(boolean voiceSwitch);
    boolean isVoiceSwitchVisible();
    void setPageTitle(String pageTitle);
    void setExampleImage(String example);
    /**
     * The detect-rect outline can be given as a Uri or as a URL string, so a view implements both
     * overloads.
     */
    void setDetectRectOutlineImage(Uri detectOutlineUri);
    void setPlateNo(String plateNo, String plateType);
    void setDetectRectOutlineImage(String url);
}
