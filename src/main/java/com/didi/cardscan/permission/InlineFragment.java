/*
 * Headless fragment that turns the framework callbacks onRequestPermissionsResult and
 * onActivityResult into per-request listeners held in two SparseArrays keyed by request code.
 * requestPermissionsWithListener registers the listener before asking the system, and the matching
 * callback removes it and then calls it, so each listener fires at most once. setRetainInstance
 * keeps the same instance, and with it the pending listeners, across configuration changes.
 */
package com.didi.cardscan.permission;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.sdk.apm.SystemUtils;

/**
 * 内嵌在Activity中的Fragment，负责处理Activity中的外部回调
 */
public class InlineFragment extends Fragment {

    public static InlineFragment newInstance(){
        return new InlineFragment();
    }

    /** 存储可用于监听所有Fragment的Activity返回的接口列表 */
    private SparseArray<ActivityResultListener> activityResultListeners  = new SparseArray<>();
    /** 存储可用于监听所有Fragment申请权限结果的接口列表 */
    private SparseArray<PermissionResultListener> permissionResultListeners = new SparseArray<>();

    public InlineFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    /**
     * 申请权限，并以请求码11登记结果监听。
     *
     * @param permissions 权限名称
     * @param requestCode 请求码（未使用，固定为11）
     * @param listener 申请权限结果接口
     */
    public final void requestPermissionsWithListener(String[] permissions, final int requestCode,
                                                     PermissionResultListener listener) {
        // Only one permission request can be pending at a time: while a listener sits under 11, a
        // further request is dropped and its listener is never called.
        if (permissionResultListeners.get(11) != null) {
            SystemUtils.a(Log.ERROR, "InlineFragment", "There is already a permission request for requestCode 11",
                    null);
            return;
        }
        // Registered before requestPermissions so the listener is in place when the result comes
        // back.
        permissionResultListeners.put(11, listener);
        requestPermissions(permissions, 11);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // One-shot lookup: the listener is taken out so it cannot fire for a later result with the
        // same code; codes with no listener are ignored.
        ActivityResultListener listener = activityResultListeners.get(requestCode);
        activityResultListeners.remove(requestCode);
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionResultListener listener = permissionResultListeners.get(requestCode);
        // Removed before the call so the slot is free again, for example for a new request started
        // from inside the listener.
        permissionResultListeners.remove(requestCode);

        if (listener != null) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
