/*
 * Adds a subdivided traffic status and its secondary status to the base clickable bubble
 * parameters; toString prints only these two fields, not the inherited ones.
 */
package com.didi.map.core.element;

import com.didi.common.map.bubble.BaseClickBubbleParam;
import androidx.annotation.Keep;

@Keep
public class TrafficBubbleShowParam extends BaseClickBubbleParam {
    /**
     * 路况类型，细分
     */
    public int typeStatus;
    public int subTypeStatus;

    @Override
    public String toString() {
        return "TrafficBubbleShowParam{" +
                "typeStatus=" + typeStatus +
                ", subTypeStatus=" + subTypeStatus +
                '}';
    }
}
