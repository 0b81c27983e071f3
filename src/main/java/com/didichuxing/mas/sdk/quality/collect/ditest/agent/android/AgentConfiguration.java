package com.didichuxing.mas.sdk.quality.collect.ditest.agent.android;

/** Settings an agent runs with. */
public class AgentConfiguration {
}
