package com.didi.map.flow.scene.mainpage.bike.base;

import com.didi.map.flow.scene.mainpage.MainPageSceneParam;

public class BaseBikeSceneParam extends MainPageSceneParam {

    /**
     * When null, enter registers no map click or gesture listeners.
     */
    public MapClickListener clickListener;
}
