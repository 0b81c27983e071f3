/*
 * Single-method callback that receives a FragmentActivity through onShare.
 */
package com.didi.onekeyshare;

import androidx.fragment.app.FragmentActivity;

public interface ShareFragmentListener {
    void onShare(FragmentActivity activity);
}
