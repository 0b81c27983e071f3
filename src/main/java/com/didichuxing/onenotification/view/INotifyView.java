/*
 * Interface for notification views; it declares no methods at all.
 */
package com.didichuxing.onenotification.view;

public interface INotifyView {
}
