package com.lorretro.pubmodule.bird.safety.view;

import android.view.View;
import com.dalterio.sdk.safetyguard.api.ISceneParameters;

/**
 * Stands in for the missing contract of the safety-shield ("convoy") widget that
 * {@link SafetyConvoyView} implements, and of the listener it reports to.
 */
public interface ISafetyConvoyView {

    void setListener(SafetyConvoyListener listener);

    void setSceneParametersCallBack(ISceneParameters callBack);

    /** Reloads the panel's dashboard. */
    void refreshBoard();

    /** Reloads the shield itself. */
    void refreshShield();

    void dismissConvoyWindow();

    /** The view a host attaches. */
    View getView();

    /** Acts as a tap on the shield. */
    void onSafetyClick();

    /** Events of the safety widget. */
    interface SafetyConvoyListener {
        void beforeShowDialog();

        void onShowDialog();

        void onDismissDialog();

        void onAlarmClick(int riskType);

        void onBubbleExpanded();

        void onOpenUpdateDialog();

        void onOpenWebView(String url, String id, boolean isThird);

        void onShareClick(String oid, boolean isFromShield);
    }
}
