/*
 * Implements the method-less EstimateService and marks it with @ServiceProvider.
 */
package com.zenvinia.travel.psnger.core.estimate;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider
public class EstimateServiceImpl implements EstimateService{
}
