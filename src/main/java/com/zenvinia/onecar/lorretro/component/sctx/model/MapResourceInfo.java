/*
 * A serializable pair of an operation-card resource model and the screen rectangle given as left,
 * top, width and height. SctxPresenter fills it from the sync-trip rectangle callback and
 * publishes it as "event_onservice_map_resource".
 */
package com.zenvinia.onecar.lorretro.component.sctx.model;

import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel;

import java.io.Serializable;

public class MapResourceInfo implements Serializable {
    public LorreTroResExtendModel resModel;
    public int left;
    public int top;
    public int width;
    public int height;

    public MapResourceInfo(LorreTroResExtendModel resModel, int left, int top, int width, int height) {
        this.resModel = resModel;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
