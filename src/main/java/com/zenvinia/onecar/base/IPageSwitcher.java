/*
 * Navigation contract: report the top fragment, open a page by fragment class or by URL with
 * flags, pop one page or back to the root, and start an intent with a request code.
 */
package com.zenvinia.onecar.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface IPageSwitcher {
    Fragment getTopFragment();

    /**
     * 打开对应子页面
     */
    boolean switchTo(final Class<? extends Fragment> toFragmentCls, Bundle bundle);

    /**
     * 打开对应子页面
     */
    boolean switchToPage(String url, int flag, Bundle bundle);

    boolean popBack(Bundle bundle);

    boolean popToRoot(Bundle bundle);

    void startIntent(Intent intent, int requestCode, Bundle options);
}
