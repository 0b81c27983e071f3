/*
 * Holds one string key for reading or writing Bundle extras.
 */
package com.zenvinia.onecar.lorretro.bronzedoor

object BronzeDoorConstant {
    const val Bundle_Key_Use_BronzeDoor = "bundle_key_use_bronzedoor"
}
