/*
 * Lists the events a detect page reports to its listener: lifecycle steps, surface and camera
 * readiness, timeout and button clicks. Every method is a default with an empty body, so a
 * listener such as BaseDetectPresenter overrides only the events it handles.
 */
package com.didi.safety.onesdk.business.detect;

public interface IDetectViewListener {
   default void onStart() {
   }
   default void onResume() {

   }
   default void onPause() {

   }
   default void onStop() {

   }
   default void onBackPressed() {

   }
   default void onRetry() {

   }
   default void onFinish() {

   }
   default void onCancel() {

   }
   default void onCreate() {

   }
   default void onDestroy() {

   }
   /**
    * Surface readiness and camera readiness arrive as two separate calls.
    */
   default void onSurfaceReady() {

   }
   default void onCameraReady() {

   }
   default void onTimeout() {

   }
    // Clicks on the page; a presenter handles those its page has.
    default void onClickClose() {
    }

    default void onClickVoice() {
    }

    default void onClickRequire() {
    }

    default void onClickTorch() {
    }

    default void onClickDetectRect() {
    }

    default void onClickCloseBigImg() {
    }

    default void onClickConfirmUpload() {
    }

    default void onClickRecapture() {
    }

    default void onClickManualCapture() {
    }

    default void onClickCloseRequire() {
    }

    default void onClickShowBigImg() {
    }

    default void onCloseModelCheck() {
    }

    default void onClickDegrade() {
    }
}
