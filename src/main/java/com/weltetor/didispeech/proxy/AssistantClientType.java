// Names the AssistantClient implementation (a class in the factory package) that AssistantCreateProxy builds.
package com.weltetor.didispeech.proxy;

public class AssistantClientType {
  public final String mClassName;

  public AssistantClientType(String className) {
    mClassName = className;
  }
}
