/*
 * Serializable evaluation tag holding an id, display text and a selection flag, read through
 * getters; getId widens the int id to long.
 */
package com.zenvinia.onecar.lorretro.component.evaluate.model;

import java.io.Serializable;

/**
 * 封装评价标签
 */
public class EvaluateTag implements IEvaluateTag, Serializable {

    public int tag_id;
    public String tag_text;
    public boolean hasSelected;

    public String getText() {
        return tag_text;
    }

    public long getId() {
        return tag_id;
    }

    public boolean isSelected() {
        return hasSelected;
    }
}
