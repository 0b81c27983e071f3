package com.zenvinia.sdk.component.protocol;

import androidx.fragment.app.Fragment;

/**
 * 拼车行程相关组件
 *
 */
public interface ITicketComponent {

    /**
     * 获取拼车行程列表对应显示Fragment
     *
     */
    Class<? extends Fragment> getTicketFragmentClass();
}
