/*
 * View contract for the in-service page: it draws one map resource model at a given pixel position
 * and size.
 */
package com.zenvinia.onecar.lorretro.template.onservice;

import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel;

public interface IOnServiceView extends IGroupView {

    void showMapResource(LorreTroResExtendModel resModel, int left, int top, int width, int height);
}
