/*
 * Fade end handler: it detaches itself, takes and clears the delegate's one-shot end listener, and
 * only after an uncancelled fade hides the arc, stops the drawable and then notifies.
 */
package com.kf.universal.pay.onecar.view.loadingview.loadingbar;

import android.animation.Animator;

class PayLoadingBaseDelegate$7 extends PayLoadingAnimatorListener {
    PayLoadingBaseDelegate delegate;

    @Override
    public final void onEnd(Animator animation) {
        delegate.fadeAnimator.removeListener(this);

        PayLoadingDrawable.OnEndListener endListener = delegate.endListener;
        delegate.endListener = null;

        if (isActive()) {
            delegate.setFadeScale(0f);
            delegate.drawable.stop();

            if (endListener != null) {
                endListener.onEnd(delegate.drawable);
            }
        }
    }

}
