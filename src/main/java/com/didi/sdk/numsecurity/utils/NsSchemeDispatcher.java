/*
 * Routes a call request for an order either to a direct dial or to a bind-status check, then hands
 * the stored number to the dialer. It also fetches remote config and rebinds an order to a new
 * phone. dispatchCallForMiddleTelOld and directCall read the order's bind data from BindDataHelper
 * and seed its pre-call map when that map is empty; systemDialOrCall and launchDialForMiddleMode
 * dial the number found there. All state is static, so every caller shares the last-tap timestamp,
 * the gray-release business ids and the base params. rebindNewNumber replaces both cached entries
 * of an order after a successful network bind.
 */
package com.didi.sdk.numsecurity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.Model.NsCall;
import com.didi.sdk.numsecurity.api.Model.NumSecurityParams;
import com.didi.unifylogin.utils.LoginProgressDialog;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.manger.DialogManager;
import com.didi.sdk.numsecurity.manger.NetRequestManager;
import com.didi.sdk.numsecurity.manger.Util;
import com.didi.sdk.numsecurity.net.model.BindRes;
import com.didi.sdk.numsecurity.net.model.ConfigInfo;
import com.didi.sdk.numsecurity.net.model.NsNetConfig;
import com.didi.sdk.numsecurity.net.util.NsNetServiceUtil;
import com.didi.sdk.numsecurity.prefrence.NsPrefrence;
import com.didi.sdk.numsecurity.track.TrackManager;
import com.didi.sdk.numsecurity.view.NsDialog;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;
import com.zenvinia.rider.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class NsSchemeDispatcher {

    public static final String TAG = "NsSchemeDispatcher";
    /**
     * Uptime in ms of the last accepted tap. 0 means no tap yet or a reset, and every call entry
     * point shares it.
     */
    private static long firstClickTime;
    private static HashMap<Integer, Integer> nsTypes = new HashMap<>();
    public static NsNetConfig sNsNetConfig;
    /**
     * Set by the first init to a new NumSecurityParams built from the caller's param.
     */
    public static NumSecurityParams sNsBaseInfo;
    /**
     * Business ids loaded from the toggle. makeCall only ever adds to this set, so an id stays in
     * it for the life of the process.
     */
    private static Set<String> sNewPlanSids = new HashSet<>();

    /**
     * 给外面调用，初始化SDK使用
     *
     * @param ctx   上下文对象
     * @param param 用户自己的参数
     * @param ns    配置信息
     */
    public static void init(@NonNull Context ctx, @NonNull NumSecurityParams param,
                            final NumSecuritySDK.NsConfig ns) {
        // Null input only logs; the earlier base params and config are kept.
        if (ctx != null && param != null) {
            sNsBaseInfo = new NumSecurityParams(param);
            getNewConfig(ctx);
        } else {
            LogUtil.E(TAG, "params can't be null");
        }
    }

    /**
     * 用来更新虚拟号相关配置
     *
     * @param ctx 上下文对象
     */
    public static void init(@NonNull Context ctx) {
        if (ctx == null) {
            LogUtil.E(TAG, "params can't be null");
            return;
        }
        getNewConfig(ctx);
    }

    /**
     * 拉取新的配置数据
     */
    public static void getNewConfig(Context context) {
        RpcService.Callback<String> callBack = new RpcService.Callback<String>() {
            @Override
            public final void onSuccess(String result) {
                try {
                    final ConfigInfo data = new Gson().fromJson(result, ConfigInfo.class);
                    // Only a response whose sequence is 1 is saved, as raw JSON under
                    // KEY_NEW_CONFIG. A null body makes data null, so the field read throws and is
                    // logged below like a parse error.
                    if (data.sequence == 1) {
                        SpUtills.push(SpUtills.KEY_NEW_CONFIG, result, context);
                    }
                } catch (Exception e) {
                    LogUtil.E(e.toString());
                }
            }

            // Network failures are ignored, so any saved config stays as it was.
            @Override
            public final void onFailure(IOException e) {
            }
        };
        NsNetServiceUtil.getNewConfig(context, NsNetServiceUtil.createNewConfigParams(), callBack);
    }




    private static boolean checkParam(NsCall call) {
        // A call is valid only with a nonzero uid and a non-empty token.
        return call.uid != 0 && !TextUtils.isEmpty(call.token);
    }

    public static void makeCall(Context ctx, NsCall ns, NetRequestManager.DialogShowListener listener) {
        // A second tap within 500 ms is dropped before any toggle lookup.
        if (isDoubleClick(ctx)) return;
        // 先找到sid在进行重置操作
        IToggle toggle = Apollo.getToggle("axb_passenger_sid");
        // When the toggle is on, its "sids" parameter is a JSON string holding a "sids" array, and
        // each entry is added to sNewPlanSids. Example: {"sids":["7"]} with a stored business id
        // of "7" routes to resetAndCall, and any other id goes to dispatchCall. A malformed string
        // only logs, and ids added earlier still count.
        if (toggle.allow()) {
            String sids = (String) toggle.getExperiment().getParam("sids", (Object) "");
            if (!TextUtils.isEmpty(sids)) {
                try {
                    JSONObject sidsObj = new JSONObject(sids);
                    JSONArray array = sidsObj.getJSONArray("sids");
                    for (int i = 0; i < array.length(); i++) {
                        String s = array.getString(i);
                        sNewPlanSids.add(s);
                    }
                } catch (Exception e) {
                    LogUtil.E(e.toString());
                }
            }
            // The business id is null when it was never stored; contains then returns false and
            // the normal path is taken.
            String bid = SpUtills.get(SpUtills.KEY_BUSINESS_ID, ctx);
            //命中灰度逻辑
            if (sNewPlanSids.contains(bid)) {
                resetAndCall(ctx, ns, listener);
            }else{
                dispatchCall(ctx, ns, listener);
            }
        } else {
            dispatchCall(ctx, ns, listener);
        }
    }

    /**
     * Lets the caller pick the path directly, without the toggle; the same 500 ms tap guard
     * applies.
     */
    public static void makeCall(Context ctx, NsCall ns, boolean isReset, NetRequestManager.DialogShowListener listener) {
        if (isDoubleClick(ctx)) return;
        //直接重置
        if (isReset) {
            resetAndCall(ctx, ns, listener);
        }else{
            dispatchCall(ctx, ns, listener);
        }
    }

    private static void resetAndCall(Context ctx, NsCall ns, NetRequestManager.DialogShowListener listener) {
        // makeCall has just stamped firstClickTime, and directCall checks it again. Without this
        // reset, that second check would see a gap under 500 ms and drop the call.
        resetDoubleClick();
        directCall(ctx, ns);
    }

    private static void dispatchCall(Context ctx, NsCall ns, NetRequestManager.DialogShowListener listener) {
        // Bind data is keyed by order id. With no entry, or an entry lacking its inner bindData,
        // the call ends silently.
        NsBindData bindData = BindDataHelper.getInstance().getNsBindDatas(ns.oriderId);
        if (bindData == null || bindData.bindData == null) {
            return;
        }
        dispatchCallForMiddleTel(ctx, bindData, ns, listener);
    }

    public static void directCall(Context ctx, NsCall ns) {
        // When directCall is called from outside, this is the tap guard. Through resetAndCall the
        // timestamp was just cleared, so the check passes and re-stamps it.
        if (isDoubleClick(ctx)) return;
        NsBindData bindData = BindDataHelper.getInstance().getNsBindDatas(ns.oriderId);
        if (bindData == null || bindData.bindData == null) {
            return;
        }
        // The pre-call map is seeded only when it is empty, with status 1 and the bind data's tel,
        // encodeData, surplusCnt and callTel. An existing entry, such as one written by
        // rebindNewNumber, is left alone.
        if (BindDataHelper.getInstance().getPreCallMap(bindData.oid) == null) {
            //预存
            String tel = bindData.bindData.tel;
            BindData data = new BindData(1, tel, bindData.bindData.encodeData, bindData.bindData.surplusCnt, bindData.bindData.callTel);
            BindDataHelper.getInstance().putPreCallMap(bindData.oid, data);
        }
        //直呼模式直接拨打
        systemDialOrCall(ctx, ns);
    }


    private static boolean isDoubleClick(Context ctx) {
        // Example: taps at 1000 and 1400 ms drop the second, while taps at 1000 and 1600 ms accept
        // it and store 1600.
        if (firstClickTime > 0 && (SystemClock.uptimeMillis() - firstClickTime) < 500) {
            return true;
        }
        firstClickTime = SystemClock.uptimeMillis();
        return false;
    }

    private static void resetDoubleClick() {
        firstClickTime = 0;
    }


    //=====下面是中号模式特有方法========

    private static void dispatchCallForMiddleTel(final Context ctx, final NsBindData bindData, final NsCall ns,
                                                 final NetRequestManager.DialogShowListener listener) {
        if (ctx == null || bindData == null || bindData.bindData == null || ns == null) {
            return;
        }
        dispatchCallForMiddleTelOld(ctx, bindData, ns, listener);
    }

    private static void dispatchCallForMiddleTelOld(Context ctx, NsBindData bindData, NsCall ns,
                                                    NetRequestManager.DialogShowListener listener) {
        if (ctx == null || bindData == null || bindData.bindData == null || ns == null) {
            return;
        }
        // Seeding here mirrors directCall, so a first call on an order starts with status 1 and
        // dials.
        BindData currentBindData = BindDataHelper.getInstance().getPreCallMap(bindData.oid);
        if (currentBindData == null) {
            //预存
            String tel = bindData.bindData.tel;
            BindData data = new BindData(1, tel, bindData.bindData.encodeData, bindData.bindData.surplusCnt, bindData.bindData.callTel);
            BindDataHelper.getInstance().putPreCallMap(bindData.oid, data);
            currentBindData = data;
        }
        //如果中号服务不可用
        if (currentBindData.status == 0) {    //绑定不成功
            // Once the first-use flag has been cleared (showDialog clears it), a confirm dialog is
            // shown. Before that, the listener is asked to show its own view.
            if (!NsPrefrence.isDriverFirstUse(ctx)) {
                TrackManager.trackEventWithValue("tone_p_x_wfpu_mcall_ck", "", "type", "2", true);
                DialogManager dialogManager = new DialogManager();
                dialogManager.showConfirmPhoneDialog(ctx, bindData, ns);
            } else {

                if (listener != null) {
                    // This path looks up the pre-call map by ns.oriderId, and ctx must be an
                    // Activity because it is cast.
                    BindData bd = BindDataHelper.getInstance().getPreCallMap(ns.oriderId);
                    if (bd == null) {
                        return;
                    }
                    listener.show((Activity) ctx, ns.oriderId, bd.tel, NsConstant.RoleIdentity.DRIVER);
                }
            }
            return;
        }
        // Any status other than 0 counts as usable and dials the stored number. The tracked "type"
        // value, "1" here and "2" above, records which branch ran.
        TrackManager.trackEventWithValue("tone_p_x_wfpu_mcall_ck", "", "type", "1", true);
        launchDialForMiddleMode(ctx, false, currentBindData.tel);
    }


    //中小号通话
    public static void call(Context ctx, String number, NsCall ns) {
        // A missing context, number or call info ends with no tracking and no dial.
        if (ctx == null || TextUtils.isEmpty(number) || ns == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("calling_cell", ns.callerMobileNum);
        params.put("called_cell", ns.calledMobileNum);
        params.put("city_id", "" + ns.cityId);
        params.put("order_id", ns.oriderId);
        // The network field is "1" or "0", from a connectivity check at tap time.
        params.put("network", Util.isNetworkAvailable(ctx) ? "1" : "0");
        TrackManager.trackEvent("tone_p_x_call_ck", "", params);

        // ACTION_DIAL opens the dialer with the number filled in, so the user still confirms and
        // no call permission is needed.
        Intent phoneIntent = new Intent("android.intent.action.DIAL");
        phoneIntent.setData(Uri.parse("tel:" + number));
        ctx.startActivity(phoneIntent);
    }

    //弹窗提示联系客服
    public static void showDialog(Context context, final NsCall ns) {
        // Without config there is no tip text, so no dialog is shown.
        NsNetConfig netConfig = NumSecuritySDK.config(context);
        if (netConfig == null) {
            return;
        }
        final Context ctx = context;
        NsDialog.Builder b = new NsDialog.Builder(ctx);
        b.setContentMessage(netConfig.getTripTip());
        b.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });
        b.setPositiveButton("呼叫客服", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Dials the customer service number from the NsCall through call(), which tracks
                // the event first.
                call(ctx, ns.didiCustomerServiceNumber, ns);
            }
        });
        SystemUtils.showDialog(b.create());
        // The flag is cleared right after showing, so later failed-bind calls get the confirm
        // dialog instead of the listener.
        NsPrefrence.setDriverFirstUseFlag(ctx, false);
    }

    /**
     * 处理直拨还是隐私保护
     */
    public static void systemDialOrCall(Context ctx, NsCall ns) {
        if (ctx == null || ns == null) {
            return;
        }
        // Looks up the pre-call map by order id; with no seeded entry, nothing is dialed.
        BindData bindData = BindDataHelper.getInstance().getPreCallMap(ns.oriderId);
        if (bindData == null) return;
        launchDialForMiddleMode(ctx, bindData.status == 0, bindData.tel);
    }


    //rebind to new business phone
    public static void rebindNewNumber(final FragmentActivity context, final NsBindData nsBindData,
                                       String newPhone, String token) {

        // nsBindData.bindData must also be non-null, since the success path reads its encodeData
        // and surplusCnt.
        if (nsBindData == null) return;
        final String orderId = nsBindData.oid;
        HashMap<String, String> params = NsNetServiceUtil.createSubBindParams(context, nsBindData, newPhone, token);
        LoginProgressDialog.showDialog(context, context.getString(
                R.string.login_unify_loading), false);
        // Wall-clock start time. The tracked time is the round trip, e.g. 1200 when the reply
        // comes 1.2 s later.
        final long time = System.currentTimeMillis();
        NsNetServiceUtil.getNewSubBindFromNet(context, params, new RpcService.Callback<BindRes>() {
            @Override
            public void onFailure(IOException e) {
                LoginProgressDialog.dismissProgressDialogFragmentSafely();
                final Map<String, Object> p = new HashMap<>();
                p.put("status", "failed");
                p.put("time", String.valueOf(System.currentTimeMillis() - time));
                TrackManager.trackEventInternal("tone_d_x_mmodify_rebind_ck", "", p, true);
                trackRebindFail(e.toString(), true);
                ToastHelper.shortShow(context, context.getString(R.string.rebind_failure));
            }

            @Override
            public void onSuccess(BindRes res) {
                LoginProgressDialog.dismissProgressDialogFragmentSafely();
                final Map<String, Object> p = new HashMap<>();
                p.put("status", "success");
                p.put("time", String.valueOf(System.currentTimeMillis() - time));
                TrackManager.trackEventInternal("tone_d_x_mmodify_rebind_ck", "", p, true);
                // Success needs code 0, a data block and a non-empty tel. Anything else, including
                // a null response, tracks a failure with the message (null when res is null) and
                // shows the rebind-failure toast.
                if (res != null && res.code == 0 && res.data != null && !TextUtils.isEmpty(res.data.tel)) {
                    // The new bind keeps encodeData and surplusCnt, takes status and tel from the
                    // reply, and records newPhone as callTel.
                    BindData bindData = new BindData(res.data.status, res.data.tel,
                            nsBindData.bindData.encodeData, nsBindData.bindData.surplusCnt,
                            newPhone);
                    nsBindData.bindData = bindData;
                    // 绑定完成直接换号就可以了
                    BindDataHelper.getInstance().putNsBindDatas(orderId, nsBindData);
                    BindDataHelper.getInstance().putPreCallMap(orderId, bindData);
                    //虚拟号 信息订阅成功 提示
                    ToastHelper.shortShow(context, context.getString(R.string.number_security_toast_bind_success));
                    // 埋点
                    Map<String, Object> omegMap = nsBindData.omegaMap;
                    if (omegMap == null) {
                        omegMap = new HashMap<>();
                    }
                    omegMap.put("order_id", orderId);
                    TrackManager.trackEvent("success_toast_sw", "", omegMap);
                } else {
                    trackRebindFail(res != null ? res.msg : null, true);
                    ToastHelper.shortShow(context, context.getString(R.string.rebind_failure));
                }
            }
        });
    }

    private static void trackRebindFail(String errorMsg, boolean isMModify) {
        final Map<String, Object> params = new HashMap<>();
        // errMsg may be null, and both callers shown pass true for isMModify.
        params.put("errMsg", errorMsg);
        params.put("isMModify", isMModify);
        TrackManager.trackEventInternal("tong_p_x_mbind_error", "", params, true);
    }

    private static void launchDialForMiddleMode(Context ctx, boolean isAxb, final String tel) {
        // A null or empty number ends here without dialing.
        if (ctx == null || TextUtils.isEmpty(tel)) {
            return;
        }
        final Context context = ctx;
        CallUtils.jumpToDial(context, "", tel, new CallUtils.CallBack() {
            @Override
            public void onSuccess(String code, int duration) {
            }

            @Override
            public void onFailed(String code) {
            }
        });
    }
}
