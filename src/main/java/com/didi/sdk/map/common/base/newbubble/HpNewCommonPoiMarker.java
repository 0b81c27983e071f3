/*
 * Manages a marker view laid over the map at the selected point. addMarker builds a
 * NewCommonMarkerWrapperView for the config's confirm mode and initialises it for the chosen
 * style. It then hands the view to the map as the centred top view and starts its bar animation.
 * removeMarker clears the map's top view. The instance methods forward state and animation
 * requests to the wrapper and do nothing when it is null.
 */
package com.didi.sdk.map.common.base.newbubble;

import android.view.View;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;

public class HpNewCommonPoiMarker {
    /**
     * 对当前Marker的view的引用
     */
    public NewCommonMarkerWrapperView wrapperView = null;

    /**
     * A separate type from the model package's MarkerType, even though it has the same constants;
     * addMarker takes this nested one.
     */
    public enum MarkerType {
        TYPE_NORMAL,//普通版
        TYPE_VERSION_60//6.0版
    }

    /**
     * 静态生成当前Marker方法
     *
     * @param param 参数
     * @return Marker
     */

    public static HpNewCommonPoiMarker addMarker(@NonNull CommonSelectorParamConfig param, LatLng poiLatLng, MarkerType markerType) {
        // Despite the NonNull annotation, a null config or context returns null, so callers must
        // check the result.
        if (param == null || param.getContext() == null) {
            return null;
        }

        HpNewCommonPoiMarker mMarkerController = new HpNewCommonPoiMarker();


        mMarkerController.wrapperView = new NewCommonMarkerWrapperView(param.getPoiConfirmMode(), param.getContext());
        mMarkerController.wrapperView.initView(markerType);


        //设置上屏图标  --配置包裹view  整体比例   marker坐标为bar中下点
        param.getMap().setTopViewToCenter(mMarkerController.wrapperView, 0.5f, 1f);
        mMarkerController.wrapperView.animateBar();
        return mMarkerController;
    }

    /**
     * 移除当前Marker
     */
    public static void removeMarker(@NonNull CommonSelectorParamConfig param) {
        if (param == null) {
            return ;
        }
        // Removes whatever top view the map holds; the call is not tied to any marker instance.
        param.getMap().removeTopView();
    }

    /**
     * 获取当前Marker的实际高度
     *
     * @return 高度
     */
    public int getMakerHeight() {
        View view = wrapperView;
        if (view != null) {
            // Returns 0 before the view has been laid out, because View.getHeight is 0 until then.
            return view.getHeight();
        }
        return 0;
    }

    /**
     * 获取当前Marker的实际引用
     */
    public NewCommonMarkerWrapperView getMarker() {
        return wrapperView;
    }

    /**
     * 设置Marker为普通状态
     */
    public void setNormal() {
        if (wrapperView != null) {
            wrapperView.setNormal();
        }
    }

    /**
     * Takes the listener type nested in NewCommonMarkerView, not this package's top-level
     * AnimationFinishListener.
     */
    public void startJumpAnimation(NewCommonMarkerView.AnimationFinishListener animationFinishListener) {
        if (wrapperView != null) {
            wrapperView.startJump(animationFinishListener);
        }
    }

    public void startLoadingAnimation() {
        if (wrapperView != null) {
            wrapperView.startLoading();
        }
    }

}
