/* Stand-in for the China Unicom one-key login SDK (com.unicom.xiaowo.login, obfuscated names kept): receives the SDK's log lines. */
package com.unicom.xiaowo.login;

public interface O00000Oo {
    void O000000o(String tag, String message);

    void O000000o(String tag, String message, Throwable e);
}
