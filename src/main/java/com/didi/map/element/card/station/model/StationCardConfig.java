/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.didi.map.element.card.station.model;

public class StationCardConfig {
}
