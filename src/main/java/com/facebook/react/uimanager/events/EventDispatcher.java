// Stands in for React Native's EventDispatcher (no JavaScript engine runs here): sends view events to JS.
package com.facebook.react.uimanager.events;

public interface EventDispatcher {
  void dispatchEvent(Event event);

  void dispatchAllEvents();
}
