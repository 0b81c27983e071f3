/*
 * Headless fragment that receives activity and permission results and routes each to the listener
 * stored under its request code.
 */
package com.zenvinia.sdk.thanos.inlineactivityresult;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class InlineFragment extends Fragment {
    public final SparseArray<ActivityResultListener> activityListeners = new SparseArray<>();
    public final SparseArray<PermissionResultListener> permissionListeners = new SparseArray<>();

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultListener listener = activityListeners.get(requestCode);
        // Removed before the call, so each listener fires at most once and its request code is
        // free for the next request.
        activityListeners.remove(requestCode);

        if (listener != null) {
            listener.onActivityResult(resultCode, data);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the listener maps alive across configuration changes while
        // a result is pending.
        setRetainInstance(true);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionResultListener listener = permissionListeners.get(requestCode);
        // Permission listeners are removed the same way and called without the permissions or
        // grant results.
        permissionListeners.remove(requestCode);

        if (listener != null) {
            listener.onPermissionResult();
        }
    }
}
