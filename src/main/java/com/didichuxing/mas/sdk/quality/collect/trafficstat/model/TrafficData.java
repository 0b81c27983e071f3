/*
 * Declares TrafficData, a traffic model class with no fields or methods.
 */
package com.didichuxing.mas.sdk.quality.collect.trafficstat.model;

public class TrafficData {
}
