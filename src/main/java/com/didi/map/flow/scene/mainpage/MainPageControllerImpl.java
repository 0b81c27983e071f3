/*
 * Gives IMainPageSceneController an empty body for each method the interface leaves abstract, so a
 * scene can extend this and override only what it needs. Query methods answer null or false. The
 * asynchronous end-address lookup answers its callback with null straight away, so callers always
 * get a reply. Its empty setPadding also ends the mutual default calls between setPadding and
 * doBestView in ISceneController: doBestView reaches setPadding here and stops.
 */
package com.didi.map.flow.scene.mainpage;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.model.BusinessConfig;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationFencePoi;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * MainPage控制类的实现
 */
public class MainPageControllerImpl implements IMainPageSceneController {

    /**
     * Callers get null and must check it before use.
     */
    @Override
    public <T extends DepartureBubble> T findBubble(Class cls) {
        return null;
    }

    @Override
    public void openAddressSearch(Fragment fragment, AddressParam param, int requestCode) throws AddressException {
    }

    /**
     * MainPageNoLocScene replaces this with a final version that moves the pin using gcj02.
     */
    @Override
    public void setPinPosition(LatLng latLng) {
    }

    /**
     * MainPageNoLocScene overrides this to move the pin back to a location.
     */
    @Override
    public void resetPosition(Padding padding, LatLng latLng, boolean track) {
    }

    /**
     * False, so no pin type counts as shown.
     */
    @Override
    public boolean isPinTypeAvailable(int pinType) {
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

    /**
     * Overriding this is what stops the endless mutual recursion between the setPadding and
     * doBestView defaults; a padding sent through either one ends here and changes nothing.
     */
    @Override
    public void setPadding(@NonNull Padding padding) {
    }

    @Override
    public <T extends DepartureBubble> T createBubble(Class clazz) {
        // Like findBubble, null unless a subclass can build the bubble.
        return null;
    }

    @Override
    public void removeBubble() {
    }

    @Override
    public void setPinHeaderClickListener(View.OnClickListener listener) {
    }

    /**
     * All three resetToCurrentLatlng forms are empty, and none forwards to another.
     */
    @Override
    public void resetToCurrentLatlng(Padding padding) {
    }

    @Override
    public void resetToCurrentLatlng(Padding padding, boolean isClick) {
    }

    @Override
    public void resetToCurrentLatlng(Padding padding, LatLng latLng, boolean isClick) {
    }

    @Override
    public void startMapStyleAnimation(Padding targetPadding) {
    }

    @Override
    public void setDeparturePadding(Padding targetPadding) {
    }

    @Override
    public void setCurrentBusinessConfig(BusinessConfig config, LatLng latLng, String coType, Padding padding,
                                         boolean isForcePerform) {
    }

    @Override
    public void updateCarSlidingInterval(int interval) {
    }

    @Override
    public void drawBusinessFenceList(List<FenceInfo> list) {
    }

    @Override
    public void setStationFencePoi(StationFencePoi stationFencePoi, Padding padding) {
    }

    @Override
    public void removeFence() {
    }

    @Override
    public void getEndAddressRpcPoiAsync(String userId, int cityId, Function1<RpcPoi, Void> callback) {
        // No end address is known here, so the callback gets null at once.
        if (callback != null) {
            // Runs on the caller's thread before this method returns; a null callback is skipped.
            callback.invoke(null);
        }
    }

    /**
     * The picker starters open nothing and never throw, though their signatures allow
     * AddressException.
     */
    @Override
    public void startDepartureConfirm(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
    }

    @Override
    public void startDepartureConfirm(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
    }

    @Override
    public void startPoiSelector(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
    }

    @Override
    public void startPoiSelector(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
    }

    @Override
    public void selectAllPoi(Activity activity, PoiSelectParam param, int requestCode, boolean isForceIntoSug)
            throws AddressException {
    }

    @Override
    public void selectAllPoi(Fragment fragment, PoiSelectParam param, int requestCode, boolean isForceIntoSug)
            throws AddressException {
    }
}
