/*
 * Abstract base for notification views, implementing INotifyView with no members.
 */
package com.didichuxing.onenotification.view;

public abstract class ANotifyView implements INotifyView{

}
