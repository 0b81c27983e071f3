package com.kf.universal.pay.biz.model;

/** Why the pay status is polled: a pay is under way, a plain status query, or anything else. */
public enum PollState {
    PAYING,
    QUERY,
    OTHER
}
