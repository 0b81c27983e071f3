/*
 * Keeps one shared, mutable ETA in a singleton, starting at 0.
 */
package com.zenvinia.onecar.lorretro.mapscene.manager

object KFEtaStoreHelper {

    /**
     *  存储接驾地图Eta
     */
    var currentEta: Int = 0
}
