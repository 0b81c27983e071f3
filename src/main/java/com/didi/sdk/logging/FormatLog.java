/*
 * Log record holding a message and a key-value map, turned into text only when written, through
 * its logger's format method.
 */
package com.didi.sdk.logging;

import androidx.annotation.RestrictTo;


import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
class FormatLog extends AbstractLog {
    private String message;
    private Map<?, ?> args;

    FormatLog(AbstractLogger logger, Level level, String message, Map<?, ?> args) {
        this.logger = logger;
        this.level = level;
        this.message = message;
        this.args = args;
    }


    @Override
    public final String toLogString() {
        Level configLevel = LoggerFactory.getConfig().getFileLevel();

        // The file level is read at render time, not when the record was made, so a threshold
        // raised after enqueuing still filters the record; below the threshold the result is null.
        if(this.level.level < configLevel.level) {
            return null;
        } else {
            return logger.format(this.level, message, args);
        }
    }

    @Override
    public final String getLogString() {
        return toLogString();
    }

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final byte[] getBytes() {
        throw new UnsupportedOperationException();
    }
}
