package com.didi.beatles.im.plugin;

import com.didi.beatles.im.protocol.host.IMHostService;

/**
 * The app's IMHostService, as the service registry creates it.
 */
public class IMHostServiceImpl implements IMHostService {
}
