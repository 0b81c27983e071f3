/*
 * Scene param that adds the listener RentBasePageScene notifies on city changes.
 */
package com.didi.map.flow.scene.mainpage.rent.internal;

import com.didi.map.flow.scene.global.ICitySelectedListener;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;

public class RentBaseSceneParam extends MainPageSceneParam {

    public ICitySelectedListener citySelectedListener;
}
