package com.didi.map.flow.scene.global;

/**
 * Supplies the business id and the map access key of the business. The main page scene logs the
 * id on enter.
 */
public interface IBizIdGetter {
    int getBizId();

    String getAcckey();

    /** Business type the map services are told; 0 where a business sets none. */
    default int getMapBizType() {
        return 0;
    }
}
