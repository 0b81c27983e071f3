/*
 * Abstract sink for monitoring data maps: omgNp must be implemented, NONE drops every map, and the
 * deprecated omgOther does nothing unless it is overridden.
 */
package com.didiglobal.rabbit.bridge;

import java.util.HashMap;

public abstract class OmegaSender {
    public static OmegaSender NONE = new OmegaSender() {
        @Override
        public final void omgNp(HashMap<String, Object> data) {

        }
    };

    public abstract void omgNp(HashMap<String, Object> data);

    /**
     * 其他类型监控数据发送
     */
    @Deprecated
    public void omgOther(String eventName, HashMap<String, Object> eventData) {

    }
}
