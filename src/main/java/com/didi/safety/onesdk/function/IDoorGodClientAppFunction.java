package com.didi.safety.onesdk.function;

/**
 * One-method hook; the meaning of the text argument is left to each implementation.
 */
public interface IDoorGodClientAppFunction {

    void callApp(String text);

}
