/*
 * Parameters subclass adding nothing to the inherited notifyId and intent.
 */
package com.didichuxing.onenotification.entity;

public class DriverNotifyParams extends NotifyParams{
}
