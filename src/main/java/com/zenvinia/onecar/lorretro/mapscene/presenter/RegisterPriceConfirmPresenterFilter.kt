/*
 * Tests one string-keyed entry of weak presenter references; it only reads the entry's value and
 * never changes the entry or its key.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import java.lang.ref.WeakReference

// Matches entries whose presenter has already been garbage-collected.
internal object RegisterPriceConfirmPresenterFilter
    : (MutableMap.MutableEntry<String, WeakReference<OnServiceMapScenePresenterNG>>) -> Boolean {
    public override operator fun invoke(it: MutableMap.MutableEntry<String, WeakReference<OnServiceMapScenePresenterNG>>): Boolean = (it.value.get() == null)
}
