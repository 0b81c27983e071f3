package com.lorretro.pay.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lorretro.pay.adapter.model.KFPayResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Finance pages job: each page type always reports one result (the build's SDK answers Fail, i.e. 1); an unknown type reports 1 with a message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFFinPayApiAdapterTest {

    @Test
    public void everyPageTypeReportsExactlyOneResult() {
        Application app = RuntimeEnvironment.getApplication();
        List<KFPayResultModel> results = new ArrayList<>();

        KFFinPayApiAdapter.INSTANCE.openFinPayPage(app, "PaymentManage", "tok", results::add);
        KFFinPayApiAdapter.INSTANCE.openFinPayPage(app, "BindCard", "tok", results::add);
        KFFinPayApiAdapter.INSTANCE.openFinPayPage(app, "CardManage", "tok", results::add);
        KFFinPayApiAdapter.INSTANCE.openFinPayPage(app, "Unknown", "tok", results::add);

        assertEquals(results.toString(), 4, results.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(results.toString(), 1, results.get(i).getCode());
        }
        assertEquals(1, results.get(3).getCode());
        assertEquals("未知的类型", results.get(3).getMessage());
    }
}
