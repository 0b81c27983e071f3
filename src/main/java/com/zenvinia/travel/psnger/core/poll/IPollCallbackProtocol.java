package com.zenvinia.travel.psnger.core.poll;

/**
 * Callbacks a poller reports to: when polling starts, on each tick, and when it ends.
 */
public interface IPollCallbackProtocol {

    void onPollStart();

    void onPollTick(int value);

    void onPollEnd(int value);

    /** One poll is due; value counts the polls since start. */
    default void onPoll(int value) {
    }

    /** Heartbeat between polls; spendTime is the seconds polled so far. */
    default void onPollHeartbeat(int spendTime) {
    }

    /** Polling ran out of its total time. */
    default void onPollTimeout() {
    }
}
