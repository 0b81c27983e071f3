/* Stand-in for the China Telecom one-key login SDK (cn.com.chinatelecom.gateway.lib, obfuscated names kept): receives the SDK's log lines. */
package cn.com.chinatelecom.gateway.lib;

public interface O0000Oo0 {
    void O000000o(String method, String message);

    void O000000o(String method, String message, Throwable t);
}
