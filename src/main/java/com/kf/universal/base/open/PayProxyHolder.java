/*
 * Keeps one private static IParamProxy, an anonymous implementation with an empty body.
 */
package com.kf.universal.base.open;

import com.kf.universal.base.open.proxy.IParamProxy;

public class PayProxyHolder {
  private static IParamProxy paramProxy = new IParamProxy() {
  };
}
