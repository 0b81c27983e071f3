package com.didi.hawiinav.swig;

/**
 * An Apollo toggle as the engine reads it (SWIG director in the native build); subclasses wrap the
 * app's toggle. The base is off and has no experiment.
 */
public class ApolloToggle {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ApolloToggle(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public ApolloToggle() {
    this(0, false);
  }

  public static long getCPtr(ApolloToggle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public boolean allow() {
    return false;
  }

  public ApolloExperiment getExperiment() {
    return null;
  }
}
