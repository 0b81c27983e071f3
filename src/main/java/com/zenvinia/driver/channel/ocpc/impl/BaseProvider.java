/*
 * Empty base class implementing IOcpc; Xiaomi extends it and holds its request interface.
 */
package com.zenvinia.driver.channel.ocpc.impl;

import com.zenvinia.driver.channel.ocpc.IOcpc;

public class BaseProvider implements IOcpc {
}
