/*
 * Marker base for order request parameters.
 */
package com.zenvinia.travel.psnger.core.order;

import com.zenvinia.travel.psnger.common.net.base.BaseParams;

public abstract class BaseOrderParams extends BaseParams {
}
