package com.didi.hawiinav.swig;

/**
 * The experiment of an Apollo toggle as the engine reads it (SWIG director in the native build);
 * subclasses look the parameters up. The base answers every lookup with the default.
 */
public class ApolloExperiment {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ApolloExperiment(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public ApolloExperiment() {
    this(0, false);
  }

  public static long getCPtr(ApolloExperiment obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public int getParam(byte[] key, int defaultValue) {
    return defaultValue;
  }

  public float getParam(byte[] key, float defaultValue) {
    return defaultValue;
  }

  public String getParam(byte[] key, String defaultValue) {
    return defaultValue;
  }
}
