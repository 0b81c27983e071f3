/*
 * Handler that does nothing, built with a null BusinessContext.
 */
package com.zenvinia.onecar.receiver.impl;

public class DefaultRecoverProtocol extends BaseRecoverProtocol  {

    protected DefaultRecoverProtocol() {
        super(null);
    }

}
