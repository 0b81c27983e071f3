/*
 * Response wrapper whose data field carries the route evaluation model.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

public class XPanelRouteEvaluationResponse extends BaseObject {

    public XPanelRouteEvaluationModel data;

}
