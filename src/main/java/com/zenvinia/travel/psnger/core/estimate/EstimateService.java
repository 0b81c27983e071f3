/*
 * Declares an estimate service interface that defines no methods yet.
 */
package com.zenvinia.travel.psnger.core.estimate;

public interface EstimateService {
}
