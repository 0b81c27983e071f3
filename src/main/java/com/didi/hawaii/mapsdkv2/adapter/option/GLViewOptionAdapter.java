/*
 * Contract for turning a model-side option of type ModelOption into a GL overlay view option,
 * given the view manager; implementations return a new non-null option.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;

public interface GLViewOptionAdapter<GLViewOption extends GLOverlayView.Option, ModelOption> {

    @NonNull GLViewOption get(ModelOption arg, GLViewManager viewManager);

}
