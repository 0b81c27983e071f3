// Stands in for React Native's ViewManager (no JavaScript engine runs here): the native module that creates
// and updates one kind of view for JS. No JS engine runs here; the app's own code calls these methods.
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReadableArray;
import java.util.Map;

public abstract class ViewManager<T extends View, C> implements NativeModule {

  @Override
  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  /** Creates a view and wires its event emitters, as the UI manager does. */
  public T createView(int reactTag, ThemedReactContext reactContext) {
    return createViewInstance(reactTag, reactContext, null, null);
  }

  /**
   * Creates a view with its initial props and state; subclasses that read the initial props
   * override this and call super.
   */
  protected T createViewInstance(
      int reactTag,
      ThemedReactContext reactContext,
      ReactStylesDiffMap initialProps,
      StateWrapper stateWrapper) {
    T view = createViewInstance(reactContext);
    view.setId(reactTag);
    addEventEmitters(reactContext, view);
    return view;
  }

  protected void addEventEmitters(ThemedReactContext reactContext, T view) {}

  public void onDropViewInstance(T view) {}

  protected void onAfterUpdateTransaction(T view) {}

  protected ViewManagerDelegate<T> getDelegate() {
    return null;
  }

  /** Applies one prop through the delegate, when there is one. */
  public void updateProperty(T view, String propName, Object value) {
    ViewManagerDelegate<T> delegate = getDelegate();
    if (delegate != null) delegate.setProperty(view, propName, value);
    onAfterUpdateTransaction(view);
  }

  public void receiveCommand(T view, String commandId, ReadableArray args) {
    ViewManagerDelegate<T> delegate = getDelegate();
    if (delegate != null) delegate.receiveCommand(view, commandId, args);
  }

  public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
    return null;
  }

  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    return null;
  }

  public Map<String, Object> getExportedViewConstants() {
    return null;
  }

  public Map<String, Integer> getCommandsMap() {
    return null;
  }

  @Override
  public void initialize() {}

  @Override
  public boolean canOverrideExistingModule() {
    return false;
  }

  @Override
  public void invalidate() {}
}
