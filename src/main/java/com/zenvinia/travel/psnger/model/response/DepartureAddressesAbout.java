/*
 * A plain holder with no parse override; fsourceTag starts at 0 and chooseFSrctag starts at null.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

public class DepartureAddressesAbout extends BaseObject {
    public String chooseFSrctag;
    public int fsourceTag = 0;
}
