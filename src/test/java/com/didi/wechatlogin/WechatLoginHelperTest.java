package com.didi.wechatlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Third-party login job: WeChat's auth answer reaches the login listener as the auth code, and the entry page closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WechatLoginHelperTest {

    @Test
    public void authCodeFromWeChatReachesTheListener() {
        Activity loginPage = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        WechatLoginHelper helper = new WechatLoginHelper(loginPage, "wx-app-key");
        helper.startLogin2(loginPage, new ThirdPartyLoginListener() {
            @Override
            public void onSuccess(String token, String refresh) {
                results.add(token + "|" + refresh);
            }

            @Override
            public void onFailure(Exception e) {
                results.add("fail " + e.getMessage());
            }
        });

        // WeChat answers through its entry activity, which hands the response to the dispatcher's handler
        Activity wxEntry = Robolectric.buildActivity(Activity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code-77";
        WXEntryDispatcher.getHandler().onResp(resp, wxEntry);

        assertEquals(List.of("auth-code-77|wx-app-key"), results);
        assertTrue(wxEntry.isFinishing());
    }

    @Test
    public void failedSendReachesTheListenerAsFailure() {
        Activity loginPage = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        new WechatLoginHelper(loginPage, "wx-app-key").startLogin2(loginPage, new ThirdPartyLoginListener() {
            @Override
            public void onSuccess(String token, String refresh) {
                results.add(token + "|" + refresh);
            }

            @Override
            public void onFailure(Exception e) {
                results.add("fail");
            }
        });

        // WeChat could not send the auth request: the login must still end
        Activity wxEntry = Robolectric.buildActivity(Activity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        WXEntryDispatcher.getHandler().onResp(resp, wxEntry);

        assertEquals(List.of("fail"), results);
        assertTrue(wxEntry.isFinishing());
    }
}
