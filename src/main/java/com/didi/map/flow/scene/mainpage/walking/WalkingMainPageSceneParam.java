/*
 * Carries the walking scene's optional hooks: a city-selection listener, the query the scene calls
 * once located, and a listener for destination marker and info-window clicks.
 */
package com.didi.map.flow.scene.mainpage.walking;

import com.didi.map.flow.scene.global.ICitySelectedListener;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.mainpage.walking.constract.IWalkingClickedListener;
import com.didi.map.flow.scene.mainpage.walking.constract.IWalkingQuery;

/**
 * 步行去找车的主界面 scene 参数，包括必选参数和可选参数.
 */
public class WalkingMainPageSceneParam extends MainPageSceneParam {

    public ICitySelectedListener citySelectedListener;

    /**
     * 获取查询参数，可选参数.
     */
    public IWalkingQuery query;
    public IWalkingClickedListener clickedListener;
}
