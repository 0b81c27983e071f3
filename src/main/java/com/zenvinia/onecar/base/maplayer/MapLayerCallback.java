/*
 * Empty subclass of MapLayerModel that adds no members of its own.
 */
package com.zenvinia.onecar.base.maplayer;

public class MapLayerCallback extends MapLayerModel {
}
