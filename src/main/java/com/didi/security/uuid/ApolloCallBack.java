/*
 * Declares a public interface with no members, so implementing classes need no methods.
 */
package com.didi.security.uuid;

public interface ApolloCallBack {
}
