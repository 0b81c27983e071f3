/*
 * Loading-animator listener subclass that overrides only the onAnimationFinished hook.
 */
package com.fennevex.pay.pay.view.loadingstate;

class FinPayLoadingBaseDelegate$7 extends FinPayLoadingAnimatorListener {

    @Override
    public final void onAnimationFinished() {
        throw null;
    }
}
