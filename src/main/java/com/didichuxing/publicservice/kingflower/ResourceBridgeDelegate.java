/*
 * Process-wide holder for an optional web bridge. It forwards reads and state updates to the
 * bridge when one is set, and does nothing otherwise.
 */
package com.didichuxing.publicservice.kingflower;

public class ResourceBridgeDelegate {

    private IWebFragmentBridge bridge;

    private ResourceBridgeDelegate() {
    }


    /**
     * The holder class is initialised by the JVM on first getInstance() call, which creates the
     * single instance lazily and thread-safely.
     */
    private static class SingletonInstance {
        private static final ResourceBridgeDelegate instance = new ResourceBridgeDelegate();
    }

    public static ResourceBridgeDelegate getInstance() {
        return SingletonInstance.instance;
    }

    public final void setBridge(IWebFragmentBridge bridge) {
        this.bridge = bridge;
    }

    public final String getBridgeString() {
        if (bridge != null) {
            return bridge.getBridgeString();
        }
        // An empty string stands for no bridge being set.
        return "";
    }

    public final void setBridgeState(boolean success, boolean all) {
        if (bridge != null) {
            bridge.setBridgeState(success, all);
        }
    }
}
