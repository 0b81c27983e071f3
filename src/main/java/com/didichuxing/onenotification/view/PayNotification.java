/*
 * Notification view subclass of ANotifyView that declares no members.
 */
package com.didichuxing.onenotification.view;

public class PayNotification extends ANotifyView {
}
