/*
 * Callback that receives an incremental rotation angle in degrees together with the midpoint
 * between the two fingers.
 */
package com.zenvinia.sdk.view.picture.photoview;

/**
 * 旋转角度监听
 *
 */
interface OnRotateListener {

    void onRotate(float degrees, float focusX, float focusY);
}
