/*
 * Produces the ifconfig command line by returning Command's base command with no options added,
 * with getBinaryName answering ifconfig.
 */
package com.didi.one.netdetect.command;

/**
 * Builds the command line for ifconfig.
 */
public class IfconfigCommand extends Command
{

    protected IfconfigCommand()
    {
        // No Context is passed up to Command.
        super(null);
    }

    public static class Builder
    {
    }

    @Override
    protected final String getBinaryName()
    {
        return "ifconfig";
    }

    @Override
    public final String toCommandString()
    {
        StringBuilder builder = new StringBuilder(getBaseCommand());
        return builder.toString();
    }

}
