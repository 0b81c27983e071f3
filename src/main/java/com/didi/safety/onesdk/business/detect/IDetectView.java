package com.didi.safety.onesdk.business.detect;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.didi.safety.onesdk.business.base.IView;

/**
 * Detection screen contract. Similar-looking pairs (showTitle/setTitle, drawPoints/setPoints,
 * setBitmap/showBitmap) are separate methods that every implementation must provide.
 */
public interface IDetectView extends IView {
   void showError(String text);

   void showWarning(String text);

   void showTitle(String text);

   void showStatus(String text);

   void resetView();

   void setButtonVisible(boolean visible);

   void setFaceVisible(boolean visible);

   void showHint(String text);

   void showDialog(String title, String message);

   void showTipText(String text);

   void setTitle(String text);

   void setActionText(String text);

   void drawPoints(int[] points);

   void setBitmap(Bitmap bitmap);

   void setBorderVisible(boolean visible);

   void setCameraVisible(boolean visible);

   void setMaskVisible(boolean visible);

   void setRecordVisible(boolean visible);

   void startAnimation();

   /**
    * getGLSurfaceView and getRootView return Android views, so callers must work with them on the
    * UI thread.
    */
   GLSurfaceView getGLSurfaceView();

   int getStatusBarHeight();

   int getRotation();

   int getPreviewHeight();

   int getPreviewWidth();

   int getState();

   boolean isDetecting();

   boolean isRunning();

   void setPoints(int[] points);

   void showBitmap(Bitmap bitmap);

   void setBackVisible(boolean visible);

   void setLoadingVisible(boolean visible);

   void setProgressVisible(boolean visible);

   void setTipsVisible(boolean visible);

   void showToast(String text);

   void setProgress(int progress);

   void showMessage(String text);

   void showSubtitle(String text);

   View getRootView();
}
