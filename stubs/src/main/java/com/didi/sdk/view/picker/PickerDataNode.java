// Stand-in for the picker library's com.didi.sdk.view.picker.PickerDataNode (one item of a cascading
// picker column with the items of the next column); only the members the app calls.
package com.didi.sdk.view.picker;

import java.util.List;

/**
 * One item of a cascading picker column; pointList holds the items the next column shows while
 * this one is selected.
 */
public class PickerDataNode<T extends PickerString> {
    private final T data;
    private List<PickerDataNode<T>> pointList;

    public PickerDataNode(T data) {
        this.data = data;
    }

    public final T getData() {
        return data;
    }

    public final List<PickerDataNode<T>> getPointList() {
        return pointList;
    }

    public final void setPointList(List<PickerDataNode<T>> pointList) {
        this.pointList = pointList;
    }
}
