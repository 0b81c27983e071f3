package com.lorretro.commonbiz.util;

import static org.junit.Assert.assertSame;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.zenvinia.sdk.component.express.ExpressShareStore;

import org.junit.After;
import org.junit.Test;

/** Home and sug destination: the stored end point is kept while no destination address is set. */
public class KFCommonMapUtilsTest {

    @After
    public void tearDown() {
        ExpressShareStore.getInstance().setEndRpcPoi(null);
        ExpressShareStore.getInstance().setToAddress(null);
    }

    @Test
    public void endPointKeptWithoutDestinationAddress() {
        RpcPoi end = new RpcPoi();
        end.base_info = new RpcPoiBaseInfo();
        end.base_info.lat = 39.9;
        end.base_info.lng = 116.4;
        ExpressShareStore.getInstance().setEndRpcPoi(end);
        ExpressShareStore.getInstance().setToAddress(null);

        assertSame(end, KFCommonMapUtils.getEndRpcPoi());
    }
}
