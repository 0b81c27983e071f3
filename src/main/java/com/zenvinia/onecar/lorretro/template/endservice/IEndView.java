package com.zenvinia.onecar.lorretro.template.endservice;

import androidx.annotation.Nullable;

import com.zenvinia.onecar.base.IGroupView;

/**
 * End-service group view that can also update its pay button text, null allowed.
 */
public interface IEndView extends IGroupView {
    void updatePayBtnText(@Nullable String btnText);
}
