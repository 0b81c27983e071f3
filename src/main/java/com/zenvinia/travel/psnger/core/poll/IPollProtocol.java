/*
 * Empty interface that declares no methods; BasePoller implements it.
 */
package com.zenvinia.travel.psnger.core.poll;

public interface IPollProtocol {

}
