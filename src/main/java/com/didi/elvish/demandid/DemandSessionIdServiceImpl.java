/*
 * Declares DemandSessionIdServiceImpl, an implementation of DemandSessionIdService with no
 * members.
 */
package com.didi.elvish.demandid;

public class DemandSessionIdServiceImpl implements DemandSessionIdService {
}
