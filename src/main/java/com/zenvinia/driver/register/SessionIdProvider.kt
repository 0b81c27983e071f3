/*
 * Declares a marker interface with no members.
 */
package com.zenvinia.driver.register

interface SessionIdProvider {
}
