/*
 * Assembles a traceroute command line. The nested Builder collects the host, the hop limit and the
 * wait time, and build copies them into a new command bound to a Context. toCommandString appends
 * the positive options and then the host to Command's base command.
 */
package com.didi.one.netdetect.command;

import android.content.Context;
import android.text.TextUtils;

/**
 * Builds the command line for traceroute.
 */
public class TraceRouteCommand extends Command
{

    private String host;
    private int waitTime;
    private int maxHops;

    protected TraceRouteCommand(Context context)
    {
        super(context);
    }

    public static class Builder
    {

        private String host;
        private int waitTime;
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

        public final Builder setWaitTime(int waitTime)
        {
            this.waitTime = waitTime;
            return this;
        }

        public final TraceRouteCommand build(Context context)
        {
            TraceRouteCommand command = new TraceRouteCommand(context);
            command.waitTime = this.waitTime;
            command.host = this.host;
            command.maxHops = this.maxHops;
            return command;
        }
    }

    @Override
    protected final String getBinaryName()
    {
        return "traceroute";
    }

    @Override
    public final String toCommandString()
    {
        // A null or empty host throws only here; build() performs no validation.
        if (TextUtils.isEmpty(host))
        {
            throw new IllegalArgumentException("host must not be null");
        }
        StringBuilder builder = new StringBuilder(getBaseCommand());
        if (maxHops > 0)
        {
            // Each flag is joined to its value: maxHops 15 and waitTime 3 with host example.com
            // append " -m15 -w3 example.com". A zero or negative value drops its flag.
            builder.append(" -m").append(maxHops);
        }
        if (waitTime > 0)
        {
            builder.append(" -w").append(waitTime);
        }
        return builder.append(" ").append(host).toString();
    }

}
