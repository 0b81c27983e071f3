/*
 * Declares DemandIdServiceImpl, which implements DemandIdService and holds one private static
 * String field.
 */
package com.didi.elvish.demandid;

public class DemandIdServiceImpl implements DemandIdService {
    private static String empty = "";
}
