package com.didi.payment.base.lifecycle;

/**
 * 描述：分层对应生命周期自行设计，模拟android组件生命周期设计
 */
public interface ILifecycle {

}
