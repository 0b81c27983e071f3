/*
 * Declares a public interface with no methods or constants.
 */
package com.didiglobal.rabbit.trans;

public interface SocketManager {

}
