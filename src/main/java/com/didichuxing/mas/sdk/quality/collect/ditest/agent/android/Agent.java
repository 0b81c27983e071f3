/*
 * Holds the process-wide current AgentImpl, which starts as the shared nullAgent instance, and
 * forwards network-type and carrier lookups to whichever agent is installed.
 */
package com.didichuxing.mas.sdk.quality.collect.ditest.agent.android;

public class Agent {

    public static final NullAgentImpl nullAgent = new NullAgentImpl();
    public static final Object lock = new Object();
    public static AgentImpl agent;

    /**
     * Reads under the same lock that writers to agent hold, so a swap made on another thread is
     * seen.
     */
    public static AgentImpl getAgent() {
        synchronized (lock) {
            return agent;
        }
    }

    /** The current agent's network type ("wan" of a measurement). */
    public static String getWan() {
        return getAgent().getNetworkType();
    }

    public static String getCarrier() {
        return getAgent().getCarrier();
    }

    static {
        Agent.agent = Agent.nullAgent;
    }
}
