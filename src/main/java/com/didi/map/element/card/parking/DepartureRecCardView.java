package com.didi.map.element.card.parking;

public class DepartureRecCardView {
}
