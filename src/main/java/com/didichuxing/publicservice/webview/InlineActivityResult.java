/*
 * Attaches a headless InlineFragment to a FragmentActivity so callers can start activities and
 * request permissions with per-call listeners instead of overriding the host's result methods.
 * init must run first; later calls forward to the fragment.
 */
package com.didichuxing.publicservice.webview;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public final class InlineActivityResult {

    /**
     * Stays null when the host was null or finishing, which turns both forwarding methods into
     * no-ops.
     */
    public InlineFragment fragment;

    public static InlineActivityResult init(Fragment host) {
        return init(host.getActivity());
    }

    public static InlineActivityResult init(FragmentActivity host) {
        InlineActivityResult result = new InlineActivityResult();
        InlineFragment fragment;
        if (host != null && !host.isFinishing()) {
            FragmentManager fragmentManager = host.getSupportFragmentManager();
            //noinspection ConstantConditions
            fragment = (InlineFragment) fragmentManager.findFragmentByTag("INLINE_ACTIVITY_RESULT_FRAGMENT");
            if (fragment == null) {
                fragment = InlineFragment.newInstance();
                fragmentManager.beginTransaction()
                        .add(fragment, "INLINE_ACTIVITY_RESULT_FRAGMENT")
                        .commitAllowingStateLoss();
                // Runs the add at once so the fragment is attached before any request is forwarded
                // to it.
                fragmentManager.executePendingTransactions();
            }
            result.fragment = fragment;
        }
        return result;
    }

    /**
     * 通过内嵌的 Fragment 启动页面，结果通过 listener 回调
     */
    public void startActivityForResult(final Intent intent, int requestCode,
                                       ActivityResultListener listener) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode, listener);
        }
    }

    /**
     * 请求6.0运行时权限
     */
    public void requestPermissions(String[] permissions, int requestCode,
                                   PermissionResultListener listener) {
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode, listener);
        }
    }

}
