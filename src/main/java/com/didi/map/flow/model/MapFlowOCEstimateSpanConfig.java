package com.didi.map.flow.model;

/**
 * Configuration type with no fields or methods of its own.
 */
public class MapFlowOCEstimateSpanConfig {
}
