package com.didi.safety.onesdk.util;

import android.content.Context;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didichuxing.alphaonesdk.AlphaOnesdk;
import com.didichuxing.alphaonesdk.utils.AFLog;
import com.didichuxing.alphaonesdk.utils.FileUtils;
import com.didichuxing.dfbasesdk.AppContextHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Checks on the algorithm model files that AlphaOnesdk releases from the assets into its private
 * model directory.
 */
public final class ModelUtil {

    private ModelUtil() {
    }

    private static File modelDir(Context context) {
        return context.getDir(AlphaOnesdk.MODEL_FILES_DIR, Context.MODE_PRIVATE);
    }

    /**
     * Describes the model files of the current detect type (exists, size, MD5 and whether it
     * matches) together with the init error code and message, as JSON text.
     */
    public static String getModelInfo(Context context, int code, String msg) {
        JSONObject info = new JSONObject();
        try {
            info.put("code", code);
            info.put("msg", msg);
            AlphaOnesdk sdk = AlphaOnesdk.getInstance();
            JSONArray files = new JSONArray();
            if (sdk.modelFiles != null) {
                File dir = modelDir(context);
                for (int i = 0; i < sdk.modelFiles.length; i++) {
                    File file = new File(dir, sdk.modelFiles[i]);
                    JSONObject item = new JSONObject();
                    item.put("name", sdk.modelFiles[i]);
                    item.put("exists", file.exists());
                    item.put("size", file.length());
                    String md5 = file.exists() ? FileUtils.fileToMD5(file) : null;
                    item.put("md5", md5);
                    if (sdk.modelMd5s != null && i < sdk.modelMd5s.length) {
                        item.put("md5_match", sdk.modelMd5s[i].equals(md5));
                    }
                    files.put(item);
                }
            }
            info.put("files", files);
        } catch (Exception e) {
            AFLog.e(e.getMessage());
        }
        return info.toString();
    }

    /**
     * Deletes model files of the current detect type whose MD5 does not match, so the next init
     * releases them from the assets again.
     */
    public static void checkModelFiles(Context context, BIZ_TYPE bizType) {
        AlphaOnesdk sdk = AlphaOnesdk.getInstance();
        if (sdk.modelFiles == null || sdk.modelMd5s == null) {
            return;
        }
        File dir = modelDir(context);
        for (int i = 0; i < sdk.modelFiles.length && i < sdk.modelMd5s.length; i++) {
            File file = new File(dir, sdk.modelFiles[i]);
            if (file.exists() && !sdk.modelMd5s[i].equals(FileUtils.fileToMD5(file))) {
                AFLog.e("model file damaged, biz=" + bizType + ", file=" + sdk.modelFiles[i]);
                file.delete();
            }
        }
    }

    /** True when the app ships the face attack model files, so they can be loaded. */
    public static boolean isLoadFaceAttackModel() {
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return false;
        }
        try {
            String[] assets = context.getAssets().list("");
            List<String> packaged = assets == null ? null : Arrays.asList(assets);
            List<String> withoutAttack = Arrays.asList(AlphaOnesdk.MODEL_DIFACE_WITHOUT_ATTACK_MODEL_FILES);
            for (String name : AlphaOnesdk.MODEL_DIFACE_FILES) {
                if (!withoutAttack.contains(name) && (packaged == null || !packaged.contains(name))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** True when the face model files are in the app's assets or already in the model directory. */
    public static boolean hasLocalDiFaceModel() {
        return hasLocalModel(AlphaOnesdk.MODEL_DIFACE_WITHOUT_ATTACK_MODEL_FILES);
    }

    /** True when the door-god (OCR) model files are in the app's assets or the model directory. */
    public static boolean hasLocalDoorGodModel() {
        return hasLocalModel(AlphaOnesdk.MODEL_DOORGOD_FILES);
    }

    /** True when the car face model files are in the app's assets or the model directory. */
    public static boolean hasLocalCarFaceModel() {
        return hasLocalModel(AlphaOnesdk.MODEL_CAR_FILES_NEW);
    }

    private static boolean hasLocalModel(String[] names) {
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return false;
        }
        try {
            String[] assets = context.getAssets().list("");
            List<String> packaged = assets == null ? null : Arrays.asList(assets);
            File dir = modelDir(context);
            for (String name : names) {
                File file = new File(dir, name);
                if ((packaged == null || !packaged.contains(name)) && (!file.isFile() || file.length() <= 0)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Names of the model files of a download type (0 face and voiceprint, 1 door god, 4 car
     * face); other types have no fixed file list and give an empty array.
     */
    public static String[] getModelFilesNames(int type) {
        if (type == 0) {
            return AlphaOnesdk.MODEL_DIFACE_FILES;
        } else if (type == 1) {
            return AlphaOnesdk.MODEL_DOORGOD_FILES;
        } else if (type == 4) {
            return AlphaOnesdk.MODEL_CAR_FILES_NEW;
        }
        return new String[0];
    }

    /**
     * Model version a download asks for. None is pinned on the device, so null lets the model
     * config decide.
     */
    public static String getTargetModelVer(int type) {
        return null;
    }
}
