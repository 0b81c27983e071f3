/*
 * Callback that receives the Fragment that has become the new top one.
 */
package com.zenvinia.sdk.app;

import androidx.fragment.app.Fragment;

public interface INewTopFragmentChangeListener {
    void onNewTopFragmentChanged(Fragment newTopFragment);
}
