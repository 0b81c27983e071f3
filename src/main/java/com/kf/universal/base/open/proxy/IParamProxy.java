/*
 * Empty interface; PayProxyHolder keeps an anonymous implementation of it.
 */
package com.kf.universal.base.open.proxy;

public interface IParamProxy {
}
