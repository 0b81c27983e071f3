/*
 * View contract the home presenter drives: back handling and building components from a background
 * URL.
 */
package com.zenvinia.onecar.lorretro.template.home;

import androidx.annotation.Nullable;

import com.zenvinia.onecar.base.IGroupView;

public interface IHomeView extends IGroupView {

    boolean onBackPressed();

    void buildComponent(@Nullable String bgUrl);
}
