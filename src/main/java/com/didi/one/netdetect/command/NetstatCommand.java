package com.didi.one.netdetect.command;

/**
 * Builds the command line for netstat.
 */
public class NetstatCommand extends Command
{
    // Never set here, so "-r " is only appended if this class sets it elsewhere.
    private boolean routingTable;

    protected NetstatCommand()
    {
        super(null);
    }

    public static class Builder
    {
    }

    @Override
    protected final String getBinaryName()
    {
        return "netstat";
    }

    @Override
    public final String toCommandString()
    {
        StringBuilder builder = new StringBuilder(getBaseCommand());
        if (routingTable)
        {
            // Unlike the other commands, this flag has no leading space but a trailing one, so it
            // sits directly after the base command.
            builder.append("-r ");
        }
        return builder.toString();
    }

}
