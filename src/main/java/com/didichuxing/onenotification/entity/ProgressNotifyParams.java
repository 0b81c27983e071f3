/*
 * Notification parameters holding progress 0 out of a default maximum 100.
 */
package com.didichuxing.onenotification.entity;

public class ProgressNotifyParams extends NotifyParams{
    public int maxProgress = 100;
    public int progress = 0;
}
