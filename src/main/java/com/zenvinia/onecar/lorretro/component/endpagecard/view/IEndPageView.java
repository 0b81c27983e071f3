/*
 * Contract the end-page presenter uses to build components by id, place their views at a given
 * index, release them, and get or set the bottom container.
 */
package com.zenvinia.onecar.lorretro.component.endpagecard.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IView;

public interface IEndPageView extends IView {

    IComponent createComponent(String id, Bundle bundle);

    void releaseComponent(IComponent component);

    void addComponentView(IView view, int index, LinearLayout.LayoutParams params);

    View getBottomContainer();

    void setBottomContainer(View container);
}
