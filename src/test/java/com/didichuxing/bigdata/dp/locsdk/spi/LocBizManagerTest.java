package com.didichuxing.bigdata.dp.locsdk.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * Location SPI job: the host's product id is handed to locating as a one-entry list (none when unset); network union
 * locating stays forbidden while the remote switch has not allowed it, whatever the business sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocBizManagerTest {

    @Test
    public void productIdsAndUnionLocSwitch() {
        LocBizManager biz = LocBizManager.getInstance();
        biz.setProductId(null);
        assertEquals(Collections.emptyList(), biz.getProductIdList());
        biz.setProductId("");
        assertEquals(Collections.emptyList(), biz.getProductIdList());
        biz.setProductId("260");
        List<String> ids = biz.getProductIdList();
        assertEquals(List.of("260"), ids);
        ids.add("x"); // callers get their own copy
        assertEquals(List.of("260"), biz.getProductIdList());

        biz.setBusinessNetUnion(true);
        assertTrue(biz.isForbidNlpUnionLoc()); // Config's remote switch is off
        biz.setBusinessNetUnion(false);
        assertTrue(biz.isForbidNlpUnionLoc());
        biz.setBusinessNetUnion(true);
        biz.setProductId(null);
    }
}
