/*
 * Empty interface with no methods; BaseProvider implements it, and Xiaomi inherits it through
 * BaseProvider.
 */
package com.zenvinia.driver.channel.ocpc;

public interface IOcpc {
}
