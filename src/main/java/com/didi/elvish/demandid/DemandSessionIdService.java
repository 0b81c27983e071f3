/*
 * Declares DemandSessionIdService, an interface with no methods that DemandSessionIdServiceImpl
 * implements.
 */
package com.didi.elvish.demandid;

public interface DemandSessionIdService {
}
