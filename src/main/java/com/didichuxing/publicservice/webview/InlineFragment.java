/*
 * Headless retained fragment that routes activity and permission results back to listeners keyed
 * by request code. A listener is stored when a request starts and removed as soon as its result
 * arrives, so each code serves one pending request at a time.
 */
package com.didichuxing.publicservice.webview;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.log.Logger;

public class InlineFragment extends Fragment {

    public final SparseArray<ActivityResultListener> activityResultListeners = new SparseArray<>();
    public final SparseArray<PermissionResultListener> permissionResultListeners = new SparseArray<>();

    public static InlineFragment newInstance() {
        return new InlineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the listener tables alive across configuration changes such
        // as rotation, so pending requests still find their listeners.
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultListener listener = activityResultListeners.get(requestCode);
        // Removing the listener before invoking it frees the code for reuse, even from inside the
        // listener.
        activityResultListeners.remove(requestCode);
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void startActivityForResult(final Intent intent, int requestCode, ActivityResultListener listener) {
        // A second request with a code still pending is logged and dropped, and its listener is
        // never called.
        if (activityResultListeners.get(requestCode) != null) {
            Logger.error("There is already a activity request for requestCode " + requestCode);
            return;
        }
        activityResultListeners.put(requestCode, listener);

        SystemUtils.startActivityForResult(this, intent, requestCode);
    }

    /**
     * 6.0 请求权限
     */
    public void requestPermissions(String[] permissions, int requestCode, PermissionResultListener listener) {
        if (permissionResultListeners.get(requestCode) != null) {
            Logger.error("There is already a permission request for requestCode " + requestCode);
            return;
        }
        permissionResultListeners.put(requestCode, listener);
        // Calls the Fragment two-argument overload, not this method, so the system result comes
        // back to onRequestPermissionsResult below.
        requestPermissions(permissions, requestCode);
    }

    /**
     * 6.0 权限返回
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionResultListener listener = permissionResultListeners.get(requestCode);
        permissionResultListeners.remove(requestCode);
        if (listener != null) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
