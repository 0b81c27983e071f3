package com.didi.sdk.app.scene

/**
 * Service (found through ServiceLoader) that tells SceneManager which scene each page class
 * belongs to.
 */
interface ISceneRegistry {
  fun getSceneMap(): Map<Class<*>, Scene>
}
