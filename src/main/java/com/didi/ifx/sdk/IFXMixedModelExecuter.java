/*
 * Groups up to maxModelCount IFXModelManager instances under string tags and reports on them as
 * one unit. The token and the authorization check count only when exactly maxModelCount models are
 * registered and all of them are authorized; inference reports are routed to the manager of the
 * given tag. releaseExecuter clears and drops the map, after which adding and reporting return
 * early.
 */
package com.didi.ifx.sdk;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Random;

public class IFXMixedModelExecuter {
    public HashMap<String, IFXModelManager> relatedModels = new HashMap<String, IFXModelManager>();
    public final int maxModelCount;

    public IFXMixedModelExecuter(int maxModelCount) {
        this.maxModelCount = maxModelCount;
    }

    public synchronized boolean addRelatedModel(String modelTag, IFXModelManager modelManager) {
        if (modelTag == null || modelTag.isEmpty() || modelManager == null) {
            return false;
        }
        if (relatedModels == null) {
            return false;
        }
        // The limit is checked before put, so once full even re-adding an existing tag is refused;
        // below the limit, an existing tag is replaced without growing the map.
        if (relatedModels.size() >= maxModelCount) {
            return false;
        }
        relatedModels.put(modelTag, modelManager);
        return true;
    }

    @Keep
    public long getAuthToken() {
        if (relatedModels.isEmpty() || relatedModels.size() != maxModelCount) {
            return 0L;
        }
        boolean success = true;
        for (IFXModelManager modelManager : relatedModels.values()) {
            if (!modelManager.authorized) {
                success = false;
                break;
            }
        }

        long timestamp = System.currentTimeMillis() ^ 0xb51bd2c291L;
        int flag = 67;

        if (!success) {
            flag = new Random().nextInt(100);
            if (flag == 67 || flag == 100) {
                flag -= 1;
            }
        }

        // Multiplying by 100 and adding flag puts flag in the last two decimal digits: timestamp 5
        // with flag 67 gives 567, before the XOR and the two-bit shift, which multiplies by four.
        long token = timestamp * 100L + flag;
        return (token ^ 0x3bb27531201fL) << 2;
    }

    @Keep
    public void omegaReportInference(String modelTag, long tictoc) {
        if (relatedModels == null) {
            return;
        }

        if (!relatedModels.containsKey(modelTag)) {
            return;
        }

        IFXModelManager modelManager = relatedModels.get(modelTag);
        if (modelManager == null) {
            return;
        }

        modelManager.omegaReportInference(tictoc);
    }

    public boolean isModelsAuthorized() {
        if (relatedModels.isEmpty() || relatedModels.size() != maxModelCount) {
            return false;
        }
        for (IFXModelManager modelManager : relatedModels.values()) {
            if (!modelManager.authorized) {
                return false;
            }
        }
        return true;
    }

    public void releaseExecuter() {
        if (relatedModels != null) {
            relatedModels.clear();
            relatedModels = null;
        }
    }
}
