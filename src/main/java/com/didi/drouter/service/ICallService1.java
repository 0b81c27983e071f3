package com.didi.drouter.service;

/**
 * A call service: call() takes the typed arguments and gives the typed result.
 */
public interface ICallService1<Param1, Result> {

    Result call(Param1 param1);
}
