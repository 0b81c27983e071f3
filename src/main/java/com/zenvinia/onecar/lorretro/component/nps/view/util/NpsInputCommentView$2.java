/*
 * Implements the height animator's finish callback for NpsInputCommentView.
 */
package com.zenvinia.onecar.lorretro.component.nps.view.util;

class NpsInputCommentView$2 implements NpsInputCommentView.EditTextHeightAnimator.OnFinishListener {
    @Override
    public final void onFinish() {
       throw null;
    }
}
