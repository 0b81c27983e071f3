/*
 * Wraps a native vector of ints behind a pointer, and forwards every operation to a JNI function
 * along with this object. Ownership is set at construction: the two public constructors that take
 * no pointer allocate and own the vector, and delete frees it once and zeroes the pointer.
 */
package com.didi.hawiinav.swig;

public class VectorInt {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public VectorInt(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VectorInt obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_VectorInt(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void add(int x) {
    swig_hawiinav_didiJNI.VectorInt_add(swigCPtr, this, x);
  }

  public long size() {
    return swig_hawiinav_didiJNI.VectorInt_size(swigCPtr, this);
  }

  /**
   * Indices are ints while size and capacity come back as longs, so a caller looping to size()
   * must narrow the bound itself.
   */
  public int get(int i) {
    return swig_hawiinav_didiJNI.VectorInt_get(swigCPtr, this, i);
  }

  public void set(int i, int val) {
    swig_hawiinav_didiJNI.VectorInt_set(swigCPtr, this, i, val);
  }

  public void clear() {
    swig_hawiinav_didiJNI.VectorInt_clear(swigCPtr, this);
  }

  public boolean isEmpty() {
    return swig_hawiinav_didiJNI.VectorInt_isEmpty(swigCPtr, this);
  }

  public VectorInt() {
    this(swig_hawiinav_didiJNI.new_VectorInt__SWIG_0(), true);
  }

  /**
   * Creates a native vector sized by count, owned by this object.
   */
  public VectorInt(long count) {
    this(swig_hawiinav_didiJNI.new_VectorInt__SWIG_1(count), true);
  }

  public void reserve(long n) {
    swig_hawiinav_didiJNI.VectorInt_reserve(swigCPtr, this, n);
  }

  public long capacity() {
    return swig_hawiinav_didiJNI.VectorInt_capacity(swigCPtr, this);
  }

}
