/*
 * ANotifyView subclass whose body is empty, adding no state or behaviour.
 */
package com.didichuxing.onenotification.view;

public class ProgressNotification extends ANotifyView {
}
