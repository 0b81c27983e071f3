package com.zenvinia.sdk.app.scheme.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** WeChat callback job: a "show message from WeChat" request opens its extInfo URI inside the app; other messages are ignored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WxEventHandlerTest {

    @Test
    public void extInfoUriIsOpenedInOwnPackage() {
        Activity entry = Robolectric.buildActivity(Activity.class).setup().get();
        WxEventHandler handler = new WxEventHandler();

        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "kfapp://router/page/order?oid=77";
        handler.onReq(request(new WXMediaMessage(ext)), entry);

        Intent opened = shadowOf(entry).getNextStartedActivity();
        assertEquals("kfapp://router/page/order?oid=77", opened.getDataString());
        assertEquals(entry.getPackageName(), opened.getPackage());

        // a text message, and an app message with no extInfo, open nothing
        handler.onReq(request(new WXMediaMessage(new WXTextObject("hi"))), entry);
        handler.onReq(request(new WXMediaMessage(new WXAppExtendObject())), entry);
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    private static ShowMessageFromWX.Req request(WXMediaMessage message) {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = message;
        return req;
    }
}
