package com.didi.drouter.service;

/**
 * Type parameters only label argument and result types; call() takes no arguments.
 */
public interface ICallService3<Param1, Param2, Param3, Result> {

    Object call();
}
