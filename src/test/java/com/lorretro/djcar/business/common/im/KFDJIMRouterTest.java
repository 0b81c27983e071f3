package com.lorretro.djcar.business.common.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.bird.base.QUContext;
import com.didi.bird.base.QUDependency;
import com.didi.bird.base.QURouter;
import com.didi.sdk.app.NimbleApplication;
import com.didi.travel.sdk.core.DTOrderStore;
import com.didi.travel.sdk.core.DTOrderType;
import com.lorretro.djcar.common.travel.model.KFDJBasicData;
import com.lorretro.djcar.common.travel.model.KFDJDriverInfoData;
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel;
import com.lorretro.djcar.common.travel.model.KFDJOrderInfoData;
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** DJ IM routes job: dj/bird/im/open opens the driver chat for the current DJ order; unread_count answers with no count before IM init. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NimbleApplication.class)
public class KFDJIMRouterTest {

    @After
    public void tearDown() {
        DTOrderStore.INSTANCE.clear();
    }

    @Test
    public void openChatWithOrderDriverAndUnreadCount() {
        NimbleApplication app = (NimbleApplication) RuntimeEnvironment.getApplication();
        // the host app's chat page for the IM action
        ComponentName chat = new ComponentName(app, "com.example.ChatActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(IMEngine.ACTION_CHAT_DETAIL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, filter);

        KFDJOrderService.Companion.saveCurOrderId("dj-7");
        KFDJDriverInfoData driver = new KFDJDriverInfoData();
        driver.setDriverId("4242");
        driver.setName("Wang");
        driver.setAvatar("https://img.example/a.png");
        KFDJOrderInfoData info = new KFDJOrderInfoData();
        info.setOid("dj-7");
        KFDJOrderDetailModel detail = new KFDJOrderDetailModel();
        KFDJOrderDetailModel.DataInfo data = new KFDJOrderDetailModel.DataInfo();
        data.setBasicData(new KFDJBasicData(driver, info));
        detail.setData(data);
        DTOrderStore.INSTANCE.putOrderData("dj-7", DTOrderType.ORDER_TYPE_DETAIL, detail);

        KFDJIMBuilder builder = new KFDJIMBuilder();
        builder.injectDependency(new QUDependency() { });
        QURouter<?> router = (QURouter<?>) builder.build(null);

        router.birdCall("kfhxztravel://dj/bird/im/open", null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IMEngine.ACTION_CHAT_DETAIL, started.getAction());
        IMBusinessParam param = started.getParcelableExtra("business_param");
        assertEquals("dj-7", param.getsOrderId());
        assertEquals(4242L, param.getPeerUid());
        assertEquals("Wang", param.getPeerUserName());
        assertEquals("https://img.example/a.png", param.getPeerUserAvatar());

        Bundle[] answer = new Bundle[1];
        QUContext ctx = QUContext.Companion.contextWithParameters(new Bundle());
        ctx.setCallback(b -> { answer[0] = b; return kotlin.Unit.INSTANCE; });
        router.birdCall("kfhxztravel://dj/bird/im/unread_count", ctx);
        assertEquals("", answer[0].getString("bird_call_param_key_im_unread_count"));
        // a url the router does not declare reaches nothing
        answer[0] = null;
        router.birdCall("kfhxztravel://dj/bird/im/other", ctx);
        assertNull(answer[0]);
    }
}
