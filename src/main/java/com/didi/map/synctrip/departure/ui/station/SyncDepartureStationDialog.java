package com.didi.map.synctrip.departure.ui.station;

public class SyncDepartureStationDialog {
}
