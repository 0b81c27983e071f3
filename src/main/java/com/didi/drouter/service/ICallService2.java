package com.didi.drouter.service;

/**
 * Type parameters only label argument and result types; call() takes no arguments.
 */
public interface ICallService2<Param1, Param2, Result> {

    Object call();
}
