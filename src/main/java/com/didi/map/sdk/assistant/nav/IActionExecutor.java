package com.didi.map.sdk.assistant.nav;

import com.didi.map.sdk.assistant.net.action.ActionResult;

/**
 * Carries out an action the assistant understood.
 */
public interface IActionExecutor {

    void executeAction(ActionResult actionResult);
}
