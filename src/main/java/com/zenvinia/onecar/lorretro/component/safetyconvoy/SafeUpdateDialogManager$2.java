/*
 * Render callback bound to one manager, activity and panel response. On success it first dismisses
 * the manager's progress dialog, then registers the JS bridge functions on the Hummer context,
 * stores and shows the fragment if one was built, and finally tracks the exposure. On failure it
 * dismisses the progress dialog and shows the shared failure toast.
 */
package com.zenvinia.onecar.lorretro.component.safetyconvoy;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.sdk.util.ToastHelper;
import com.zenvinia.onecar.R;
import com.zenvinia.onecar.lorretro.component.drivercard.model.ShareDialogResponseV3;
import com.zenvinia.onecar.lorretro.hummer.view.HummerDialogRenderCallback;

// Shows the rendered safety dialog and reports its exposure.
class SafeUpdateDialogManager$2 implements HummerDialogRenderCallback {

    public final SafeUpdateDialogManager manager;

    public final ShareDialogResponseV3 shareDialogResponse;

    public final FragmentActivity activity;

    public SafeUpdateDialogManager$2(SafeUpdateDialogManager manager, FragmentActivity activity, ShareDialogResponseV3 shareDialogResponse) {
        this.manager = manager;
        this.activity = activity;
        this.shareDialogResponse = shareDialogResponse;
    }

    @Override
    public final void onSucceed(HummerContext hummerContext, JSValue jsValue, DialogFragment dialogFragment) {
        this.manager.dismissProgressDialog();
        // The bridge handlers read manager.dialogFragment when they are called, so registering
        // them before the field is set still lets them dismiss this fragment.
        this.manager.registerDialogCallback(hummerContext);
        if (dialogFragment != null) {
            // Storing the fragment on the manager is what lets the JS close and height-change
            // calls dismiss it.
            this.manager.dialogFragment = dialogFragment;
            this.manager.dialogFragment.show(this.activity.getSupportFragmentManager(), "HummerSafeUpdateDialog");
        }

        // Tracking runs even when no fragment was returned.
        this.manager.trackEventForDialogShow(this.shareDialogResponse);
    }

    @Override
    public final void onFailed(Exception e) {
        this.manager.dismissProgressDialog();
        // The exception is not inspected; every render failure shows the same toast as a failed
        // request.
        ToastHelper.showShortInfo(this.activity, this.activity.getString(R.string.hummer_create_fail));
    }
}
