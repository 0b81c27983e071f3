/*
 * Loads the native alphaonesdk library, copies detection model files from assets into an
 * app-private directory, checks them, and initializes the native model through a process-wide
 * singleton that then forwards image conversion and detection calls to native code. The expected
 * order is getInstance, loadSo to create nativeImpl, preInit to store the config and pick
 * modelFiles/modelMd5s by detect type, then initialize, which checks the files and calls
 * modelInitNew; unInit releases the model and clears config. With downloadModel set, preInit skips
 * asset copying and initialize only checks that files exist in customModelDir. Every native
 * wrapper returns a default (null, 0, 1 or nothing) while nativeImpl is null.
 */
package com.didichuxing.alphaonesdk;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.utils.EventReporter;
import com.didi.tools.ultron.loader.Callback;
import com.didi.tools.ultron.loader.SoLoader;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.alphaonesdk.utils.AFLog;
import com.didichuxing.alphaonesdk.utils.FileUtils;
import com.didichuxing.alphaonesdk.utils.ICrash;
import com.didichuxing.alphaonesdk.utils.IOUtils;
import com.didichuxing.alphaonesdk.utils.LibraryUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * SDK入口
 */
public class AlphaOnesdk {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed instance.
     */
    public static volatile AlphaOnesdk instance = null;

    /**
     * Detect type codes compared against config.getDetectType() in preInit and
     * checkModelFilesExist to choose which model list is used.
     */
    public static final int DETECT_TYPE_FACE = 0;
    public static final int DETECT_TYPE_GOD = 1;
    public static final int DETECT_TYPE_CAR = 2;
    public static final int DETECT_TYPE_BANKCARD = 3;

    public static final int DETECT_TYPE_INTL_GOD = 4;
    public static final int DETECT_TYPE_GOD_OLD = 5;
    public static final int DETECT_TYPE_CAR_NEW = 6;

    /**
     * Passed to Context.getDir, which creates the directory under the app's private data on first
     * use.
     */
    public static final String MODEL_FILES_DIR = "dfalpha_models";
    /**
     * Used for DETECT_TYPE_GOD_OLD; each entry pairs by index with MODEL_DOORGOD_FILES_MD5.
     */
    public static final String[] MODEL_DOORGOD_FILES = {
            "door.detection.all.bin",
            "door.quality.all.bin",
            "door.screen.all.bin",
            "door.car_outlook.all.bin"
    };
    /**
     * Used for DETECT_TYPE_GOD; only the first entry differs from MODEL_DOORGOD_FILES, so the
     * other three digests are shared.
     */
    public static final String[] MODEL_DOORGOD_FILES_NEW = {
            "door_detection_V2.all.bin",
            "door.quality.all.bin",
            "door.screen.all.bin",
            "door.car_outlook.all.bin"
    };

    /**
     * Expected MD5 hex strings in the same order as MODEL_DOORGOD_FILES_NEW, compared with
     * String.equals, so the letter case must match what FileUtils.fileToMD5 returns.
     */
    public static final String[] MODEL_DOORGOD_FILES_NEW_MD5 = {
            "659b83a52626596802554154ce637fac",
            "1b0f9c8e3673b834170fff139a0989d8",
            "8b83194c523af1f29c4affaccad3c1bc",
            "72ecd1b42e2d13a0de195656ad6cb37f"
    };

    public static final String[] MODEL_DOORGOD_FILES_MD5 = {
            "9e86f950c222c211eba1239b9380859a",
            "1b0f9c8e3673b834170fff139a0989d8",
            "8b83194c523af1f29c4affaccad3c1bc",
            "72ecd1b42e2d13a0de195656ad6cb37f"
    };

    /**
     * Face list used when loadFaceAttackModel is true; the first entry is the one left out of
     * MODEL_DIFACE_WITHOUT_ATTACK_MODEL_FILES.
     */
    public static final String[] MODEL_DIFACE_FILES = {
            "sequerence-mobile-model-int8.all.bin",
            "quality.all.bin",
            "landmark.all.bin",
            "eye.all.bin",
            "eye_v2.all.bin",
            "light_detect.all.bin"};

    public static final String[] MODEL_DIFACE_WITHOUT_ATTACK_MODEL_FILES = {
            "quality.all.bin",
            "landmark.all.bin",
            "eye.all.bin",
            "eye_v2.all.bin",
            "light_detect.all.bin"};

    /**
     * Six digests, one per entry of MODEL_DIFACE_FILES in the same order.
     */
    public static final String[] MODEL_DIFACE_FILES_MD5 = {
            "6a71acf144effa056528a1645297ee3c",
            "c930e506ee274fd4dac8b70bdf7d4d8c",
            "9e07fdba6c2511586955da69492d1ccb",
            "ee32287b708f6eda86c06031029826bc",
            "075859841cf0a1b50dad8e4911db4fbd",
            "93ee10c478658d949b621469e015a00e"};

    /**
     * Equals MODEL_DIFACE_FILES_MD5 without its first digest, keeping the index pairing with the
     * shorter file list.
     */
    public static final String[] MODEL_DIFACE_WITHOUT_ATTACK_MODEL_FILES_MD5 = {
            "c930e506ee274fd4dac8b70bdf7d4d8c",
            "9e07fdba6c2511586955da69492d1ccb",
            "ee32287b708f6eda86c06031029826bc",
            "075859841cf0a1b50dad8e4911db4fbd",
            "93ee10c478658d949b621469e015a00e"};


    /**
     * Used for DETECT_TYPE_CAR.
     */
    public static final String[] MODEL_CAR_FILES = {
            "carface_detect_v2_fp16.all.bin",
            "carface_quality_v2_int8.all.bin",
            "carface_screen_v2_int8.all.bin"};

    public static final String[] MODEL_CAR_FILES_MD5 = {
            "0ca13e234aa4dc5dbf2d3180ac2e330c",
            "3256e8dd51798c503e0bca36cb0bf1b3",
            "a95083e41cd97e86cf3ff0ef3a13f0ff"};

    /**
     * Used for DETECT_TYPE_CAR_NEW; the first three files match MODEL_CAR_FILES and a fourth is
     * added.
     */
    public static final String[] MODEL_CAR_FILES_NEW = {
            "carface_detect_v2_fp16.all.bin",
            "carface_quality_v2_int8.all.bin",
            "carface_screen_v2_int8.all.bin",
            "model_0712.all.bin"
    };

    public static final String[] MODEL_CAR_FILES_NEW_MD5 = {
            "0ca13e234aa4dc5dbf2d3180ac2e330c",
            "3256e8dd51798c503e0bca36cb0bf1b3",
            "a95083e41cd97e86cf3ff0ef3a13f0ff",
            "14ee86d13bf3f2317622b431f9ed0d4d"
    };

    /**
     * Bank card detection needs a single model file and digest.
     */
    public static final String[] MODEL_BANKCARD_FILES = {"bank_card_detect_V1_1_fp16.all.bin"};
    public static final String[] MODEL_BANKCARD_FILES_MD5 = {"a4003f537bcfc574cf83750d502492f0"};

    public static final String[] MODEL_INTL_DOORGOD_FILES = {"detect.all.bin", "intl_quality.all.bin"};
    public static final String[] MODEL_INTL_DOORGOD_FILES_MD5 = {"c926e7196486575a7650c8b9a3991110", "5d8e3e4d52c7ccda0c5e0adb22baef53"};

    /**
     * Null until loadSo succeeds; every wrapper method checks it before calling into native code.
     */
    public AlphaOnesdkNative nativeImpl;
    /**
     * Shared by preInit, checkModelFilesExist and verifyModelFiles; verifyModelFiles indexes
     * modelMd5s by the same position, so both arrays must come from one matching pair.
     */
    public String[] modelFiles;
    public String[] modelMd5s;
    /**
     * Set by preInit and cleared by unInit; initialize throws while it is null.
     */
    public OnesdkConfig config;
    /**
     * Becomes true only after modelInitNew returns true, so a later initialize call reports
     * success without initializing again.
     */
    public boolean initialized;
    /**
     * Receives exceptions caught in several wrappers; when null those exceptions are dropped.
     */
    public ICrash crash;
    /**
     * Read only when downloadModel is true.
     */
    public String customModelDir;
    /**
     * Switches preInit and initialize between the asset-copy path and the external-directory path.
     */
    public boolean downloadModel = false;

    /**
     * Chooses the face model list and is passed to modelInitNew as 1 or 0; it must be set before
     * preInit for the list choice to take effect.
     */
    public boolean loadFaceAttackModel = true;

    /**
     * Set on the first successful library load whatever the callback's flag says, so the fast
     * malloc choice made then is never revisited.
     */
    public boolean fastMallocInitialized = false;

    /**
     * Double-checked locking: the unsynchronized check avoids locking once the instance exists,
     * the second check stops two threads each creating one.
     */
    public static AlphaOnesdk getInstance() {
        if (instance == null) {
            synchronized (AlphaOnesdk.class) {
                if (instance == null) {
                    instance = new AlphaOnesdk();
                }
            }
        }

        return instance;
    }

    /**
     * The asset name and the target file name are the same string; an existing file is deleted
     * first so a stale or corrupt copy is replaced.
     */
    public static void copyAssetToFile(Context context, File modelDir, String fileNmae) throws Throwable {
        File file = new File(modelDir, fileNmae);
        if (file.exists()) {
            boolean success = file.delete();
            // If the old file cannot be deleted it is left in place and nothing is copied.
            if (!success) {
                return;
            }
        }

        // Creates the empty target; a failure here also returns silently, while an IOException
        // from it propagates to the caller.
        boolean success = file.createNewFile();
        if (!success) {
            return;
        }

        InputStream is = null;
        FileOutputStream fos = null;

        // Copy failures are only logged, which can leave an empty or partial file; preInit's next
        // MD5 comparison then fails and the copy is retried, and verifyModelFiles reports the
        // mismatch.
        try {
            is = context.getAssets().open(fileNmae);
            fos = new FileOutputStream(file);

            IOUtils.copy(is, fos);
        } catch (Throwable t) {
            AFLog.e("copy from assets error, msg=" + t.getMessage());
        } finally {
            // Both streams are closed even when opening the asset failed and one of them is still
            // null.
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(fos);
        }
    }

    /**
     * Besides storing the config, sets the context used by LibraryUtils before any model handling.
     */
    public void preInit(OnesdkConfig config) {
        this.config = config;
        LibraryUtils.sContext = config.getAppContext();
        // In download mode this method stops here, leaving modelFiles and modelMd5s untouched;
        // checkModelFilesExist sets modelFiles later.
        if (!downloadModel) {

            if (this.config == null) {
                throw new RuntimeException("preInit must be called firstly!!!");
            }

            // Example: detect type 2 selects the three car files and their three digests; if only
            // the second file's digest differs, only that file is copied again.
            if (this.config.getDetectType() == DETECT_TYPE_GOD) {
                modelFiles = MODEL_DOORGOD_FILES_NEW;
                modelMd5s = MODEL_DOORGOD_FILES_NEW_MD5;
            } else if (this.config.getDetectType() == DETECT_TYPE_CAR) {
                modelFiles = MODEL_CAR_FILES;
                modelMd5s = MODEL_CAR_FILES_MD5;
            } else if (this.config.getDetectType() == DETECT_TYPE_FACE) {
                if (loadFaceAttackModel) {
                    modelFiles = MODEL_DIFACE_FILES;
                    modelMd5s = MODEL_DIFACE_FILES_MD5;
                } else {
                    modelFiles = MODEL_DIFACE_WITHOUT_ATTACK_MODEL_FILES;
                    modelMd5s = MODEL_DIFACE_WITHOUT_ATTACK_MODEL_FILES_MD5;
                }
            } else if (this.config.getDetectType() == DETECT_TYPE_BANKCARD) {
                modelFiles = MODEL_BANKCARD_FILES;
                modelMd5s = MODEL_BANKCARD_FILES_MD5;
            } else if (this.config.getDetectType() == DETECT_TYPE_GOD_OLD) {
                modelFiles = MODEL_DOORGOD_FILES;
                modelMd5s = MODEL_DOORGOD_FILES_MD5;
            } else if (this.config.getDetectType() == DETECT_TYPE_INTL_GOD) {
                modelFiles = MODEL_INTL_DOORGOD_FILES;
                modelMd5s = MODEL_INTL_DOORGOD_FILES_MD5;
            } else if (this.config.getDetectType() == DETECT_TYPE_CAR_NEW) {
                modelFiles = MODEL_CAR_FILES_NEW;
                modelMd5s = MODEL_CAR_FILES_NEW_MD5;
            } else {
                // An unknown type leaves the previous lists in place, which are null on a first
                // call; initialize then fails inside verifyModelFiles and reports it through the
                // catch as a failed result.
                AFLog.e("参数异常");
                return;
            }

            Context context = this.config.getAppContext();

            // Creates the directory if it does not yet exist.
            File modelDir = context.getDir(MODEL_FILES_DIR, Context.MODE_PRIVATE);

            try {
                // Any exception stops the loop, so later files in the list are not checked here;
                // the error is only logged and initialize's MD5 check catches what is left wrong.
                for (int i = 0; i < modelFiles.length; i++) {
                    String filename = modelFiles[i];
                    File tmp = new File(modelDir, filename);
                    String modelMd5 = modelMd5s[i];
                    AFLog.v("robin", "model  MD5 " + FileUtils.fileToMD5(tmp));
                    // The existence check runs first, so no digest is computed for a missing file.
                    if (!tmp.exists() || !modelMd5.equals(FileUtils.fileToMD5(tmp))) {
                        AFLog.v("start release " + filename + " to " + modelDir);
                        copyAssetToFile(this.config.getAppContext(), modelDir, filename);
                        AFLog.v("release " + filename + " done.");
                    }
                }
            } catch (Throwable t) {
                AFLog.e(t.getMessage());
            }

        }
    }

    public void setCrash(ICrash crash) {
        this.crash = crash;
    }

    public void setLoadFaceAttackModel(boolean loadFaceAttackModel) {
        this.loadFaceAttackModel = loadFaceAttackModel;
    }

    /**
     * Reports through the callback on the calling thread rather than returning a value; threadNum
     * is passed straight to the native model init.
     */
    public void initialize(final IInitCallback callback, int threadNum) {
        if (this.config == null) {
            throw new RuntimeException("preInit must be called firstly!!!");
        }
        if (!initialized) {

            // Download mode checks only that each file exists and is non-empty; no MD5 comparison
            // is done on customModelDir.
            if (downloadModel) {
                if (nativeImpl == null) {
                    notifyResult(callback, IInitCallback.CODE_FAILED, "so not loaded");
                    return;
                }
                try {
                    if ((!TextUtils.isEmpty(customModelDir)) && checkModelFilesExist(new File(customModelDir))) {
                        // The face attack flag is passed as 1 for true and 0 for false.
                        if (nativeImpl.modelInitNew(customModelDir, threadNum, this.loadFaceAttackModel ? 1 : 0)) {
                            initialized = true;
                            notifyResult(callback, IInitCallback.CODE_SUCCESS, "success");
                        } else {
                            notifyResult(callback, IInitCallback.CODE_FAILED, "failed with modelInit");
                        }
                    } else {
                        notifyResult(callback, IInitCallback.CODE_FAILED, "model files verify failed");
                    }
                } catch (Throwable t) {
                    notifyResult(callback, IInitCallback.CODE_FAILED, "failed with exception: " + t.getMessage());
                }
            } else {
                if (nativeImpl == null) {
                    notifyResult(callback, IInitCallback.CODE_FAILED, "so not loaded");
                    return;
                }
                // Asset mode checks every file's MD5 against modelMd5s before loading, using the
                // lists preInit selected.
                try {
                    Context context = this.config.getAppContext();
                    File modelDir = context.getDir(MODEL_FILES_DIR, Context.MODE_PRIVATE);
                    AFLog.v("robin", modelDir.getPath());
                    if (!verifyModelFiles(modelDir)) {
                        notifyResult(callback, IInitCallback.CODE_FAILED, "model files verify failed");
                        return;
                    }
                    if (nativeImpl.modelInitNew(modelDir.getPath(), threadNum, this.loadFaceAttackModel ? 1 : 0)) {
                        initialized = true;
                        notifyResult(callback, IInitCallback.CODE_SUCCESS, "success");
                    } else {
                        notifyResult(callback, IInitCallback.CODE_FAILED, "failed with modelInit");
                    }
                } catch (Throwable t) {
                    notifyResult(callback, IInitCallback.CODE_FAILED, "failed with exception: " + t.getMessage());
                }
            }
        } else {
            // Already initialized: reports success with an empty message and does not call native
            // init again.
            notifyResult(callback, IInitCallback.CODE_SUCCESS, "");
        }
    }

    public void setDownloadModel(boolean downloadModel) {
        this.downloadModel = downloadModel;
    }

    /**
     * Overwrites the shared modelFiles field with the list for the current detect type and flag.
     * Unknown types match no branch, so whatever list was last assigned
     * gets checked. If none was, modelFiles is null and the loop throws.
     */
    public boolean checkModelFilesExist(File modelDir) {

        if (this.config.getDetectType() == DETECT_TYPE_FACE) {
            if (loadFaceAttackModel) {
                modelFiles = MODEL_DIFACE_FILES;
            } else {
                modelFiles = MODEL_DIFACE_WITHOUT_ATTACK_MODEL_FILES;
            }
        } else if (this.config.getDetectType() == DETECT_TYPE_GOD) {
            modelFiles = MODEL_DOORGOD_FILES_NEW;
        } else if (this.config.getDetectType() == DETECT_TYPE_CAR) {
            modelFiles = MODEL_CAR_FILES;
        } else if (this.config.getDetectType() == DETECT_TYPE_GOD_OLD) {
            modelFiles = MODEL_DOORGOD_FILES;
        } else if (this.config.getDetectType() == DETECT_TYPE_INTL_GOD) {
            modelFiles = MODEL_INTL_DOORGOD_FILES;
        } else if (this.config.getDetectType() == DETECT_TYPE_CAR_NEW) {
            modelFiles = MODEL_CAR_FILES_NEW;
        } else if (this.config.getDetectType() == DETECT_TYPE_BANKCARD) {
            modelFiles = MODEL_BANKCARD_FILES;
        }

        for (int i = 0; i < modelFiles.length; i++) {
            String filename = modelFiles[i];
            File tmp = new File(modelDir, filename);
            if ((!tmp.isFile()) || (tmp.length() <= 0)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Compares each file's digest with the expected one at the same index and stops at the first
     * mismatch, e.g. if the second of three differs the third is never hashed.
     */
    public boolean verifyModelFiles(File modelDir) {
        boolean isCheckOk = true;
        for (int i = 0; i < modelFiles.length; i++) {
            String filename = modelFiles[i];
            File tmp = new File(modelDir, filename);
            String realMd5 = FileUtils.fileToMD5(tmp);
            String expectedMd5 = modelMd5s[i];
            if (!expectedMd5.equals(realMd5)) {
                AFLog.e("robin " + filename + " failed, realMd5=" + realMd5 + ", expectedMd5="
                        + expectedMd5);
                isCheckOk = false;
                break;
            }
        }

        return isCheckOk;
    }

    /**
     * A null callback is allowed and the result is then discarded.
     */
    public static void notifyResult(IInitCallback callback, int code, String message) {
        if (callback != null) {
            callback.onResult(code, message);
        }
    }

    public boolean isDownloadModel() {
        return downloadModel;
    }

    /**
     * Forwards to convertRGBAtoNV21; with no library loaded it returns null instead of an NV21
     * buffer.
     */
    public byte[] convertRGBAtoYUV(byte[] rgba, int width, int height) {
        if (nativeImpl == null) {
            return null;
        }
        return nativeImpl.convertRGBAtoNV21(rgba, width, height);
    }

    /**
     * The native call takes mirror before rotateRGBOrder, the reverse of this method's parameter
     * order; returns 0 if the library is missing or the native call throws.
     */
    public int yuv2rgba(byte[] yuv, int width, int height, byte[] rgba, int rotateRGBOrder, boolean mirror) {
        if (nativeImpl == null) {
            return 0;
        }
        try {
            return nativeImpl.yuv2rgba(yuv, width, height, rgba, mirror, rotateRGBOrder);
        } catch (Throwable t) {
            throwable(t);
        }
        return 0;
    }

    /**
     * The callback must be non-null; if the library is already loaded it gets onSuccess at once
     * and nothing is loaded again.
     */
    public void loadSo(Context context, ILoadSoCallback callback) {
        if (nativeImpl != null) {
            callback.onSuccess();
            return;
        }

        if (callback.isLoadRemote()) {
            try {
                // Loads asynchronously, so this method returns before either callback method runs;
                // errors thrown synchronously by the call go to onFail instead.
                SoLoader.loadLibraryRemoteAsync("alphaonesdk", new Callback() {
                    @Override
                    public void onSuccess() {
                        boolean enableIfxFastMallocV2 = callback.isEnableIfxFastMallocV2();

                        // nativeImpl is assigned before onSuccess so the callback can already use
                        // the wrapper methods.
                        nativeImpl = new AlphaOnesdkNative();
                        if (!fastMallocInitialized) {
                            fastMallocInitialized = true;
                            if (enableIfxFastMallocV2) {
                                nativeImpl.enableFastMallocV2();
                            }
                        }

                        callback.onSuccess();

                    }

                    @Override
                    public void onFailure(@NonNull Throwable throwable) {
                        String errorTxt = "SoLoader.loadLibraryRemoteAsync:" + throwable;
                        callback.onFail(errorTxt);
                    }
                });
            } catch (Throwable t) {
                String errorTxt = "SoLoader.loadLibraryRemoteAsync:" + t;
                callback.onFail(errorTxt);
            }
        } else {
            StringBuilder warningTxt = new StringBuilder();
            warningTxt.append("loadLibrary(), System.loadLibrary:");
            String errorTxt = null;
            try {
                // A failure here is not final; its message is kept and the fallback below is
                // tried.
                System.loadLibrary("alphaonesdk");
            } catch (Throwable t) {
                warningTxt.append(t);
                // falls back to loading the library directly from the app's native library dir
                boolean loaded = false;
                try {
                    String libDir = context.getApplicationInfo().nativeLibraryDir;
                    if (!TextUtils.isEmpty(libDir)) {
                        String libPath = libDir + File.separator + "libalphaonesdk.so";
                        File libFile = new File(libPath);
                        if (libFile.exists()) {
                            System.load(libPath);
                            // Reports the successful fallback as an event tagged so_load.
                            EventReporter.trackError("so_load", new StringBuffer()
                                    .append("lib").append(libPath).append(".so").toString(), "");
                            loaded = true;
                        } else {
                            warningTxt.append(", file not exists:");
                            warningTxt.append(libFile.getAbsolutePath());
                        }
                    } else {
                        warningTxt.append(", context.getApplicationInfo().nativeLibraryDir=");
                        warningTxt.append(libDir);
                    }
                } catch (Throwable t2) {
                    warningTxt.append(", System.load:");
                    warningTxt.append(t2);
                }
                // errorTxt stays null whenever either the normal load or the fallback succeeded.
                if (!loaded) {
                    errorTxt = warningTxt.toString();
                }
            }

            // Creates nativeImpl and applies the fast malloc choice exactly as the remote path
            // does.
            if (TextUtils.isEmpty(errorTxt)) {
                boolean enableIfxFastMallocV2 = callback.isEnableIfxFastMallocV2();

                nativeImpl = new AlphaOnesdkNative();
                if (!fastMallocInitialized) {
                    fastMallocInitialized = true;
                    if (enableIfxFastMallocV2) {
                        nativeImpl.enableFastMallocV2();
                    }
                }

                callback.onSuccess();
            } else {
                callback.onFail(errorTxt);
            }
        }
    }

    /**
     * The following image wrappers do not catch native exceptions; those propagate to the caller.
     */
    public void resizeNV21(byte[] yuv, int srcWidth, int srcHeight, byte[] yuvNew, int dstWidth, int dstHeight) {
        if (nativeImpl == null) {
            return;
        }
        nativeImpl.resizeNV21(yuv, srcWidth, srcHeight, yuvNew, dstWidth, dstHeight);
    }

    public void rotateNV21(byte[] nv21, int w, int h, byte[] nv21Dst, int orientation) {
        if (nativeImpl == null) {
            return;
        }
        nativeImpl.rotateNV21(nv21, w, h, nv21Dst, orientation);
    }

    public void rgbaToNV21(byte[] rgba, int width, int height, byte[] nv21) {
        if (nativeImpl == null) {
            return;
        }
        nativeImpl.rgbaToNV21(rgba, width, height, nv21);
    }

    public void convertNV21ToNV12(byte[] yuv, int width, int height, byte[] uvDst) {
        if (nativeImpl == null) {
            return;
        }
        nativeImpl.convertNV21ToNV12(yuv, width, height, uvDst);
    }

    public void mirrorNV21(byte[] yuv, int width, int height, byte[] yuvNew) {
        if (nativeImpl == null) {
            return;
        }
        nativeImpl.mirrorNV21(yuv, width, height, yuvNew);
    }

    public void RGBAtoNV21AndScale(byte[] rgba, int rgbaWidth, int rgbaHeight, byte[] nv21,
                                   int nv21Width, int nv21Height) {
        if (nativeImpl == null) {
            return;
        }
        nativeImpl.RGBAtoNV21AndScale(rgba, rgbaWidth, rgbaHeight, nv21, nv21Width, nv21Height);
    }

    public void RGBAtoNV21AndRotateAndScale(byte[] rgba, int rgbaWidth, int rgbaHeight, byte[] nv21,
                                            int nv21Width, int nv21Height, int orientation) {
        if (nativeImpl == null) {
            return;
        }
        nativeImpl.RGBAtoNV21AndRotateAndScale(rgba, rgbaWidth, rgbaHeight, nv21, nv21Width,
                nv21Height, orientation);
    }

    /**
     * Releases the native model only if it was initialized, but always clears config, so preInit
     * must run again before initialize; nativeImpl is kept, so loadSo is not needed again.
     */
    public void unInit() {
        if (initialized) {
            if (nativeImpl != null) {
                nativeImpl.modelUnInit();
            }
            initialized = false;
        }

        config = null;
    }

    public int livenessProcess(int type, int rotation, int faceSize) {
        if (nativeImpl == null) {
            return 0;
        }
        try {
            return nativeImpl.livenessProcess(type, rotation, faceSize);
        } catch (Throwable t) {
            throwable(t);
        }
        return 0;
    }

    /**
     * Returns 1 when the library is not loaded and -1 when the native call throws.
     */
    public int setNewFaceQ(boolean useNewQ, boolean changeThresh) {
        if (nativeImpl == null) {
            return 1;
        }
        try {
            return nativeImpl.setNewFaceQ(useNewQ, changeThresh);
        } catch (Throwable t) {
            return -1;
        }
    }

    /**
     * Returns 1 both when the library is not loaded and when the native call throws.
     */
    public int setNewFaceQThresh(boolean loose, float headtilt, float illumination,
                                 float blurness_new, float complete, float headshake,
                                 float shelter_new, float shelter_glass, float eye_close,
                                 float mouth_close, float brow_frown, float mouth_mask) {
        if (nativeImpl == null) {
            return 1;
        }
        try {
            return nativeImpl.setNewFaceQThresh(loose, headtilt, illumination, blurness_new,
                    complete, headshake, shelter_new, shelter_glass, eye_close,
                    mouth_close, brow_frown, mouth_mask);
        } catch (Throwable t) {
            return 1;
        }
    }

    /**
     * Exceptions are reported to the crash handler and not rethrown.
     */
    public void setColorParams(boolean openColorAug, float powUpper, float powLower, float brightnessPara, float pCta) {
        if (nativeImpl == null) {
            return;
        }
        try {
            nativeImpl.setColorParams(openColorAug, powUpper, powLower, brightnessPara, pCta);
        } catch (Throwable t) {
            throwable(t);
        }
    }

    public void setRandomParams(boolean enableOccAndLight, float occFaceRatio, float pOcc, float pLight) {
        if (nativeImpl == null) {
            return;
        }
        try {
            nativeImpl.setRandomParams(enableOccAndLight, occFaceRatio, pOcc, pLight);
        } catch (Throwable t) {
            throwable(t);
        }
    }

    /**
     * Passes zero for the four rectangle edges and for the top extension percentage, so the whole
     * image is given to the native detector.
     */
    public DetectResultBean imageDetect(byte[] rgb, int width, int height, String[] modelFiles, int op) {
        if (nativeImpl == null) {
            return null;
        }
        try {
            return nativeImpl.imageDetect(rgb, width, height, 0, 0, 0, 0, 0, modelFiles, op);
        } catch (Throwable t) {
            throwable(t);
        }
        return null;
    }

    /**
     * Takes one combined size argument instead of width and height; a null rect yields null, and
     * the edges are passed in top, bottom, left, right order.
     */
    public DetectResultBean imageDetect(byte[] rgb, int wxh, int imageType, Rect rect, int topExtPct, String[] modelFiles, int op) {
        if (nativeImpl == null) {
            return null;
        }
        if (rect == null) {
            return null;
        }
        try {
            return nativeImpl.imageDetect(rgb, wxh, imageType, rect.top, rect.bottom, rect.left, rect.right, topExtPct, modelFiles, op);
        } catch (Throwable t) {
            throwable(t);
        }
        return null;
    }

    /**
     * Only forwards to the crash handler; the caller then returns its own default value.
     */
    public void throwable(Throwable throwable) {
        if (crash != null) {
            crash.throwable(throwable);
        }
    }

    public String getCustomModelDir() {
        return customModelDir;
    }

    public void setCustomModelDir(String customModelDir) {
        this.customModelDir = customModelDir;
    }

    public OnesdkConfig getConfig() {
        return config;
    }

    /**
     * Result codes sent through onResult: CODE_SUCCESS or CODE_FAILED, with a message describing
     * the failure.
     */
    public interface IInitCallback {

        void onResult(int code, String message);

        int CODE_SUCCESS = 100000;
        int CODE_FAILED = 100001;
    }

    /**
     * isLoadRemote picks the loading path; isEnableIfxFastMallocV2 is read only right after the
     * first successful load.
     */
    public interface ILoadSoCallback {
        boolean isLoadRemote();

        boolean isEnableIfxFastMallocV2();

        void onSuccess();

        void onFail(String message);
    }
}
