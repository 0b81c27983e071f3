/*
 * Implements the three required poll callbacks as no-ops, so subclasses override only the events
 * they need.
 */
package com.zenvinia.travel.psnger.core.poll.adapter;

import com.zenvinia.travel.psnger.core.poll.IPollCallbackProtocol;

public class PollCallbackAdapter implements IPollCallbackProtocol {

    @Override
    public void onPollStart() {
    }

    @Override
    public void onPollTick(int value) {
    }

    @Override
    public void onPollEnd(int value) {
    }
}
