package com.didi.sdk.map.mappoiselect.listener;

public interface IControllerMessageCallBack {
	/**
	 * Takes no arguments, so the callback carries no message payload.
	 */
	void onControllerMessage();
}
