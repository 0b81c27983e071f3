/* Stand-in for the China Telecom one-key login SDK (cn.com.chinatelecom.gateway.lib): receives the pre-login answer as JSON. */
package cn.com.chinatelecom.gateway.lib;

public interface PreCodeListener {
    void onResult(String result);
}
