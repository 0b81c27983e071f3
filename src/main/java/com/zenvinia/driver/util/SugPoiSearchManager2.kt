/*
 * A singleton built in the private Inner holder and stored privately in the companion;
 * DistanceFilter is empty.
 */
package com.zenvinia.driver.util

class SugPoiSearchManager2 private constructor(){
    private object Inner {
        val instance = SugPoiSearchManager2()
    }

    companion object {

        private val instance: SugPoiSearchManager2 = Inner.instance
    }

    interface DistanceFilter
}
