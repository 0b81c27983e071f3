/*
 * Holds one EGL display, config and context, plus the window surface that was last made current.
 * eglCreateContext must run first: it initializes the default display, picks a config with the
 * common chooser, creates an ES3 context and leaves nothing current. createSurface wraps a native
 * window, and makeCurrentSurface binds it and records it in surface, which swapBuffer then
 * presents. eglDestroyContext unbinds, destroys the context and terminates the display. All fields
 * are public shared state.
 */
package com.didi.map.turbo.renderView.egl;

import android.opengl.GLES10;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EglHelper {

  /**
   * Sent as the client version when the context is created.
   */
  public static final int mEGLContextClientVersion = 3;

  public EGL10 egl = null;
  public EGLDisplay display = null;
  public EGLSurface surface = null;
  public EGLConfig config = null;
  public EGLContext context = null;

  public EglHelper() {

  }

  /**
   * create Surface with native window.
   *
   * @param nativeWindow native window to create the surface for
   * @return create success return surface, otherwise null
   */
  public EGLSurface createSurface(Object nativeWindow) {
    // Check preconditions.
    if (egl == null || display == null || config == null) {
      // Thrown when eglCreateContext has not run or has failed.
      throw new RuntimeException("egl context not initialized");
    }

    EGLSurface eglSurface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);

    if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
      // The error is read only to log this specific case; reading it also clears EGL's error
      // state.
      if (egl.eglGetError() == EGL10.EGL_BAD_NATIVE_WINDOW) {
        SystemUtils.log(Log.ERROR, "EglHelper", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.", null);
      }
      SystemUtils.log(Log.ERROR, "EglHelper", "eglCreateWindowSurface failed return null.", null);
      return null;
    }
    return eglSurface;
  }

  /**
   * surface to be destroyed
   *
   * @param surface. waiting... be destroyed.
   */
  public void destroySurface(EGLSurface surface) {
    // Binds the surface before destroying it, then clears the recorded surface even if another
    // surface was passed in.
    if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
      egl.eglMakeCurrent(display, surface, surface, context);
      egl.eglDestroySurface(display, surface);
      this.surface = null;
    }
  }

  /**
   * 当EGLContext丢失的时候，再destroy
   *
   * @param surface to be destroyed.
   */
  public void destroySurfaceLostContext(EGLSurface surface) {
    if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
      egl.eglMakeCurrent(display, surface, surface, context);

      // Unbinds right after binding, so nothing is current when the surface is destroyed.
      egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);

      egl.eglDestroySurface(display, surface);
      this.surface = null;
    }
  }

  /**
   * initialize EGLContext and initialize display
   */
  public void eglCreateContext() {
    egl = (EGL10) EGLContext.getEGL();
    display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
    // Check display egl.
    if (display == EGL10.EGL_NO_DISPLAY) {
      throw new RuntimeException("eglGetDisplay failed");
    }

    int[] version = new int[2];
    if (!egl.eglInitialize(display, version)) {
      throw new RuntimeException("eglInitialize failed");
    }

    // Throws IllegalArgumentException when no config matches the common spec.
    config = EGLConfigChooserHelper.getCommonEglConfigChooser().chooseConfig(egl, display);

    // Create EGL context egl.
    final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    int contextAttributes[] = new int[]{EGL_CONTEXT_CLIENT_VERSION, mEGLContextClientVersion, EGL10.EGL_NONE};
    // Created without a share context.
    context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttributes);

    if (context == null || context == EGL10.EGL_NO_CONTEXT) {
      context = null;
      throw new RuntimeException("createContext failed");
    }

    // Leaves nothing current; with surface null, the first makeCurrentSurface always binds a
    // non-null surface.
    surface = null;
    egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
  }

  /**
   * Destroy EGLContext and terminate display
   */
  public void eglDestroyContext() {
    // Unbinds before destroying. Nulling each field makes a repeat call skip those steps, although
    // egl itself is kept.
    if (context != null) {
      egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
      egl.eglDestroyContext(display, context);
      context = null;
    }

    if (display != null) {
      egl.eglTerminate(display);
      display = null;
    }

    SystemUtils.log(Log.INFO, "CCTest", Thread.currentThread().getName() + " , eglDestroyContext", null);
  }

  /**
   * 在渲染的第一帧，先clear该Surface
   *
   * @param surface 待渲染的Surface
   */
  public void firstFrameClearColor(EGLSurface surface) {
    // Binds the surface, clears it to opaque white and presents it at once.
    makeCurrentSurface(surface);
    GLES10.glClearColor(1F, 1F, 1F, 1F);
    GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
    swapBuffer();
  }

  /**
   * 将EGLSurface绑定到EGLContext
   *
   * @param currSurface Surface to bind
   */
  public void makeCurrentSurface(EGLSurface currSurface) {
    // Compared by reference with the surface last recorded. surface is recorded only when
    // eglMakeCurrent succeeds.
    if (surface == currSurface) {
      return;
    }

    // On failure the recorded surface stays the same, so the next call with this surface retries.
    if (!egl.eglMakeCurrent(display, currSurface, currSurface, context)) {
      SystemUtils.log(Log.WARN, "EGLHelper", "eglMakeCurrent failed : " + egl.eglGetError(), null);
      return;
    }
    surface = currSurface;
  }

  public int swapBuffer() {
    // Swaps the recorded surface and returns either EGL_SUCCESS or the EGL error code.
    if (!egl.eglSwapBuffers(display, surface)) {
      return egl.eglGetError();
    }
    return EGL10.EGL_SUCCESS;
  }
}
