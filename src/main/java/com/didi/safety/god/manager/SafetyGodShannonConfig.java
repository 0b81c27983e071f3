package com.didi.safety.god.manager;

public class SafetyGodShannonConfig {

	public static final class Builder {
	}
}
