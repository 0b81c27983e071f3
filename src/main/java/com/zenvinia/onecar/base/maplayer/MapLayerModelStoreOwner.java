/*
 * Marker interface with no methods, implemented by MapLayer.
 */
package com.zenvinia.onecar.base.maplayer;

public interface MapLayerModelStoreOwner {

}
