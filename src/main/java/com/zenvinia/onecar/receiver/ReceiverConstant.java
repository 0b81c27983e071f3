/*
 * Declares no members; it is an empty class.
 */
package com.zenvinia.onecar.receiver;

public class ReceiverConstant {
}
