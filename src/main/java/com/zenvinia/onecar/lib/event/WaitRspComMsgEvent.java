/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.zenvinia.onecar.lib.event;

public class WaitRspComMsgEvent {
}
