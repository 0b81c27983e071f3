/*
 * Serializable evaluation tag holding an id, text and selection flag behind IEvaluateTagV2; getId
 * widens the int tag_id to long.
 */
package com.zenvinia.onecar.lorretro.component.evaluatev2.model;

import java.io.Serializable;

public class EvaluateTagV2 implements Serializable, IEvaluateTagV2 {
    public int tag_id;
    public String tag_text;
    public boolean hasSelected;

    @Override
    public long getId() {
        return tag_id;
    }

    @Override
    public String getText() {
        return tag_text;
    }

    @Override
    public boolean isSelected() {
        return hasSelected;
    }
}
