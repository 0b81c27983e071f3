/*
 * Declares one method through which a SafetyGodResult is delivered to the implementer.
 */
package com.didi.safety.shannon.mananger.callback;

public  interface SafetyGodShannonCallback  {
    void onResult(SafetyGodResult result);
}
