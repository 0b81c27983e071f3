/*
 * Finish listener for EditTextHeightAnimator; its onFinish throws a NullPointerException through
 * throw null.
 */
package com.zenvinia.onecar.lorretro.component.evaluatev2.view;

class InputCommentViewV2$2 implements InputCommentViewV2.EditTextHeightAnimator.OnFinishListener {
    @Override
    public void onFinish() {
        throw null;
    }
}
