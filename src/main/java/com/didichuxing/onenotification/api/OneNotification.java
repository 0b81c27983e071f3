/*
 * Implements IOneNotifyApi; the class itself declares no fields or methods.
 */
package com.didichuxing.onenotification.api;

public class OneNotification implements IOneNotifyApi{
}
