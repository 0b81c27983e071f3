/*
 * Empty class implementing the device service interface; it declares no members of its own.
 */
package com.didi.sdk.app.swarm;

import com.didichuxing.swarm.toolkit.DeviceService;

class DeviceServiceImpl implements DeviceService {
}
