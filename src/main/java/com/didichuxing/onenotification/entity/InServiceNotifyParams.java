/*
 * Subclass of NotifyParams that inherits only the id and intent fields.
 */
package com.didichuxing.onenotification.entity;

public class InServiceNotifyParams extends NotifyParams{
}
