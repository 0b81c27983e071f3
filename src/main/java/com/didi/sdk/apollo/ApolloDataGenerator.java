/*
 * Declares an empty interface that can serve only as a type marker.
 */
package com.didi.sdk.apollo;

public interface ApolloDataGenerator {
}
