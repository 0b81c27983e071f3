package com.didi.map.flow.scene.mainpage;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;

/**
 * MainPage控制类的实现
 */
public class MainPageControllerImpl implements IMainPageSceneController {

    /**
     * Every method here is an empty default. Subclasses override only the calls they support.
     */
    @Override
    public <T extends DepartureBubble> T findBubble(Class cls) {
        // Returns null by default, so callers must check the result before using it.
        return null;
    }

    @Override
    public void openAddressSearch(Fragment fragment, AddressParam param, int requestCode) throws AddressException {
    }

    @Override
    public void setPinPosition(LatLng latLng) {
    }

    @Override
    public void resetPosition(Padding padding, LatLng latLng, boolean track) {
    }

    @Override
    public boolean isPinTypeAvailable(int pinType) {
        // Defaults to false, so no pin type counts as available unless a subclass overrides this.
        return false;
    }

    @Override
    public void setPinType(int type) {
    }

    @Override
    public void setPaddingNoAnimation(Padding padding) {
    }

    @Override
    public void setPaddingAnimated(Padding padding, boolean animated) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setPadding(@NonNull Padding padding) {
    }
}
