/*
 * Keeps a registry of weakly held RNContainer objects, keyed by container id, on the
 * application-level React context, so native code holding only an id can find its container later.
 * attachContainer adds entries, resolveContainer reads them with a single-container fallback, and
 * clearContainer empties the whole registry. loadBundle does nothing in this class.
 */
package com.facebook.react.bridge;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.drn.api.RNContainer;
import com.facebook.react.runtime.JSBundleLoadCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ReactApplicationContext extends ReactContext {

  /**
   * Containers are held through weak references, so the map does not keep them alive, and a lookup
   * can yield null once a container has been collected. The concurrent map lets attach, clear and
   * resolve run on different threads.
   */
  private final ConcurrentHashMap<Integer, WeakReference<RNContainer>> mContainerMap = new ConcurrentHashMap<>();

  public ReactApplicationContext(Context context) {
    // Passing the application context keeps any Activity the caller hands in from being held by
    // the base context.
    super(context.getApplicationContext());
  }

  public void attachContainer(int containerId, RNContainer rnContainer) {
    // Attaching an id that is already present replaces its earlier entry.
    mContainerMap.put(containerId, new WeakReference<>(rnContainer));
  }

  public void clearContainer() {
    mContainerMap.clear();
  }

  @Nullable
  public RNContainer resolveContainer(int containerId) {
    try {
      if (mContainerMap.containsKey(containerId)) {
        // Any exception between the containsKey check and this read, such as an entry cleared in
        // between, is swallowed below and ends in null.
        return mContainerMap.get(containerId).get();
      } else {
        // Fall back to the only attached container, if there is exactly one
        if (mContainerMap.size() == 1 && mContainerMap.elements().hasMoreElements()) {
          return mContainerMap.elements().nextElement().get();
        }
      }
    } catch (Exception e) {
      //Ignore
    }
    return null;
  }

  /**
   * Has an empty body here, so the loader is not used and the callback is never invoked.
   */
  public void loadBundle(JSBundleLoader loader, JSBundleLoadCallback callback) {
  }
}
