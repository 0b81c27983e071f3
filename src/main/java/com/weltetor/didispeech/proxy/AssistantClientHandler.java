/*
 * Forwards every method call made on a dynamic proxy to the object held in target, and rethrows
 * the target's own exception instead of the reflective wrapper.
 */
package com.weltetor.didispeech.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class AssistantClientHandler implements InvocationHandler {
    public Object target;

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public AssistantClientHandler() {}
}
