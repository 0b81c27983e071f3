package com.didi.sdk.keyreport.eventbus;

/**
 * Posted after a vote changed the counts of an event, so every open vote view shows the same numbers.
 */
public class VoteNumChangeEvent {
    public final int upNum;
    public final int downNum;

    public VoteNumChangeEvent(int upNum, int downNum) {
        this.upNum = upNum;
        this.downNum = downNum;
    }
}
