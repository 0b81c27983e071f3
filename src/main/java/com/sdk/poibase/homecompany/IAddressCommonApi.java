/*
 * Contract for uploading a batch of address changes, with outcomes arriving through the listener;
 * implementers need to supply only batchUpdate, since the default batchUpdateHcInfo forwards to
 * it.
 */
package com.sdk.poibase.homecompany;

import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;

public interface IAddressCommonApi {

    void batchUpdate(BatchUpdateParam batchUpdateParam, IHttpListener<HttpResultBase> listener);

    /** Same upload as {@link #batchUpdate}, for home, company and favourites. */
    default void batchUpdateHcInfo(BatchUpdateParam batchUpdateParam, IHttpListener<HttpResultBase> listener) {
        batchUpdate(batchUpdateParam, listener);
    }
}
