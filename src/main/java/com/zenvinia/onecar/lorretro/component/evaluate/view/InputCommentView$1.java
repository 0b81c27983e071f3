/*
 * Holds a height-animation finish listener that captures a comment view and a target value. When
 * the animation finishes, it copies that value into the view's currentLines field, so later height
 * updates in that view compare against the finished state.
 */
package com.zenvinia.onecar.lorretro.component.evaluate.view;

class InputCommentView$1 implements InputCommentView.EditTextHeightAnimator.OnFinishListener {
    final /* synthetic */ InputCommentView val$inputView;
    final /* synthetic */ int val$targetHeight;

    InputCommentView$1(InputCommentView inputCommentView, int i) {
        this.val$inputView = inputCommentView;
        this.val$targetHeight = i;
    }

    @Override // com.zenvinia.onecar.lorretro.component.evaluate.view.InputCommentView.EditTextHeightAnimator.OnFinishListener
    public final void onFinish() {
        this.val$inputView.currentLines = this.val$targetHeight;
    }
}
