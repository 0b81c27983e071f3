/*
 * Registers a BusinessContextService provider through the ServiceProvider annotation, with no
 * members of its own.
 */
package com.zenvinia.sdk.app.swarm;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.swarm.toolkit.BusinessContextService;

@ServiceProvider
public class BusinessContextServiceImpl implements BusinessContextService {
}
