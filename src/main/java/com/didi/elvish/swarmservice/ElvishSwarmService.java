/*
 * Declares ElvishSwarmService, a public class with no fields or methods.
 */
package com.didi.elvish.swarmservice;

public class ElvishSwarmService {
}
