/*
 * Implements IApolloDelegate without adding any members.
 */
package com.fenrano.apollo;

public class ApolloDelegateImpl implements IApolloDelegate {

}
