/*
 * Tracks the app's current scene on two separate stacks, one for pages and pushed scenes and one
 * for service scenes, and notifies registered listeners when the top changes. initSceneMap must
 * run first: it hooks activity lifecycle callbacks and fills the class-to-scene map from
 * ISceneRegistry services. Activity creation and resumption drive enterPageScene, which replaces
 * the page stack with a single scene. enterScene and enterServiceScene push on top of the existing
 * stack instead. Every exit pops the named scene and everything above it, then reports the new
 * top, which may be null.
 */
package com.didi.sdk.app.scene

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.annotation.RestrictTo

import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.didichuxing.foundation.spi.ServiceLoader

import java.util.ArrayList
import java.util.HashMap
import java.util.Stack

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

@SuppressLint("StaticFieldLeak")
object SceneManager {

  interface ISceneChangeListener {
    fun sceneChange(scene: Scene?)
  }

  interface IEnterSceneListener {
    fun enterScene()
  }

  private val sceneMap = HashMap<Class<*>, Scene>()
  private val sceneStack = Stack<Scene>()
  private var currentActivity: Activity? = null
  private val serviceSceneStack = Stack<Scene>()
  /**
   * Activities of exactly this class are ignored by both lifecycle callbacks, because the check
   * compares classes for equality.
   */
  var filterActivity: Class<*>? = null
  @JvmField
  var enterSceneListener: IEnterSceneListener? = null
  private val sceneChangeListeners = ArrayList<ISceneChangeListener>()
  private val logger: Logger = LoggerFactory.getLogger("SceneManager")
  @JvmField
  val UNKNOWN_SCENE: Scene = Scene(businessId = "unknown", scene = "unknown")

  private val activityLifecycleListener: Application.ActivityLifecycleCallbacks =
    object : Application.ActivityLifecycleCallbacks {
      override fun onActivityPaused(activity: Activity) {}
      override fun onActivityStarted(activity: Activity) {}
      override fun onActivityDestroyed(activity: Activity) {}
      override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
      ) {
      }

      override fun onActivityStopped(activity: Activity) {}
      override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
      ) {
        // The scene is entered before currentActivity is set, so the onActivityResumed that
        // follows for the same activity sees no change and does not enter it again.
        if (activity::class.java == filterActivity) return
        enterPageScene(page = activity::class.java)
        currentActivity = activity
      }

      override fun onActivityResumed(activity: Activity) {
        if (activity::class.java == filterActivity) return
        // Only a switch to a different activity counts, such as returning to an earlier one. That
        // activity either enters itself through IEnterSceneListener or gets its mapped page scene.
        if (currentActivity != activity) {
          currentActivity = activity
          if (currentActivity is IEnterSceneListener) {
            (currentActivity as? IEnterSceneListener)?.enterScene()
          } else {
            enterPageScene(page = activity::class.java)
          }
        }
      }
    }

  private fun peekTop(stack: Stack<Scene>): Scene? {
    return if (stack.isEmpty()) null else stack.peek()
  }

  @JvmStatic
  fun clear() {
    // Empties both stacks without notifying listeners.
    sceneStack.clear()
    serviceSceneStack.clear()
  }

  @JvmStatic
  fun enterDrnScenePage(scene: Scene) {
    logger.info(String.format("enter enterDrnScenePage %s", scene))
    val stack = sceneStack
    val topScene = peekTop(stack)
    // Replaces the whole stack with this one scene; listeners hear of it only when it differs from
    // the previous top.
    stack.clear()
    stack.push(scene)
    if (topScene == scene) return
    sceneChangeListeners.forEach {
      it.sceneChange(scene = scene)
    }
  }

  @JvmStatic
  fun enterPageScene(page: Class<*>) {
    currentActivity?.let { it is IEnterSceneListener }
    // A page with no registered scene still enters, as UNKNOWN_SCENE.
    val scene = sceneMap[page] ?: UNKNOWN_SCENE
    logger.info(String.format("enter page %s,  scene %s", page.name, scene))
    val stack = sceneStack
    val topScene = peekTop(stack)
    stack.clear()
    stack.push(scene)
    if (topScene == scene) return
    sceneChangeListeners.forEach {
      it.sceneChange(scene = scene)
    }
  }

  @JvmStatic
  fun enterScene(scene: Scene) {
    logger.info(String.format("enter scene %s", scene))
    val stack = sceneStack
    val topScene = peekTop(stack)
    // The scene is pushed even when it equals the top, so a duplicate adds an entry that a later
    // exit must also pop, but it fires no callback.
    stack.push(scene)
    if (topScene == scene) return
    sceneChangeListeners.forEach {
      it.sceneChange(scene = scene)
    }
  }

  @JvmStatic
  fun enterServiceScene(scene: Scene) {
    logger.info(String.format("enter service scene %s", scene))
    val stack = serviceSceneStack
    val topScene = peekTop(stack)
    stack.push(scene)
    if (topScene == scene) return
    sceneChangeListeners.forEach {
      it.sceneChange(scene = scene)
    }
  }

  @JvmStatic
  fun exitDrnScenePage(scene: Scene) {
    logger.info(String.format("exit exitDrnScenePage %s", scene))
    val stack = sceneStack
    var index = stack.indexOf(scene)
    val size = stack.size
    // indexOf finds the first match; a scene that is not on the stack leaves the stack untouched
    // and notifies nobody.
    if (index > (size - 1) || index < 0) return
    // Pops size minus index entries, which are the scene and all above it. For example, with [A,
    // B, C] and B, index is 1 and size is 3, so two entries are popped, leaving [A], and listeners
    // get A. An emptied stack reports null.
    while (index < size) {
      stack.pop()
      index++
    }
    val nextScene = peekTop(stack)
    sceneChangeListeners.forEach {
      it.sceneChange(scene = nextScene)
    }
  }

  @JvmStatic
  fun exitPageScene(page: Class<*>) {
    // Unlike entering, exiting an unmapped page does nothing.
    val scene = sceneMap[page] ?: return
    logger.info(String.format("exit page %s,  scene %s", page.name, scene))
    val stack = sceneStack
    var index = stack.indexOf(scene)
    val size = stack.size
    if (index > (size - 1) || index < 0) return
    while (index < size) {
      stack.pop()
      index++
    }
    val nextScene = peekTop(stack)
    sceneChangeListeners.forEach {
      it.sceneChange(scene = nextScene)
    }
  }

  @JvmStatic
  fun exitScene(scene: Scene) {
    logger.info(String.format("exit scene %s", scene))
    val stack = sceneStack
    var index = stack.indexOf(scene)
    val size = stack.size
    if (index > (size - 1) || index < 0) return
    while (index < size) {
      stack.pop()
      index++
    }
    val nextScene = peekTop(stack)
    sceneChangeListeners.forEach {
      it.sceneChange(scene = nextScene)
    }
  }

  @JvmStatic
  fun exitServiceScene(scene: Scene) {
    logger.info(String.format("exit service scene %s", scene))
    // Works on the service stack, which enterPageScene never clears; listeners get the same
    // callback as for page scenes.
    val stack = serviceSceneStack
    var index = stack.indexOf(scene)
    val size = stack.size
    if (index > (size - 1) || index < 0) return
    while (index < size) {
      stack.pop()
      index++
    }
    val nextScene = peekTop(stack)
    sceneChangeListeners.forEach {
      it.sceneChange(scene = nextScene)
    }
  }

  @JvmStatic
  fun getSceneCurrent(): Scene? {
    return peekTop(sceneStack)
  }


  @JvmStatic
  fun getServiceSceneCurrent(): Scene? {
    return peekTop(serviceSceneStack)
  }

  @JvmStatic
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  fun initSceneMap(application: Application) {
    application.registerActivityLifecycleCallbacks(activityLifecycleListener)
    // Each registry's entries are copied in; a class listed by several registries keeps the last
    // one loaded.
    val loader = ServiceLoader.load(ISceneRegistry::class.java)
    loader.forEach {
      it.getSceneMap().forEach { (t, u) ->
        sceneMap[t] = u
      }
    }
  }

  @JvmStatic
  fun registerSceneChangeListener(sceneChangeListener: ISceneChangeListener) {
    // Keeps listeners unique; they are called synchronously in registration order.
    if (sceneChangeListeners.contains(sceneChangeListener)) return
    sceneChangeListeners.add(sceneChangeListener)
  }

  @JvmStatic
  fun unRegisterSceneListener(sceneChangeListener: ISceneChangeListener) {
    if (!sceneChangeListeners.contains(sceneChangeListener)) return
    sceneChangeListeners.remove(sceneChangeListener)
  }
}
