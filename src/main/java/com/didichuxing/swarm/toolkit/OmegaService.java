/*
 * Declares a public interface with no members, so any class can implement it without adding
 * methods.
 */
package com.didichuxing.swarm.toolkit;

public interface OmegaService {
}
