package com.didi.map.flow.scene.mainpage;

import androidx.fragment.app.Fragment;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.scene.ISceneController;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;

/**
 * Extends the base controller, so main page scenes accept setPadding in addition to the calls
 * below.
 */
public interface IMainPageSceneController extends ISceneController {

    <T extends DepartureBubble> T findBubble(Class cls);

    /**
     * Declares AddressException, so callers must handle a failed attempt to launch the search.
     */
    void openAddressSearch(Fragment fragment, AddressParam param, int requestCode) throws
            AddressException;

    void setPinPosition(LatLng latLng);

    void resetPosition(Padding padding, LatLng latLng, boolean track);

    /**
     * @return bubble 符合条件返回true
     */
    boolean isPinTypeAvailable(int pinType);

    /**
     * 更改 dep bubble 类型
     *
     * @param type BubbleType
     */
    void setPinType(int type);

    /***
     * 设置地图padding，不带位移动画
     *
     * @param padding Padding
     */
    void setPaddingNoAnimation(Padding padding);

    /**
     * Changes padding with an explicit choice of animation, unlike setPaddingNoAnimation.
     */
    void setPaddingAnimated(Padding padding, boolean animated);

    void onDestroy();
}
