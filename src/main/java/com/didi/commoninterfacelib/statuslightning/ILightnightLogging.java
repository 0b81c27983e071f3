package com.didi.commoninterfacelib.statuslightning;

/** Receives the log lines of StatusBarLightingCompat. */
public interface ILightnightLogging {
    void log(String tag, String message);
}
