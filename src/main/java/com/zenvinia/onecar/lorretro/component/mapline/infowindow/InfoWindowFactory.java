/*
 * Builds the view for a map marker's info window: a wait-response info-window view showing time
 * text that the caller has already formatted.
 */
package com.zenvinia.onecar.lorretro.component.mapline.infowindow;

import android.content.Context;
import android.view.View;

public class InfoWindowFactory {

    public static View createView(Context context, String time) {
        WaitRspInfoWindowView view = new WaitRspInfoWindowView(context);
        view.setText(time);
        return view;
    }
}
