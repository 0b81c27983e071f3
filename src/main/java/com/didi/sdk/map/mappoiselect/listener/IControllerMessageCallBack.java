package com.didi.sdk.map.mappoiselect.listener;

public interface IControllerMessageCallBack {
	/**
	 * Takes no arguments, so the callback carries no message payload.
	 */
	default void onControllerMessage() {
	}

	/** The controller runs the small (min) map version. */
	default boolean isVersionMin() {
		return false;
	}

	/** A click may trigger the map operation listener. */
	default boolean isNeedTrriger() {
		return false;
	}
}
