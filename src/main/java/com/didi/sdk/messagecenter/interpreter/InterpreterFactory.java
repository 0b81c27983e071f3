/*
 * Chooses an interpreter by message class, checking UnifyMessage subtypes first, then
 * ExternalMessage subtypes, and falling back to AnnotationsInterpreter, with a new instance on
 * each call.
 */
package com.didi.sdk.messagecenter.interpreter;

import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.model.UnifyMessage;

public class InterpreterFactory {

    public static IInterpreter create(Class<?> raw) {
        if (UnifyMessage.class.isAssignableFrom(raw)) {
            return new UnifyAnnotationsInterpreter();
        }
        if (ExternalMessage.class.isAssignableFrom(raw)) {
            return new ExternalAnnotationsInterpreter();
        }
        return new AnnotationsInterpreter();
    }

}
