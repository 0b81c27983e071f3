package com.zenvinia.sdk.app;

import androidx.fragment.app.Fragment;

public interface IHomeFragmentFinder {
    /**
     * 获取首页的 Fragment 对象
     * @return Fragment
     */
    Fragment getHomeFragment();
}
