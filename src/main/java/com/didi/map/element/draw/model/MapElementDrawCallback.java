/*
 * Result listener for a drawing request: the drawn elements, or failure.
 */
package com.didi.map.element.draw.model;

import com.didi.common.map.internal.IMapElement;

import java.util.List;

public interface MapElementDrawCallback {


    void onSuccess(List<IMapElement> mapElements);

    void onFail();
}
