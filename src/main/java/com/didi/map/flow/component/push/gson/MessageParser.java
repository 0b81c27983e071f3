/*
 * Converts a message's typed body into targetClass by writing it to JSON with Gson and reading
 * that JSON back through GsonUtil.
 */
package com.didi.map.flow.component.push.gson;

import com.didi.sdk.messagecenter.model.BaseMessage;
import com.google.gson.Gson;

public class MessageParser<T> {
    public final Class<T> targetClass;
    public MessageParser(Class<T> targetClass) {
        this.targetClass = targetClass;
    }

    public T parse(BaseMessage message) {
        String json = new Gson().toJson(message.getData());
        return GsonUtil.objectFromJson(json, targetClass);
    }
}
