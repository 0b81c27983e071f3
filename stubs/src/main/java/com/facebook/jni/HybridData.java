// Stand-in for fbjni's com.facebook.jni.HybridData (the served class loads its native library when it loads,
// which can't run here): the handle a Java object keeps on its native half. Nothing native exists here, so
// it holds nothing; the app only creates it and hands it back.
package com.facebook.jni;

public class HybridData {
}
