/*
 * Common base for the map-line presenters. It types them to IMapLineView so subclasses can call
 * view methods, and it only passes the Android context up.
 */
package com.zenvinia.onecar.lorretro.component.mapline.presenter;

import android.content.Context;

import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.lorretro.component.mapline.view.IMapLineView;

public class AbsMapLinePresenter extends IPresenter<IMapLineView>{

    public AbsMapLinePresenter(Context context) {
        super(context);
    }
}
