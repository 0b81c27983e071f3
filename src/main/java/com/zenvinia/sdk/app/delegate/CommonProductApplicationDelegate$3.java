/*
 * Supplies a permission dialog with localized text: a description for a requested Android
 * permission name, plus the confirm and cancel button labels. All of this text is read from the
 * application's string resources.
 */
package com.zenvinia.sdk.app.delegate;

import android.app.Application;
import android.content.Context;

import com.didi.commoninterfacelib.permission.PermissionDialogInterface;
import com.zenvinia.passenger.sdk.R;

class CommonProductApplicationDelegate$3 implements PermissionDialogInterface {
    /**
     * Context for every string lookup, set once in the constructor.
     */
    public final Application application;

    public CommonProductApplicationDelegate$3(Application application) {
        this.application = application;
    }

    @Override
    public final String getPermissionDescription(String str) {
        // If resolving a resource throws, the method returns the permission name it was given, so
        // the dialog still has text to show.
        try {
            Context context = this.application;
            // Names are compared ignoring case. A null name or an unlisted one, such as
            // android.permission.BLUETOOTH, matches no branch and is returned unchanged.
            if ("android.permission.CAMERA".equalsIgnoreCase(str)) {
                str = context.getString(R.string.permission_description_camera);
            } else if ("android.permission.READ_EXTERNAL_STORAGE".equalsIgnoreCase(str)) {
                str = context.getString(R.string.permission_description_readstore);
            } else if ("android.permission.WRITE_EXTERNAL_STORAGE".equalsIgnoreCase(str)) {
                str = context.getString(R.string.permission_description_writestore);
            } else if ("android.permission.READ_SMS".equalsIgnoreCase(str)) {
                str = context.getString(R.string.permission_description_readsms);
            } else if ("android.permission.CALL_PHONE".equalsIgnoreCase(str)) {
                str = context.getString(R.string.permission_description_callphone);
            } else if ("android.permission.ACCESS_COARSE_LOCATION".equalsIgnoreCase(str)) {
                // Coarse and fine location share one description string.
                str = context.getString(R.string.permission_description_location);
            } else if ("android.permission.ACCESS_FINE_LOCATION".equalsIgnoreCase(str)) {
                str = context.getString(R.string.permission_description_location);
            } else if ("android.permission.RECORD_AUDIO".equalsIgnoreCase(str)) {
                str = context.getString(R.string.permission_description_recording);
            } else if ("android.permission.READ_PHONE_STATE".equalsIgnoreCase(str)) {
                str = context.getString(R.string.permission_description_phonestate);
            } else if ("android.permission.READ_CONTACTS".equalsIgnoreCase(str)) {
                str = context.getString(R.string.permission_description_readcontact);
            }
            return str;
        } catch (Exception unused) {
            return str;
        }
    }

    @Override
    public final String getConfirmText() {
        // The two label getters call getString directly, without the exception fallback used for
        // descriptions.
        return this.application.getString(R.string.permission_description_dialog_confirm);
    }

    @Override
    public final String getCancelText() {
        return this.application.getString(R.string.permission_description_dialog_cancel);
    }
}
