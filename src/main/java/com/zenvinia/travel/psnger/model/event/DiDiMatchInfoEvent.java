package com.zenvinia.travel.psnger.model.event;

import com.zenvinia.travel.psnger.core.matchinfo.IMatchInfo;

/**
 * 匹配信息
 */

public class DiDiMatchInfoEvent {
    /**
     * Null until the sender assigns it, so receivers should check it before use.
     */
    public IMatchInfo matchInfo;
    /** The same result, as receivers that cast it to their model read it. */
    public Object data;
}
