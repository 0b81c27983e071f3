/*
 * Holds its fragment only weakly, so the helper never keeps the fragment alive.
 */
package com.zenvinia.onecar.base;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

class PermissionHelper {
    private final WeakReference<Fragment> fragmentRef;

    PermissionHelper(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }
}
