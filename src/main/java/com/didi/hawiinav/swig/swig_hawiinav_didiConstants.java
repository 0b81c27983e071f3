package com.didi.hawiinav.swig;

/**
 * The route-guidance engine's constants: return codes and the sizes of its fixed-length buffers
 * (names, messages, voice texts, per-route ETA slots).
 */
public interface swig_hawiinav_didiConstants {
  public final static int NG_RET_OK = 0;
  public final static int NG_RET_FAIL = -1;
  public final static int RG_MAX_SEGEMENT_ETAS = 32;
  public final static int RG_MAX_SIZE_NAME = 128;
  public final static int RG_MAX_SIZE_ROUTE_NAME = 64;
  public final static int RG_MAX_SIZE_REASON_NAME = 64;
  public final static int RG_MAX_SIZE_MSG = 256;
  public final static int RG_MAX_SIZE_TTS_CONTENT = 512;
  public final static int RG_MAX_SIZE_TO_AI_SERVER = 1024;
  public final static int RG_MAX_SIZE_Traffic_Cause_CONTENT = 1024;
  public final static int RG_MAX_YAW_REASON_EXTRA_SIZE = 256;
  public final static int RG_MAX_YAW_REASON_TOAST_SIZE = 128;
}
