/*
 * Model executer whose inference runs in the pedestriannavi native library, loaded when the class
 * initialises. A missing library is only logged, so the class still loads and a later native call
 * fails with UnsatisfiedLinkError.
 */
package com.didi.ifx.pedestriannavi;

import com.didi.ifx.sdk.IFXModelExecuter;
import com.didi.ifx.sdk.IFXModelManager;

import java.util.logging.Logger;

public class PedestrianNaviCheck8ModelExecuter extends IFXModelExecuter {

    public static final Logger logger = Logger.getLogger("PedestrianNaviCheck8ModelExecute");

    // 加载 native 库
    static{
        try {
            System.loadLibrary("pedestriannavi");
            logger.info("libpedestriannavi.so load success");
        } catch(UnsatisfiedLinkError e) {
            logger.info("libpedestriannavi.so not found");
        }
    }



    public PedestrianNaviCheck8ModelExecuter(IFXModelManager modelManager) {
        super(modelManager);
    }

    public native float[] inference(float[] inputVector, int modelID, int width, int height);


}
