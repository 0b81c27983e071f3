/*
 * Scene param that supplies the data query RentMainPageScene runs and the listener that receives
 * marker clicks.
 */
package com.didi.map.flow.scene.mainpage.rent.main;

import com.didi.map.flow.scene.mainpage.rent.internal.RentBaseSceneParam;
import com.didi.map.flow.scene.mainpage.rent.main.constract.IRentMainClickedListener;
import com.didi.map.flow.scene.mainpage.rent.main.constract.IRentMainQuery;

public class RentMainSceneParam extends RentBaseSceneParam {

    public IRentMainQuery query;
    public IRentMainClickedListener clickedListener;
}
