/*
 * Event carrying one wait time twice, as an int and as text.
 */
package com.zenvinia.travel.psnger.model.event;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

public class UpdateWaitTimeEvent extends BaseObject {

    public int   intWaitTime;
    public String strWaitTime;
}
