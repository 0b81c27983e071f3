package com.didi.sdk.app.swarm;

import com.didichuxing.swarm.toolkit.OmegaService;

/** Stands in for the swarm toolkit's analytics service of this app; the interface declares no members. */
public class OmegaServiceImpl implements OmegaService {
}
