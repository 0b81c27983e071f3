package com.zenvinia.sdk.fusionbridge.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the web bridge's "ShareModule": shares what the page gives (title, content, url) through
 * the system share sheet, e-mail or SMS; the social channels go through the system share sheet too, as
 * no share SDK is here. Answers the page with {"share_result": 0 ok / 2 failed, "channel": name}.
 */
public class ShareModule extends BaseHybridModule {

    public ShareModule(HybridableContainer container) {
        super(container);
    }

    /** Maps a share platform name to the channel name the pages expect. */
    public static String getChannelName(String platformName) {
        if (platformName == null) {
            return "";
        }
        switch (platformName) {
            case "wechat": return "weixin_appmsg";
            case "timeline": return "weixin_timeline";
            default: return platformName;
        }
    }

    public void shareWhatsApp(JSONObject args, CallbackFunction callback) { sendTo(args, callback, "whatsapp", "com.whatsapp"); }
    public void shareFacebook(JSONObject args, CallbackFunction callback) { sendTo(args, callback, "facebook", "com.facebook.katana"); }
    public void shareFBMessenger(JSONObject args, CallbackFunction callback) { sendTo(args, callback, "fb_messenger", "com.facebook.orca"); }
    public void shareTwitter(JSONObject args, CallbackFunction callback) { sendTo(args, callback, "twitter", "com.twitter.android"); }
    public void shareLine(JSONObject args, CallbackFunction callback) { sendTo(args, callback, "line", "jp.naver.line.android"); }
    public void shareWeixinKouling(JSONObject args, CallbackFunction callback) { sendTo(args, callback, "weixin_kouling", "com.tencent.mm"); }
    public void shareWeixinAppmsg(JSONObject args, CallbackFunction callback) { sendTo(args, callback, "weixin_appmsg", "com.tencent.mm"); }
    public void shareWeixinTimeline(JSONObject args, CallbackFunction callback) { sendTo(args, callback, "weixin_timeline", "com.tencent.mm"); }
    public void shareQqAppmsg(JSONObject args, CallbackFunction callback) { sendTo(args, callback, "qq_appmsg", "com.tencent.mobileqq"); }
    public void shareQzone(JSONObject args, CallbackFunction callback) { sendTo(args, callback, "qzone", "com.qzone"); }
    public void shareAlipayLife(JSONObject args, CallbackFunction callback) { sendTo(args, callback, "alipay_life", "com.eg.android.AlipayGphone"); }
    public void shareAlipayFriend(JSONObject args, CallbackFunction callback) { sendTo(args, callback, "alipay_friend", "com.eg.android.AlipayGphone"); }

    public void shareEmail(JSONObject args, CallbackFunction callback) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, args == null ? "" : args.optString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, text(args));
        answer(callback, "email", start(intent));
    }

    public void shareSMS(JSONObject args, CallbackFunction callback) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text(args));
        answer(callback, "sms", start(intent));
    }

    public void openWeiXin(JSONObject args, CallbackFunction callback) {
        Activity activity = getActivity();
        Intent intent = activity == null ? null
                : activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        answer(callback, "weixin", intent != null && start(intent));
    }

    public void launchWeChatMiniApp(JSONObject args, CallbackFunction callback) {
        openWeiXin(args, callback);
    }

    private void sendTo(JSONObject args, CallbackFunction callback, String channel, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text(args));
        Activity activity = getActivity();
        if (activity != null && activity.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
            intent.setPackage(packageName);
        } else {
            intent = Intent.createChooser(intent, null);
        }
        answer(callback, channel, start(intent));
    }

    private boolean start(Intent intent) {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String text(JSONObject args) {
        if (args == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : new String[]{"title", "content", "url"}) {
            String value = args.optString(key);
            if (!TextUtils.isEmpty(value)) {
                if (sb.length() > 0) sb.append('\n');
                sb.append(value);
            }
        }
        return sb.toString();
    }

    private static void answer(CallbackFunction callback, String channel, boolean ok) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("share_result", ok ? 0 : 2);
            result.put("channel", channel);
        } catch (JSONException ignored) {
        }
        callback.a(result);
    }
}
