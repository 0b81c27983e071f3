/*
 * Supplies EGL config choosers. The common chooser requests RGBA 8888, depth 24, stencil 8 and ES3
 * rendering, then accepts only configs whose colour sizes match exactly and whose depth and
 * stencil reach the minimum. The shared base does a two-pass eglChooseConfig (count, then fetch)
 * and throws when nothing fits. The MSAA chooser instead asks for one 4-sample config and returns
 * null on failure.
 */
package com.didi.map.turbo.renderView.egl;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class EGLConfigChooserHelper {

  // todo 是否使用固定值
  public final static int CIRCLE_POINT_COUNT = 128;

  /**
   * The depth size is derived from this value: 8 * 3 = 24 bits.
   */
  public static final int mEGLContextClientVersion = 3;

  public static EGLConfigChooser getCommonEglConfigChooser() {

    // Key/value pairs terminated by EGL_NONE, 13 ints in all.
    int[] DEFAULT_CONFIG_ATTR = {EGL10.EGL_RED_SIZE,8,
            EGL10.EGL_GREEN_SIZE,8,
            EGL10.EGL_BLUE_SIZE,8,
            EGL10.EGL_ALPHA_SIZE,8,
            EGL10.EGL_DEPTH_SIZE,8 * mEGLContextClientVersion,
            EGL10.EGL_STENCIL_SIZE,8,
            EGL10.EGL_NONE};

    ComponentSizeChooser chooser = new ComponentSizeChooser();

    // Replace the trailing EGL_NONE with a GLES3 renderable type requirement.
    int[] configSpec = new int[DEFAULT_CONFIG_ATTR.length + 2];
    // Worked: the first 12 ints are copied, then positions 12 and 13 hold the renderable-type pair
    // and position 14 holds EGL_NONE, giving 15 ints.
    System.arraycopy(DEFAULT_CONFIG_ATTR, 0, configSpec, 0, DEFAULT_CONFIG_ATTR.length - 1);
    configSpec[DEFAULT_CONFIG_ATTR.length - 1] = EGL14.EGL_RENDERABLE_TYPE;
    configSpec[DEFAULT_CONFIG_ATTR.length] = EGLExt.EGL_OPENGL_ES3_BIT_KHR;
    configSpec[DEFAULT_CONFIG_ATTR.length + 1] = EGL10.EGL_NONE;
    chooser.configSpec = configSpec;
    // A one-slot buffer that getConfigAttrib reuses for every attribute query.
    chooser.attribValue = new int[1];
    // These must equal the values in configSpec. chooseBestConfig needs exact colour sizes and
    // treats depth (24) and stencil (8) as minimums.
    chooser.redSize = 8;
    chooser.greenSize = 8;
    chooser.blueSize = 8;
    chooser.alphaSize = 8;
    chooser.depthSize = 8 * mEGLContextClientVersion;
    chooser.stencilSize = 8;
    return chooser;
  }

  /**
   * 定制化EglChooser，使用MSAA
   *
   * @return EglChooser
   */
  public static EGLConfigChooser getMSAAEglConfigChooser() {
    return new MJOConfigHelper();
  }

  public static class MJOConfigHelper implements EGLConfigChooser {

    /**
     * Stays 1 until a matching config is found, then becomes 4; it is only used in log messages.
     */
    public int eglSampleSize = 1;

    @Override
    public final EGLConfig chooseConfig(EGL10 theEgl, EGLDisplay theDisplay) {

      // Requests an ES2-renderable RGB config with 24-bit depth, 8-bit stencil and one sample
      // buffer with 4 samples.
      int[] att_list = new int[] {
              EGL14.EGL_LEVEL, 0,
              EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
              EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER,
              EGL10.EGL_RED_SIZE, 8,
              EGL10.EGL_GREEN_SIZE, 8,
              EGL10.EGL_BLUE_SIZE, 8,
              EGL10.EGL_DEPTH_SIZE, 8 * mEGLContextClientVersion,
              EGL10.EGL_STENCIL_SIZE, 8,
              EGL10.EGL_SAMPLE_BUFFERS, 1,
              EGL10.EGL_SAMPLES, 4,
              EGL10.EGL_NONE};

      EGLConfig[] configOutput = new EGLConfig[1];
      int[] iConfig = new int[1];
      // Asks for at most one config; iConfig receives how many were returned.
      theEgl.eglChooseConfig(theDisplay, att_list, configOutput, 1, iConfig);
      // No match returns null instead of throwing, so the caller must handle null.
      if (iConfig[0] == 0) {
        SystemUtils.log(Log.ERROR, "renderView", "error config eglSimpleSize=" + eglSampleSize, null);
        return null;
      } else {
        eglSampleSize = 4;
      }
      SystemUtils.log(Log.ERROR, "renderView", "config eglSimpleSize=" + eglSampleSize, null);
      return configOutput[0];
    }
  }

  public static abstract class BaseConfigChooser implements EGLConfigChooser {

    public int[] configSpec;

    @Override
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
      int[] numConfig = new int[1];
      // The first pass passes a null array and only counts the matches into numConfig.
      if (!egl.eglChooseConfig(display, configSpec, null, 0, numConfig)) {
        throw new IllegalArgumentException("eglChooseConfig failed");
      }
      int configSize = numConfig[0];
      if (configSize <= 0) {
        throw new IllegalArgumentException("No configs match configSpec");
      }

      EGLConfig[] configs = new EGLConfig[configSize];
      // The second pass fills an array sized by that count.
      if (!egl.eglChooseConfig(display, configSpec, configs, configSize, numConfig)) {
        throw new IllegalArgumentException("eglChooseConfig#2 failed");
      }
      // A null from the subclass becomes an exception, so this path never returns null.
      EGLConfig config = chooseBestConfig(egl, display, configs);
      if (config == null) {
        throw new IllegalArgumentException("No config chosen");
      }
      return config;
    }

    public abstract EGLConfig chooseBestConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);
  }

  public static class ComponentSizeChooser extends BaseConfigChooser {

    public int redSize;
    public int greenSize;
    public int blueSize;
    public int alphaSize;
    public int depthSize;
    public int stencilSize;

    public int[] attribValue;

    @Override
    public final EGLConfig chooseBestConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
      // The first config in EGL's order that passes wins. Depth 24, stencil 8 with RGBA 8888 is
      // accepted; RGB 565 or depth 16 is skipped.
      for (EGLConfig config : configs) {
        int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
        int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
        if (d < depthSize || s < stencilSize) {
          continue;
        }

        int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
        int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
        int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
        int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);

        if (r == redSize && g == greenSize && b == blueSize && a == alphaSize) {
          return config;
        }
      }
      return null;
    }

    /**
     * Gives 0 when the query fails, which fails any nonzero minimum or exact size.
     */
    public final int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attr) {
      if (egl.eglGetConfigAttrib(display, config, attr, attribValue)) {
        return attribValue[0];
      }
      return 0;
    }
  }

  public interface EGLConfigChooser {

    /**
     * Choose a configuration from the list.
     *
     * @param egl The EGL10 for the current display.
     * @param display The current display.
     * @return The best matching config chosen, or null if nothing matched.
     */
    EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);

  }

  public static final int DEFAULT_EGL_DEPTH_SIZE = 24;
  public static final int DEFAULT_EGL_STENCIL_SIZE = 8;
}
