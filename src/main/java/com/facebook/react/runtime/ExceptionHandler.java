package com.facebook.react.runtime;

@SuppressWarnings("all")
public interface ExceptionHandler {
}
