package com.facebook.react.runtime;

/** Handles an exception raised inside a React host that no other code caught. */
@SuppressWarnings("all")
public interface ExceptionHandler {
  void handleException(Exception e);
}
