/*
 * Assembles a ping command line. The nested Builder collects options through chained setters, and
 * build copies them into a new command bound to the given Context. toCommandString then starts
 * from Command's base command, appends each option whose value is positive, and ends with the
 * host. Options left at zero are omitted.
 */
package com.didi.one.netdetect.command;

import android.content.Context;
import android.text.TextUtils;

/**
 * Builds the command line for ping.
 */
public class PingCommand extends Command
{
    private String host;
    private int count;
    private int packetSize;
    private int timeout;

    protected PingCommand(Context context)
    {
        super(context);
    }

    public static class Builder
    {
        private boolean numeric;
        private String host;
        private int count;
        private int packetSize;
        private int timeout;

        public final Builder setNumeric(boolean numeric)
        {
            this.numeric = numeric;
            return this;
        }

        public final Builder setHost(String host)
        {
            this.host = host;
            return this;
        }

        public final Builder setCount(int count)
        {
            this.count = count;
            return this;
        }

        public final Builder setTimeout(int timeout)
        {
            this.timeout = timeout;
            return this;
        }

        public final PingCommand build(Context context)
        {
            PingCommand command = new PingCommand(context);
            // numeric is not declared in this class, so it is Command's field, and toCommandString
            // here does not read it.
            command.numeric = this.numeric;
            command.host = this.host;
            command.count = this.count;
            command.packetSize = this.packetSize;
            command.timeout = this.timeout;
            return command;
        }
    }

    @Override
    protected final String getBinaryName()
    {
        return "ping";
    }

    @Override
    public final String toCommandString()
    {
        // A null or empty host is rejected only when the string is built; build() itself accepts
        // it.
        if (TextUtils.isEmpty(host))
        {
            throw new IllegalArgumentException("host must not be null");
        }
        StringBuilder builder = new StringBuilder();
        builder.append(getBaseCommand());
        // Example: count 4 and timeout 2 with host example.com append " -c 4 -W 2 example.com" to
        // the base command. A zero or negative value drops its flag.
        if (count > 0)
        {
            builder.append(" -c ").append(count);
        }
        if (packetSize > 0)
        {
            builder.append(" -s ").append(packetSize);
        }
        if (timeout > 0)
        {
            builder.append(" -W ").append(timeout);
        }
        return builder.append(" ").append(host).toString();
    }

}
