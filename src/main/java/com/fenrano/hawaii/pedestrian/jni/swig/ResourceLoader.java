/*
 * Java side of a native resource loader that native code can call back into. The no-arg
 * constructor creates the native object and connects it to this Java object, so a subclass can
 * override the load methods. Each load method calls the plain native entry when the object is
 * exactly ResourceLoader, and an explicit entry that runs the native base implementation for a
 * subclass. Every returned Bitmap is wrapped with ownership true.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class ResourceLoader {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ResourceLoader(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ResourceLoader obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_ResourceLoader(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Bitmap loadBitmap(String utf8Path) {
    return new Bitmap((getClass() == ResourceLoader.class) ? PedestrianNaviJNI.ResourceLoader_loadBitmap__SWIG_0(swigCPtr, this, utf8Path) : PedestrianNaviJNI.ResourceLoader_loadBitmapSwigExplicitResourceLoader__SWIG_0(swigCPtr, this, utf8Path), true);
  }

  public Bitmap loadBitmapByKey(String key) {
    return new Bitmap((getClass() == ResourceLoader.class) ? PedestrianNaviJNI.ResourceLoader_loadBitmapByKey(swigCPtr, this, key) : PedestrianNaviJNI.ResourceLoader_loadBitmapByKeySwigExplicitResourceLoader(swigCPtr, this, key), true);
  }

  public void swigDirectorDisconnect() {
    // Drops ownership before delete, so delete only zeroes the pointer and the native object is
    // not freed from Java.
    swigCMemOwn = false;
    delete();
  }

  /**
   * Keeps the Java ownership flag and the native ownership state in step.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    PedestrianNaviJNI.ResourceLoader_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    PedestrianNaviJNI.ResourceLoader_change_ownership(this, swigCPtr, true);
  }

  public Bitmap loadBitmap(String path, BitmapContentList out) {
    return new Bitmap((getClass() == ResourceLoader.class) ? PedestrianNaviJNI.ResourceLoader_loadBitmap__SWIG_1(swigCPtr, this, path, BitmapContentList.getCPtr(out), out) : PedestrianNaviJNI.ResourceLoader_loadBitmapSwigExplicitResourceLoader__SWIG_1(swigCPtr, this, path, BitmapContentList.getCPtr(out), out), true);
  }

  public ResourceLoader() {
    this(PedestrianNaviJNI.new_ResourceLoader(), true);
    // Connects the native object to this Java instance so that native calls reach any overriding
    // methods; it runs after this() because it needs the stored pointer and flag.
    PedestrianNaviJNI.ResourceLoader_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
