/*
 * Marker base for cancel-trip request parameters.
 */
package com.zenvinia.travel.psnger.core.order;

import com.zenvinia.travel.psnger.common.net.base.BaseParams;

public abstract class BaseCancelTripParams extends BaseParams {
}
