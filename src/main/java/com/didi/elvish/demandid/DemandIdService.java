/*
 * Declares DemandIdService, an interface with no methods that DemandIdServiceImpl implements.
 */
package com.didi.elvish.demandid;

public interface DemandIdService {
}
