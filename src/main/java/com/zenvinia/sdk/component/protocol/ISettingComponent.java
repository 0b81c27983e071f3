package com.zenvinia.sdk.component.protocol;

import com.zenvinia.sdk.sidebar.setup.AbsSettingFragment;

/**
 * Setting组件
 */
public interface ISettingComponent {

    /**
     * 获取主设置Fragment
     *
     */
    Class<? extends AbsSettingFragment> getSettingFragmentClass();

}
