/*
 * Declares a public interface with no methods to implement.
 */
package com.didichuxing.security.safecollector;

public interface IApiCallController {
}
