/*
 * An empty interface, implemented by ApolloDelegateImpl.
 */
package com.fenrano.apollo;

public interface IApolloDelegate {

}
