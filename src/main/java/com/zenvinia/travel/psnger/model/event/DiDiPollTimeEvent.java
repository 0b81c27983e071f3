/*
 * Event carrying a polling time as a plain int, zero until assigned.
 */
package com.zenvinia.travel.psnger.model.event;

/**
 * 轮询时间
 */

public class DiDiPollTimeEvent {

    public int pollTime;
}
