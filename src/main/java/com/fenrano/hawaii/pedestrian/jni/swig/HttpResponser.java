/*
 * Wraps a native response handler; onResult and onFail pass a byte array plus a size or code
 * straight to PedestrianNaviJNI. The class has no director hookup, so overriding these methods in
 * Java does not change what native callers invoke.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class HttpResponser {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public HttpResponser(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(HttpResponser obj) {
    return ((obj == null) ? 0 : obj.swigCPtr);
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        PedestrianNaviJNI.delete_HttpResponser(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  public void finalize() {
    delete();
  }

  public void onFail(byte[] data, int code) {
    PedestrianNaviJNI.HttpResponser_onFail(this.swigCPtr, this, data, code);
  }

  public void onResult(byte[] data, int size) {
    PedestrianNaviJNI.HttpResponser_onResult(this.swigCPtr, this, data, size);
  }

  /**
   * Creates a new native handler owned by this wrapper.
   */
  public HttpResponser() {
    this(PedestrianNaviJNI.new_HttpResponser(), true);
  }

}
