/*
 * Interface that extends IView and declares no members of its own.
 */
package com.didi.sdk.address.city.view;

import com.didi.sdk.fastframe.view.IView;

public interface ICityFragment extends IView {

}
