// Stands in for React Native's @ReactPropGroup (no JavaScript engine runs here): marks a view manager setter for a group of props.
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactPropGroup {
  String[] names();

  float defaultFloat() default 0f;
}
