/*
 * Declares a view type that adds no members to IView, so it serves only as a type.
 */
package com.zenvinia.onecar.lorretro.component.modifydest.view;

import com.zenvinia.onecar.base.IView;

public interface IModifyDestView extends IView {
}
