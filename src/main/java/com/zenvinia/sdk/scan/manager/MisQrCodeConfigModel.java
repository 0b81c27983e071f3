/*
 * Config model filled through the BaseObject parse hook, keeping QR activity items in a
 * SparseArray keyed by int.
 */
package com.zenvinia.sdk.scan.manager;

import android.util.SparseArray;

import com.didi.sdk.logging.Logger;
import com.zenvinia.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class MisQrCodeConfigModel extends BaseObject {

    /**
     * SparseArray maps int keys to items without boxing them into Integer objects.
     */
    public SparseArray<MisQrCodeItemModel> sparseArray = new SparseArray<>();

    @Override
    public void parse(JSONObject jsonObject) {
        Logger logger = QrCodeScanOperationManager.logger;
        QrCodeScanOperationManager.SingletonHolder.instance.getClass();
    }

}
