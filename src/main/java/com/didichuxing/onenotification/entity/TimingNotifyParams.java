/*
 * Parameter subclass declaring nothing beyond notifyId and intent from NotifyParams.
 */
package com.didichuxing.onenotification.entity;

public class TimingNotifyParams extends NotifyParams{
}
