/*
 * Marker view interface that adds no members to IView.
 */
package com.sdk.address.city.view;

import com.sdk.address.fastframe.IView;

public interface ICityFragment extends IView {
}
