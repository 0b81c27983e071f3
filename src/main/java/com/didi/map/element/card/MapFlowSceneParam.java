package com.didi.map.element.card;

public class MapFlowSceneParam {
    public IMapFlowSceneInfo sceneInfo; /* 卡片数据实体 */

    /**
     * Plain public fields, null until a caller assigns them.
     */
    public String title;
    public String subtitle;
}
