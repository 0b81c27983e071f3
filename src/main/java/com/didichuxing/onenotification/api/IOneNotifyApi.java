/*
 * Empty marker interface for the notification API; declares no methods.
 */
package com.didichuxing.onenotification.api;

public interface IOneNotifyApi {
}
