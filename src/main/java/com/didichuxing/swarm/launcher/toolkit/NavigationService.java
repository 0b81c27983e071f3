/*
 * Declares no methods, so it only names a service type.
 */
package com.didichuxing.swarm.launcher.toolkit;

public interface NavigationService {
}
