// Stands in for React Native's EventDispatcher (react-android is not served here): sends view events to JS.
package com.facebook.react.uimanager.events;

public interface EventDispatcher {
  void dispatchEvent(Event event);

  void dispatchAllEvents();
}
