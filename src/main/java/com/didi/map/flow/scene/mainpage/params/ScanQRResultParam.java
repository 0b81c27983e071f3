/*
 * Extends the base scene parameters with one optional target point; toString shows only that point
 * and no inherited fields.
 */
package com.didi.map.flow.scene.mainpage.params;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.map.flow.model.BaseSceneParam;
import com.sdk.poibase.model.RpcPoi;

public class ScanQRResultParam extends BaseSceneParam {

    @Nullable
    public RpcPoi targetPoint;

    @NonNull
    @Override
    public String toString() {
        return "ScanQRResultParam{" +
                "targetPoint=" + targetPoint +
                '}';
    }
}
