package com.didi.safety.onesdk.business.detect;

/**
 * Events the detection view reports. BaseDetectPresenter stubs all of them except onStop, onCancel
 * and onTimeout.
 */
public interface IDetectViewListener {
   void onStart();

   void onResume();

   void onPause();

   void onStop();

   void onBackPressed();

   void onRetry();

   void onFinish();

   void onCancel();

   void onCreate();

   void onDestroy();

   void onSurfaceReady();

   void onCameraReady();

   void onTimeout();
}
