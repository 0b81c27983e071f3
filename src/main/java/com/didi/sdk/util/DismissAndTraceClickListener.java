/*
 * Button listener for AlertDialogFragment that dismisses the dialog first, then records a trace
 * via TraceLogUtil.
 */
package com.didi.sdk.util;

import com.didi.sdk.log.TraceLogUtil;
import com.didi.sdk.view.dialog.AlertDialogFragment;

class DismissAndTraceClickListener implements AlertDialogFragment.OnClickListener {

    public DismissAndTraceClickListener() {
    }

    @Override
    public final void onClick(AlertDialogFragment dialog) {
        dialog.dismiss();
        TraceLogUtil.trace();
    }
}
