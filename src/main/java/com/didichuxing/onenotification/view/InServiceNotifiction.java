/*
 * ANotifyView subclass with an empty body and no added behaviour.
 */
package com.didichuxing.onenotification.view;

public class InServiceNotifiction extends ANotifyView {
}
