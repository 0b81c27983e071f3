package com.didi.map.element.card.station.view;

public class StationCardParentView {
}
