/*
 * Command-and-event contract: callers send named commands in the same shape as the events that
 * come back to registered listeners.
 */
package com.weltetor.didispeech.framework.event;

import org.json.JSONObject;

public interface EventManager {
    void send(String name, String params, byte[] data, int offset, int length);

    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    /**
     * One shared mutable JSONObject; anything put into it is seen by every user.
     */
    JSONObject EMPTY_JSON = new JSONObject();

    interface Event{

        void setOwner(EventManager owner);

        void on(String name, String params, byte[] data, int offset, int length);

    }


}
