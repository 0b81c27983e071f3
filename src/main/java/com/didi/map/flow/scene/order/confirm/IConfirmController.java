package com.didi.map.flow.scene.order.confirm;

import android.view.View;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.scene.ISceneController;

/**
 * Extends ISceneController with order-confirm operations: status and order id, marker views and
 * info windows, and show, refresh and reset hooks.
 */
public interface IConfirmController extends ISceneController {

    void setStatus(int status);

    void setOrderId(long orderId);
    boolean addInfoWindow(@NonNull View infoWindowView,
                       Map.OnMarkerClickListener markerClickListener);
    void setPadding2(Padding padding);
    
    /**
     * 添加marker view.
     * @param markerView View.
     */
    boolean addMarkerView(@NonNull View markerView, Map.OnMarkerClickListener markerClickListener);

    /**
     * 更新 marker view.
     * @param callerView View
     * @param markerClickListener Map.OnMarkerClickListener
     */
    void updateMarkerView(@NonNull View callerView, Map.OnMarkerClickListener markerClickListener);

    void onShow();

    void refresh();

    void reset();
}
