package com.didi.map.element.card;

import com.didi.map.element.card.gallery.model.DepartureLiveGalleryPageId;

public class MapFlowSceneParam {
    public IMapFlowSceneInfo sceneInfo; /* 卡片数据实体 */

    /**
     * Plain public fields, null until a caller assigns them.
     */
    public String title;
    public String subtitle;
    /** The page the departure live gallery is shown on (for its tracking). */
    public DepartureLiveGalleryPageId liveGalleryPageId;
}
