/*
 * Handles WeChat SDK callbacks. Responses are ignored, and request types 3 and 4 open the home
 * screen through an implicit intent and then finish the activity that received the callback. Every
 * request type is logged before the switch.
 */
package com.didi.sdk.wechatbase;

import android.app.Activity;
import android.content.Intent;

import com.didi.sdk.apm.SystemUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class MiniProgramHandler implements DiDiWxEventHandler {

    @Override
    public final void onResp(BaseResp resp, Activity convertedActivity) {

    }

    @Override
    public final void onReq(BaseReq req, Activity convertedActivity) {
        SystemUtils.log(6, "WXEntryHandler", "onReq start " + req.getType(), null);
        // Types 3 and 4 take the same path, and all other types do nothing beyond the log line.
        switch (req.getType()){
            case 3: {
                goToMainActivity(convertedActivity);
              }
              break;
            case 4:{
                goToMainActivity(convertedActivity);
            }
            break;
            default:
                break;
        }
    }

    private void goToMainActivity(Activity convertedActivity) {
        // 唤起首页
        Intent launchIntent = new Intent();
        launchIntent.setAction("com.didi.home");
        launchIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The intent names no component, so it is resolved only by its action and the default
        // category.
        convertedActivity.startActivity(launchIntent);
        convertedActivity.finish();
        SystemUtils.log(6, "WXEntryHandler", "onReq start goToMainActivity", null);
    }
}
