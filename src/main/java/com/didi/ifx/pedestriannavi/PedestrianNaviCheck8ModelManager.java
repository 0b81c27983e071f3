/*
 * Model manager whose loading from a path or from memory, and whose release, are native methods in
 * the pedestriannavi library loaded at class initialisation. If the library is absent the failure
 * is only logged, and the native methods then throw UnsatisfiedLinkError when called.
 */
package com.didi.ifx.pedestriannavi;

import android.content.Context;

import com.didi.ifx.sdk.IFXModelManager;

import java.util.logging.Logger;

public class PedestrianNaviCheck8ModelManager extends IFXModelManager {

    public static final Logger logger = Logger.getLogger("PedestrianNaviCheck8ModelManager");
    // 加载 native 库
    static{
        try {
            System.loadLibrary("pedestriannavi");
            logger.info("libpedestriannavi.so load success");
        } catch(UnsatisfiedLinkError e) {
            logger.info("libpedestriannavi.so not found");
        }
    }

    public PedestrianNaviCheck8ModelManager(Context context) {
        super(context);
    }

    // 模型加载与释放的接口
    public native boolean loadModelFromPath(String modelPath);
    public native boolean loadModelFromMem(byte[] modelContent, int modelSize);
    public native void releaseModel();


}
