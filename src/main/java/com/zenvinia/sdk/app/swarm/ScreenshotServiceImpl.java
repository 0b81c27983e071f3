package com.zenvinia.sdk.app.swarm;

import com.didi.drouter.annotation.Service;
import com.didichuxing.swarm.toolkit.ScreenshotService;

/** The host's screenshot service of the swarm toolkit; the interface asks for no members. */
@Service(function = ScreenshotService.class)
public class ScreenshotServiceImpl implements ScreenshotService {
}
