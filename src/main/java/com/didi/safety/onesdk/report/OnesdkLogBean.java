package com.didi.safety.onesdk.report;

import java.util.HashMap;
import java.util.Map;

/**
 * One bury point of the OneSDK pages: which event (eventid, eventtype), on which page and element,
 * when (client_timestamp, stamped when tracked) and its extra params.
 */
public class OnesdkLogBean {

    public String eventid;

    public String eventtype;

    public String pageid;

    public String elementid;

    public long client_timestamp;

    public Map<String, Object> params = new HashMap<>();

    /**
     * Fills one bean: set its fields through logBean, add params with addParam.
     */
    public static class Builder {

        public final OnesdkLogBean logBean;

        public Builder() {
            this(new OnesdkLogBean());
        }

        public Builder(OnesdkLogBean logBean) {
            this.logBean = logBean;
        }

        /**
         * Value first, then the key it is sent under.
         */
        public Builder addParam(Object value, String key) {
            logBean.params.put(key, value);
            return this;
        }

        public OnesdkLogBean build() {
            return logBean;
        }
    }
}
