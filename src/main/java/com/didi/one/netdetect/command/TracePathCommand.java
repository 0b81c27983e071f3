/*
 * Assembles a tracepath command line. The nested Builder collects the host and hop limit and
 * copies them into a new command bound to a Context. toCommandString appends them to Command's
 * base command.
 */
package com.didi.one.netdetect.command;

import android.content.Context;
import android.text.TextUtils;

/**
 * Builds the command line for tracepath.
 */
public class TracePathCommand extends Command
{

    private String host;
    private int maxHops;

    protected TracePathCommand(Context context)
    {
        super(context);
    }

    public static class Builder
    {

        private String host;
        private int maxHops;

        public final Builder setHost(String host)
        {
            this.host = host;
            return this;
        }

        public final Builder setMaxHops(int maxHops)
        {
            this.maxHops = maxHops;
            return this;
        }

        public final TracePathCommand build(Context context)
        {
            TracePathCommand command = new TracePathCommand(context);
            command.host = this.host;
            command.maxHops = this.maxHops;
            return command;
        }
    }

    @Override
    protected final String getBinaryName()
    {
        return "tracepath";
    }

    @Override
    public final String toCommandString()
    {
        // A missing host is caught only here, when the string is built, not in build().
        if (TextUtils.isEmpty(host))
        {
            throw new IllegalArgumentException("host must not be null");
        }
        StringBuilder builder = new StringBuilder(getBaseCommand());
        if (maxHops > 0)
        {
            // Flag and value are joined without a space: maxHops 10 with host example.com appends
            // " -m10 example.com". A non-positive value leaves -m out.
            builder.append(" -m").append(maxHops);
        }
        return builder.append(" ").append(host).toString();
    }

}
