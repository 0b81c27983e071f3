/*
 * Builds AssistantClient instances from a class name. The name is put in place of
 * "AssistantClient" in AssistantClient's fully qualified name, that class is loaded and created
 * through its no-argument constructor, and the instance is wrapped in a dynamic proxy whose
 * handler forwards each call to it. A missing class becomes a RuntimeException, while access and
 * instantiation failures propagate unchanged.
 */
package com.weltetor.didispeech.proxy;

import com.weltetor.didispeech.factory.AssistantClient;

import java.lang.reflect.Proxy;

public class AssistantCreateProxy {
    public AssistantClient newRealClient(AssistantClientType assistantClientType) throws IllegalAccessException, InstantiationException {
        AssistantClient assistantClient = null;
        try {
            // The class name comes from AssistantClient's fully qualified name. For example,
            // mClassName "Foo" resolves to com.weltetor.didispeech.factory.Foo, so implementations
            // must live in that package.
            assistantClient = newRealClient(Class.forName(AssistantClient.class.getName().replace("AssistantClient", assistantClientType.mClassName)));
        } catch (ClassNotFoundException e1) {
            throw new RuntimeException("this client is not implements");
        } catch (IllegalAccessException e) {
            throw e;
        } catch (InstantiationException e) {
            throw e;
        }
        return assistantClient;
    }

    /**
     * Same lookup as the enum-based overload, but the caller gives the simple class name directly.
     */
    public AssistantClient newRealClient(String classNames) throws IllegalAccessException, InstantiationException {
        AssistantClient assistantClient = null;
        try {
            assistantClient = newRealClient(Class.forName(AssistantClient.class.getName().replace("AssistantClient", classNames)));
        } catch (ClassNotFoundException e1) {
            throw new RuntimeException("this client is not implements");
        } catch (IllegalAccessException e) {
            throw e;
        } catch (InstantiationException e) {
            throw e;
        }
        return assistantClient;
    }

    /**
     * The proxy implements only AssistantClient, so if T names a concrete class, the unchecked
     * cast fails with ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends AssistantClient> T newRealClient(Class clazz) throws IllegalAccessException, InstantiationException
    {
        ClassLoader classLoader = clazz.getClassLoader();
        Class[] classes = new Class[] { AssistantClient.class };

        AssistantClientHandler proxy = new AssistantClientHandler();
        // The class needs an accessible no-argument constructor, or newInstance throws.
        proxy.target = clazz.newInstance();
        return (T) Proxy.newProxyInstance(classLoader, classes, proxy);
    }
}
