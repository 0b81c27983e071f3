/*
 * Public, empty class implementing the security service interface, with no members of its own.
 */
package com.didi.sdk.app.swarm;

import com.didichuxing.swarm.toolkit.SecurityService;

public class SecurityServiceImpl implements SecurityService {
}
