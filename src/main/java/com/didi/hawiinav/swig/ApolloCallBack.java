package com.didi.hawiinav.swig;

/**
 * Java side of the engine's Apollo callback (a SWIG director in the native build): the engine asks
 * getToggle with the key bytes and reads the toggle through ApolloToggle/ApolloExperiment. Without
 * the native director the pointer stays 0.
 */
public class ApolloCallBack {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ApolloCallBack(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public ApolloCallBack() {
    this(0, false);
  }

  public static long getCPtr(ApolloCallBack obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /** The toggle of the given name (key bytes); subclasses answer, the base has none. */
  public ApolloToggle getToggle(byte[] key) {
    return null;
  }
}
