/*
 * Empty marker interface with no members in the foundation package.
 */
package com.didichuxing.foundation;

public interface Build {
}
