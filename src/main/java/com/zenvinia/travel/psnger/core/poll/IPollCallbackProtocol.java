package com.zenvinia.travel.psnger.core.poll;

/**
 * Callbacks a poller reports to: when polling starts, on each tick, and when it ends.
 */
public interface IPollCallbackProtocol {

    void onPollStart();

    void onPollTick(int value);

    void onPollEnd(int value);
}
