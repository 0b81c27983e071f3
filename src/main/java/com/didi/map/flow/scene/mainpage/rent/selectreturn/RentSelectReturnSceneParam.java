/*
 * Settings for the return-point scene: the listener asked for return points when the scene is
 * entered, and the listener told when a return-point marker is tapped.
 */
package com.didi.map.flow.scene.mainpage.rent.selectreturn;

import com.didi.map.flow.scene.mainpage.rent.internal.RentBaseSceneParam;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.constract.IRentSelectReturnClickedListener;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.constract.IRentSelectReturnQuery;

public class RentSelectReturnSceneParam extends RentBaseSceneParam {
    /**
     * 查询可返还网点信息
     */
    public IRentSelectReturnQuery queryListener;
    /**
     * 点击某返还网点信息.
     */
    public IRentSelectReturnClickedListener clickedListener;
}
