/*
 * Turns a key-value map into one log line, " tag||key=value||...", and drops the action when its
 * level is below the default level that LoggerBinder reports.
 */
package com.didi.sdk.logging.logger2.action;

import androidx.annotation.RestrictTo;

import com.didi.sdk.logging.impl.LoggerBinder;

import java.util.Map;

/**
 * Executing the action of writing a content with key-value format.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WriteMapAction extends LoggerAction {

    public Map<?, ?> map;

    @Override
    public Action getAction() {
        return Action.WRITE_MAP;
    }

    @Override
    public String getContent() {
        // A null level skips filtering, so the line is always built.
        if (getLevel() != null && getLevel().level < LoggerBinder.getInstance().getDefaultLevel().level) {
            return null;
        }
        StringBuilder msg = new StringBuilder();
        // Example: tag "net" with map {a=1, b=2} gives " net||a=1||b=2", in the map's iteration
        // order; a null tag is written as "_undef".
        msg.append(" ").append(getTag() == null ? "_undef" : getTag());
        if (map == null || map.isEmpty()) {
            // isValid is false in this case, yet getContent still produces "||_msg=null".
            msg.append("||_msg=null");
        } else {
            for (Map.Entry<?, ?> kv : map.entrySet()) {
                msg.append("||").append(kv.getKey()).append("=").append(kv.getValue());
            }
        }
        return msg.toString();
    }

    @Override
    public boolean isValid() {
        return map != null && !map.isEmpty();
    }
}
