package com.didi.map.sdk.assistant.nav;

import com.didi.map.sdk.assistant.net.action.ActionResult;

/**
 * Carries out an action the assistant understood and says how it went.
 */
public interface IActionExecutorWithResult {

    ActionExecResult executeAction(ActionResult result);
}
