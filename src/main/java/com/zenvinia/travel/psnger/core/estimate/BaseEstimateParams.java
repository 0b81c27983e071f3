/*
 * Abstract base for estimate request parameters, adding nothing to BaseParams.
 */
package com.zenvinia.travel.psnger.core.estimate;

import com.zenvinia.travel.psnger.common.net.base.BaseParams;

public abstract class BaseEstimateParams extends BaseParams {
}
