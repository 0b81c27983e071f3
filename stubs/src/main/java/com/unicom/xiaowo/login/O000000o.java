/* Stand-in for the China Unicom one-key login SDK (com.unicom.xiaowo.login, obfuscated names kept): receives the access-code answer. */
package com.unicom.xiaowo.login;

public interface O000000o {
    void O000000o(String result);
}
