package com.didi.map.flow.station.model;

/** How a station card is driven: the controller callback and the listener of the card's buttons. */
public class StationCardConfig {
    public StationControllCallback callback;
    public StationCardListener stationCardListener;

    /** The card's buttons. */
    public interface StationCardListener {
        void onExitStation();

        void onCloseCard();
    }
}
