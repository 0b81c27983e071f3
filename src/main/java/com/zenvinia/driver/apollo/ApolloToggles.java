/*
 * An empty interface; it declares no toggles.
 */
package com.zenvinia.driver.apollo;

public interface ApolloToggles {
}
