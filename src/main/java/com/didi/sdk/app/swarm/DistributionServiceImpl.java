/*
 * Empty class implementing the distribution service interface; it declares no members of its own.
 */
package com.didi.sdk.app.swarm;

import com.didichuxing.swarm.toolkit.DistributionService;

class DistributionServiceImpl implements DistributionService {
}
