package com.didi.map.sdk.assistant.orangeproxy;

/** Carries out an action of the assistant across the proxy and says how it went. */
public interface IActionExecutorWithResultProxy {

    ActionExecResultProxy executeAction(ActionResultProxy result);
}
