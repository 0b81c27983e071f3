package com.didi.one.netdetect.command;

import android.content.Context;

import java.io.File;

/**
 * A network diagnosis command line (ping, traceroute, ...): the binary as the device has it, and
 * the options each command adds.
 */
public abstract class Command {
    private static final String[] BIN_DIRS = {"/system/bin/", "/system/xbin/", "/bin/", "/usr/bin/"};

    protected final Context context;
    /** Show numeric addresses only (no name lookups). */
    protected boolean numeric;

    protected Command(Context context) {
        this.context = context;
    }

    protected abstract String getBinaryName();

    public abstract String toCommandString();

    /** The binary's path where the device has it (else its bare name), with -n when numeric. */
    protected String getBaseCommand() {
        String name = getBinaryName();
        String path = name;
        for (String dir : BIN_DIRS) {
            if (new File(dir + name).exists()) {
                path = dir + name;
                break;
            }
        }
        return numeric ? path + " -n" : path;
    }
}
