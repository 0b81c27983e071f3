/*
 * NotifyParams subclass with no fields beyond notifyId and intent.
 */
package com.didichuxing.onenotification.entity;

public class PlateNotifyParams extends NotifyParams{
}
