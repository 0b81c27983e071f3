/*
 * View contract that adds nothing to IView beyond an empty nested helper interface.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.view;

import com.zenvinia.onecar.base.IView;

public interface IScrollCardView extends IView {

    interface IScrollCardViewHelper {
    }
}
