/*
 * Parameters type adding nothing to the inherited id and intent fields.
 */
package com.didichuxing.onenotification.entity;

public class PayNotifyParams extends NotifyParams{
}
