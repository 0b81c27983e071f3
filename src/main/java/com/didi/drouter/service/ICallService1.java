package com.didi.drouter.service;

/**
 * Type parameters only label argument and result types; call() takes no arguments.
 */
public interface ICallService1<Param1, Result> {

    Object call();
}
