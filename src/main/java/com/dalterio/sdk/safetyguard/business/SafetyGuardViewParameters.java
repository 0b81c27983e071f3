/*
 * Declares what a safety guard view must be given: a callback for scene parameters, a listener for
 * scene events, and a listener notified on dismissal.
 */
package com.dalterio.sdk.safetyguard.business;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;

public interface SafetyGuardViewParameters {

    ISceneParameters getParametersCallback();
    SafetyEventListener getSceneEventListener();
    OnDismissListener getOnDismissListener();

    interface OnDismissListener {
        void onDismiss();
    }
}
