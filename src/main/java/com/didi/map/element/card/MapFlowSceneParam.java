package com.didi.map.element.card;

import android.content.Context;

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
    /** The page the user came from, sent with the station card tracking as entrance_page_id. */
    public String entrancePageId;
    /** The page the card is shown on, sent with the station card tracking as page_id. */
    public String pageId;
    /** When false the station list leaves out the pois marked invalid. */
    public boolean showInvalidPoi;
    /** Used to read the last known location for the card tracking. */
    public Context context;
}
