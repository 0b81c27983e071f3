/*
 * Read-only view of an evaluation tag: its id, display text and whether it is selected.
 */
package com.zenvinia.onecar.lorretro.component.evaluatev2.model;

public interface IEvaluateTagV2 {
    long getId();
    String getText();
    boolean isSelected();
}
