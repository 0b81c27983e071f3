package com.didi.map.google.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * How the driver's navigation starts.
 */
public final class DriverConfig extends Message {
    public static final Boolean DEFAULT_AUTOSTARTNAVI = false;
    public static final String DEFAULT_DEFAULTNAVIENGINE = "";

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public final Boolean autoStartNavi;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String defaultNaviEngine;

    public DriverConfig(Boolean autoStartNavi, String defaultNaviEngine) {
        this.autoStartNavi = autoStartNavi;
        this.defaultNaviEngine = defaultNaviEngine;
    }

    private DriverConfig(Builder builder) {
        this(builder.autoStartNavi, builder.defaultNaviEngine);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DriverConfig)) {
            return false;
        }
        DriverConfig o = (DriverConfig) other;
        return equals(autoStartNavi, o.autoStartNavi)
                && equals(defaultNaviEngine, o.defaultNaviEngine);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (autoStartNavi != null ? autoStartNavi.hashCode() : 0);
            result = result * 37 + (defaultNaviEngine != null ? defaultNaviEngine.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DriverConfig> {
        public Boolean autoStartNavi;
        public String defaultNaviEngine;

        public Builder() {
        }

        public Builder(DriverConfig message) {
            super(message);
            if (message == null) {
                return;
            }
            this.autoStartNavi = message.autoStartNavi;
            this.defaultNaviEngine = message.defaultNaviEngine;
        }

        public Builder autoStartNavi(Boolean autoStartNavi) {
            this.autoStartNavi = autoStartNavi;
            return this;
        }

        public Builder defaultNaviEngine(String defaultNaviEngine) {
            this.defaultNaviEngine = defaultNaviEngine;
            return this;
        }

        @Override
        public DriverConfig build() {
            return new DriverConfig(this);
        }
    }
}
