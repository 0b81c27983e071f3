package com.didi.map.element.card.gallery;

import com.didi.map.element.card.gallery.model.DepartureLiveGalleryTrack;
import com.sdk.poibase.model.RpcPoi;

/**
 * Told as the live picture gallery of the departure is used.
 */
public interface LiveGalleryControlCallback {

    default void livePicClicked(int i, String str) {
    }

    default void livePicClosed() {
    }

    default void livePicConfirmBtnClicked() {
    }

    default void livePicSwitched(int i, String str) {
    }

    default boolean isConfirmBtnClickableAndEnable() {
        return false;
    }

    default void onCardClick(RpcPoi rpcPoi, int position, int max) {
    }

    default boolean onCardOmegaTrack(DepartureLiveGalleryTrack departureLiveGalleryTrack, RpcPoi rpcPoi) {
        return false;
    }

    default void onDepartureLiveGalleryHide() {
    }

    default void onDepartureLiveGalleryShow(String posPoi) {
    }

    default void onPositionChanged(RpcPoi rpcPoi) {
    }
}
