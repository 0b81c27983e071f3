/*
 * Static entry point for per-order number-security calls. prepareBind parses an order's bind JSON,
 * caches it in BindDataHelper under the order id, and then either asks NetRequestManager for a
 * number or stores a ready one in the pre-call map. isSupportNumSecurity, getPreCall, getRealTel,
 * showRebindDialog and showFormatedDialogOnlyOnce later read those two caches. Server config is
 * stored as JSON under the key config and is parsed again on each read. Shared static state covers
 * a one-time TrackManager init and the verify-code screen opened during rebinding.
 */
package com.didi.sdk.numsecurity.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.Model.NsCall;
import com.didi.sdk.numsecurity.api.Model.NumSecurityParams;
import com.didi.sdk.numsecurity.manger.DialogManager;
import com.didi.sdk.numsecurity.manger.NetRequestManager;
import com.didi.sdk.numsecurity.net.model.NsNetConfig;
import com.didi.sdk.numsecurity.prefrence.NsPrefrence;
import com.didi.sdk.numsecurity.track.TrackManager;
import com.didi.sdk.numsecurity.utils.BindDataHelper;
import com.didi.sdk.numsecurity.utils.NsConstant;
import com.didi.sdk.numsecurity.utils.NsSchemeDispatcher;
import com.didi.sdk.numsecurity.utils.SpUtills;
import com.didi.sdk.util.ToastHelper;
import com.didi.unifylogin.api.LoginThirdApi;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.google.gson.Gson;
import com.zenvinia.rider.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 安全号码SDK
 */
public class NumSecuritySDK {
    /**
     * Set by init after TrackManager.init first runs, so later calls skip that init.
     */
    private static boolean sHasInit = false;
    /**
     * Holds the verify-code screen from onActivityCreated until success, failure or destroy clears
     * it, so killVerifyActivity can finish it from outside the flow.
     */
    private static Activity verifyCodeActivity = null;
    /**
     * Told when the verify-code screen is created or destroyed; null means nobody is told.
     */
    private static VerifyCodeActivityListener verifyCodeActivityListener = null;

    /**
     * 是否支持安全号码的config接口的回调
     *
     */
    public interface NsConfig {
        /**
         * 回调
         */
        void configCallBack(NsNetConfig config);
    }

    /**
     * 空实现
     */
    public static void destroy() {
    }

    /**
     * 保存业务id后按 prepareBindOld 的逻辑预拿号码
     *
     * @param context 上下文
     * @param ns      内容实体
     */
    public static void prepareBind(final Activity context, final NsBindData ns, String bizId) {
        // No listener is passed, so the caller gets no success or failure callback.
        prepareBind(context, ns, bizId, null);
    }

    /**
     * 保存业务id后按 prepareBindOld 的逻辑预拿号码
     *
     * @param context 上下文
     * @param ns      内容实体
     */
    public static void prepareBind(final Activity context, final NsBindData ns, String bizId, NsPreBindListener nsPreBindListener) {
        // prepareBindOld writes the same key and value again, so the stored business id is the
        // same either way.
        SpUtills.push("key_business_id", bizId, context);
        prepareBindOld(context, ns, bizId, nsPreBindListener);
    }

    /**
     * 刚从服务端拿到本次订单后调该方法，以使notsdk能够提前进行通话前校验和预拿分配号码
     */
    public static void prepareBindOld(final Activity context, final NsBindData ns, String bizId) {
        prepareBindOld(context, ns, bizId, null);
    }

    /**
     * 刚从服务端拿到本次订单后调该方法，以使notsdk能够提前进行通话前校验和预拿分配号码
     *
     * @param context 上下文
     * @param ns      订单信息
     * @param bizId   业务id
     */
    public static void prepareBindOld(final Activity context, final NsBindData ns, String bizId, NsPreBindListener nsPreBindListener) {

        // These three steps run before the argument check below, so tracking and the stored
        // business id are updated even when the call then fails.
        TrackManager.setBiz(bizId);
        init(context);
        SpUtills.push("key_business_id", bizId, context);
        // A null context, a null ns or an empty order id reports onFail and leaves both caches for
        // the order untouched.
        if (context == null || ns == null || TextUtils.isEmpty(ns.oid)) {
            if (nsPreBindListener != null) {
                nsPreBindListener.onFail();
            }
            return;
        }

        String oid = ns.oid;
        // An empty bind string means the order has no binding, so both cached entries for it are
        // dropped; later lookups by this order id then find nothing.
        if (TextUtils.isEmpty(ns.bindStr)) {
            BindDataHelper.getInstance().removeNsBindDatas(oid);
            BindDataHelper.getInstance().removePreCallMap(oid);
            if (nsPreBindListener != null) {
                nsPreBindListener.onFail();
            }
            return;
        }

        // Malformed JSON makes Gson throw, and the exception reaches the caller; nothing has been
        // cached for this call at that point.
        ns.bindData = new Gson().fromJson(ns.bindStr, BindData.class);
        String newENum = ns.bindData.encodeData;
        NsBindData oldNs = BindDataHelper.getInstance().getNsBindDatas(oid);
        // The pre-call entry is dropped only when both the new and the cached encoded numbers are
        // known and differ. If either is missing, the existing entry is kept.
        if (!TextUtils.isEmpty(newENum) && oldNs != null && oldNs.bindData != null) {
            String oldENum = oldNs.bindData.encodeData;
            // 加密号码变化时移除预拿数据
            if (!newENum.equals(oldENum)) {
                BindDataHelper.getInstance().removePreCallMap(oid);
            }
        }

        // The new ns always replaces the cached one, even when the pre-call check below then stops
        // early.
        BindDataHelper.getInstance().putNsBindDatas(oid, ns);

        // An order that still has a pre-call entry is not fetched again, and the listener is told
        // onFail in that case.
        if (BindDataHelper.getInstance().getPreCallMap(oid) != null) {
            if (nsPreBindListener != null) {
                nsPreBindListener.onFail();
            }
            return;
        }

        // Status 0 asks the server for a number, 1 and 2 store the number directly, and any other
        // value caches ns with no pre-call entry and no callback.
        switch (ns.bindData.status) {
            case 0:
                // 未预拿号码，需要预拿
                NetRequestManager.getInstance().queryBindTel(context, ns, nsPreBindListener);
                break;
            case 1:
                // 直接放置号码
                BindData b = new BindData(0, ns.bindData.tel, ns.bindData.encodeData, ns.bindData.surplusCnt, ns.bindData.callTel);
                BindDataHelper.getInstance().putPreCallMap(oid, b);
                if (nsPreBindListener != null) {
                    nsPreBindListener.onSuccess();
                }
                break;
            case 2:
                // 直接放置号码
                b = new BindData(ns.bindData.status, ns.bindData.tel, ns.bindData.encodeData, ns.bindData.surplusCnt, ns.bindData.callTel);
                BindDataHelper.getInstance().putPreCallMap(oid, b);
                if (nsPreBindListener != null) {
                    nsPreBindListener.onSuccess();
                }
                break;
            default:
                break;
        }
    }

    /**
     * scheme 带绑定数据的直接拨打
     */
    public static void directCall(Context context, NsCall call) {
        NsSchemeDispatcher.directCall(context, call);
    }

    /**
     * 发起通话
     *
     * @param context 上下文
     * @param call    通话对象
     */
    @Deprecated
    public static void makeCall(@NonNull Context context, @NonNull NsCall call) {
        // @NonNull is not checked at runtime, so null is rejected here with IllegalStateException.
        if (context == null || call == null) {
            throw new IllegalStateException("Params can't be null");
        }

        // Only an Activity is accepted; any other Context throws before init or dispatch run.
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("Context should be an Activity");
        }

        init(context);

        // dialogShowListener lets the dispatcher trigger the first-use guide dialog.
        NsSchemeDispatcher.makeCall(context, call, dialogShowListener);
    }

    /**
     * 发起通话，可选择是否显示全屏遮罩
     */
    public static void makeCall(@NonNull Context context, @NonNull NsCall call, boolean popupFullScreenMasker) {
        if (context == null || call == null) {
            throw new IllegalStateException("Params can't be null");
        }

        if (!(context instanceof Activity)) {
            throw new IllegalStateException("Context should be an Activity");
        }

        init(context);

        // Same checks and init as the deprecated overload; the masker flag is passed through.
        NsSchemeDispatcher.makeCall(context, call, popupFullScreenMasker, dialogShowListener);
    }

    /**
     * 司机端第一次使用对话框展示时调用
     */
    private static NetRequestManager.DialogShowListener dialogShowListener = new NetRequestManager.DialogShowListener() {

        @Override
        public void show(Activity context, String oid, String realNum, NsConstant.RoleIdentity role) {
            // The first-use flag is cleared before the dialog is shown, so the guide appears at
            // most once until enableTechDialog sets the flag again.
            boolean isFirst = NsPrefrence.isDriverFirstUse(context);

            if (isFirst) {
                NsPrefrence.setDriverFirstUseFlag(context, false);
                showFormatedDialog(context, realNum, role, oid);
            }
        }
    };

    /**
     * 乘客/司机都可以展示重新绑定弹窗
     */
    public static void showRebindDialog(final Context context, final NsCall call) {
        // Throws IllegalStateException for a null context, call or order id.
        if (context == null || call == null || call.oriderId == null) {
            throw new IllegalStateException("Params can't be null");
        }

        // Rebinding needs the NsBindData that prepareBind cached for this order; without it only a
        // toast is shown.
        NsBindData ns = BindDataHelper.getInstance().getNsBindDatas(call.oriderId);
        if (ns == null || ns.bindData == null) {
            // 服务不可用
            ToastHelper.showToast(context, context.getString(R.string.number_security_service_unavail));
            return;
        }

        Map<String, Object> omegaMap = ns.omegaMap;

        // A surplusCnt of zero shows the limit toast and records a tracking event; no verification
        // starts.
        if (ns.bindData.surplusCnt == 0) {
            ToastHelper.showToast(context, context.getString(R.string.number_security_expire_limit));//过期

            if (omegaMap == null) {
                omegaMap = new HashMap<>();
            }

            // When ns already carries a map, the key is written into that same map, so it stays on
            // the cached NsBindData.
            omegaMap.put("order_id", call.oriderId);
            TrackManager.trackEvent("driver_exceeding_limit_err_toast_sw", "", omegaMap);

        } else {

            // Captured by the anonymous listener below, which needs an effectively final
            // reference.
            final NsBindData finalNs = ns;

            LoginThirdApi.setVerifyCodeTitle(context.getString(R.string.number_security_change_num));//验证码弹窗标题
            String realTel = DialogManager.getRealTel(call.oriderId, call.callerMobileNum);
            // getFormatedPhone spaces the number as 3-4-4, so 13800138000 shows as 138 0013 8000.
            LoginThirdApi.setVerifyCodeMessage(context.getString(R.string.number_security_current_num) + " " + getFormatedPhone(realTel));//已绑定号码
            LoginThirdApi.setVerifyCodeHint(context.getString(R.string.number_security_input_code));//提示并且获取验证码

            if (omegaMap == null) {
                omegaMap = new HashMap<>();
            }
            // As with order_id above, this goes into the cached map when ns has one.
            omegaMap.put("channelid", "security");
            // Every callback except onActivityCreated clears verifyCodeActivity, so
            // killVerifyActivity never finishes a screen that has already closed. On success the
            // code and request id go to rebindNewNumber together with the cached ns.
            OneLoginFacade.getVerifyService().startVerifyCode(context, realTel, omegaMap, new LoginListeners.VerifyCodeListener() {
                @Override
                public void onSuccess(FragmentActivity activity, String requestId, String veryCode) {
                    verifyCodeActivity = null;
                    NsSchemeDispatcher.rebindNewNumber(activity, finalNs, veryCode, requestId);
                }

                @Override
                public void onFail() {
                    verifyCodeActivity = null;
                    ToastHelper.showToast(context, context.getString(R.string.number_security_service_unavail));
                }

                @Override
                public void onActivityCreated(Activity activity) {
                    // A null activity keeps the earlier reference, but the outside listener is
                    // still told.
                    if (activity != null) {
                        verifyCodeActivity = activity;
                    }
                    if (verifyCodeActivityListener != null) {
                        verifyCodeActivityListener.onActivityCreated();
                    }
                }

                @Override
                public void onActivityDestroy() {
                    verifyCodeActivity = null;
                    if (verifyCodeActivityListener != null) {
                        verifyCodeActivityListener.onActivityDestroy();
                    }
                }
            });
        }
    }

    public interface VerifyCodeActivityListener {
        void onActivityCreated();

        void onActivityDestroy();
    }

    public static VerifyCodeActivityListener getVerifyCodeActivityListener() {
        return verifyCodeActivityListener;
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public static void setVerifyCodeActivityListener(VerifyCodeActivityListener verifyCodeActivityListener) {
        NumSecuritySDK.verifyCodeActivityListener = verifyCodeActivityListener;
    }

    public static void killVerifyActivity() {
        // Calling this when no screen is tracked does nothing except clear the field.
        if (verifyCodeActivity != null) {
            verifyCodeActivity.finish();
        }
        verifyCodeActivity = null;
    }

    /**
     * 判断是否支持安全号码功能，包括配置开关和订单绑定号码后的状态
     *
     * @return true支持， false不支持
     */
    public static boolean isSupportNumSecurity(Context context, String bindStr) {

        // Either check is enough. For example, with no stored config and a bind status of 2, the
        // result is false.
        return isSupportNsByConfig(context) || isSupportNsByBoundData(bindStr);
    }

    /**
     * 判断是否支持安全号码功能，包括配置开关和订单绑定号码后的状态和订单id
     *
     * @return true支持， false不支持
     */
    public static boolean isSupportNumSecurity(Context context, String oid, String bindStr) {

        // Support also needs no pre-call entry, or an entry with status 0. After prepareBind with
        // status 1 the entry holds 0, so the result is true; with status 2 it is false.
        boolean supportNs = isSupportNsByConfig(context) || isSupportNsByBoundData(bindStr);
        BindData data = BindDataHelper.getInstance().getPreCallMap(oid);

        boolean unPreCall = data == null || data.status == 0;
        return supportNs && unPreCall;
    }

    /**
     * 从配置中读取用户id，无配置时返回0
     */
    public static long getUid(Context context) {
        // Returns 0 when the context is null or no config is stored.
        NsNetConfig config = config(context);
        if (config != null) {
            return config.getUid();
        }
        return 0L;
    }

    /**
     * 首次使用时，根据配置或绑定数据判断是否展示引导弹窗
     *
     * @return true支持， false不支持
     */
    private static boolean checkShowGuideDialog(Context context, NsBindData nsBindData) {
        boolean isFirst = NsPrefrence.isDriverFirstUse(context);
        boolean isSupport = false;

        if (isFirst) {
            NsNetConfig config = config(context);
            if (config != null) {
                isSupport = (config.isSupportNs() == 1);
            }

            if (nsBindData != null && !TextUtils.isEmpty(nsBindData.bindStr)) {
                BindData bindData = new Gson().fromJson(nsBindData.bindStr, BindData.class);
                if (bindData != null && (bindData.status == 0 || bindData.status == 1)) {
                    isSupport = true;
                }
            }

            return isSupport;
        }
        return false;
    }


    /**
     * 获取从服务端获取的config配置项
     *
     * @return 配置对象
     */
    public static NsNetConfig config(Context context) {
        // Returns null for a null context or an empty stored string. Nothing is cached, so each
        // call parses the JSON again.
        if (context == null) {
            return null;
        }
        String configJsonStr = SpUtills.get("config", context);
        if (TextUtils.isEmpty(configJsonStr)) {
            return null;
        }
        try {
            return new Gson().fromJson(configJsonStr, NsNetConfig.class);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void init(@NonNull Context context) {
        // Runs TrackManager.init only on the first call that reaches here.
        if (!sHasInit) {
            TrackManager.init(context);
            sHasInit = true;
        }
    }

    /**
     * 目前只通过配置判断是否支持安全号码功能
     */
    private static boolean isSupportNsByConfig(Context context) {
        NsNetConfig config = config(context);
        if (config != null) {
            // Only the exact value 1 turns support on.
            return config.isSupportNs() == 1;
        }

        return false;
    }

    /**
     * 目前只通过绑定数据判断是否支持安全号码功能，若有绑定关系就说明支持，否则不支持
     */
    private static boolean isSupportNsByBoundData(String bindStr) {
        if (TextUtils.isEmpty(bindStr)) {
            return false;
        }
        BindData data = new Gson().fromJson(bindStr, BindData.class);
        // Bind status 0 or 1 counts as supported; 2 and any other status do not.
        return data != null && (data.status == 0 || data.status == 1);
    }

    /**
     * 根据服务端返回来的取消时间判全訂單是否过期
     *
     * @return true 过期， false未过期
     */
    public static boolean isOrderOverCallLimitTimes(Context context, long orderCreateTime) {
        // A create time of zero is always reported as not expired.
        if (orderCreateTime == 0) {
            return false;
        }

        long nowTime = System.currentTimeMillis();

        // The default limit is one hour, 3,600,000 ms.
        long defaultTime = 1 * 60 * 60 * 1000; // 时间换算

        NsNetConfig config = config(context);
        if (config != null) {
            // The config limit is in seconds and is turned into milliseconds here.
            defaultTime = config.getOrderOverCallLimitTime() * 1000L;
        }

        // orderCreateTime is in seconds while nowTime is in milliseconds. With a limit of 1800 s,
        // an order created 2000 s ago gives 2,000,000 ms, which is more than 1,800,000 ms, so it
        // is expired.
        if (nowTime - orderCreateTime * 1000 > defaultTime) {
            return true;
        }

        return false;
    }

    /**
     * 将手机号按XXX XXXX XXXX这种格式显示
     */

    private static String getFormatedPhone(String phone) {
        // The second space goes at index 8 because the first insert has already moved the text
        // along by one. An input shorter than eight characters keeps only the spaces that fit, so
        // 12345 becomes 123 45. A null phone throws NullPointerException from this constructor,
        // before the try block.
        StringBuilder stringBuilder = new StringBuilder(phone);
        try {
            stringBuilder.insert(3, " ");
            stringBuilder.insert(8, " ");
        } catch (Exception e) {
            // ignore
        }
        return stringBuilder.toString();
    }

    /**
     * 以带格式的方式展现dailog
     */
    private static void showFormatedDialog(Activity context, String realPhone, NsConstant.RoleIdentity role, String orderId) {
        // A number that matches the landline pattern is shown as area code, hyphen, local part, so
        // 01012345678 becomes 010-12345678; any other number gets the 3-4-4 spacing.
        boolean isFixedPhone = realPhone.matches(REGEX_FIXEDPHONE);
        if (isFixedPhone) {
            Matcher matcher = PATTERN_FIXEDPHONE.matcher(realPhone);
            if (matcher.find()) {
                String areaCode = matcher.group(1);
                // With no area code, only the 6 to 8 digit local part is shown.
                realPhone = areaCode == null ? matcher.group(2) : areaCode + "-" + matcher.group(2);
                DialogManager.showTeachDialog(context, realPhone, role, orderId);
            }
        } else {
            DialogManager.showTeachDialog(context, getFormatedPhone(realPhone), role, orderId);
        }
    }

    public interface NsPreBindListener {
        void onSuccess();

        void onFail();
    }

    /**
     * 通话前预拿号码
     */
    public static void getPreCall(final Context context, final NsCall nsCall, final PreCallback preCallback) {

        // With no cached binding for the order, the method returns without calling preCallback at
        // all.
        NsBindData nsBindData = BindDataHelper.getInstance().getNsBindDatas(nsCall.oriderId);
        if (nsBindData == null || nsBindData.bindData == null) {
            // 无绑定信息直接返回不做处理
            return;
        }

        NetRequestManager.getInstance().preCall(context, nsBindData, preCallback);
    }

    public static void getPreCall(final Context context, String disPlayStr, final PreCallback preCallback) {
        // disPlayStr is used as the BindDataHelper key, the same way the other overload uses the
        // order id.
        NsBindData nsBindData = BindDataHelper.getInstance().getNsBindDatas(disPlayStr);
        if (nsBindData == null || nsBindData.bindData == null) {
            // 无绑定信息直接返回不做处理
            return;
        }
        NetRequestManager.getInstance().preCall(context, nsBindData, preCallback);
    }

    /**
     * 查询真实号码
     */
    public static void getRealTel(final Context context, NsCall nsCall) {

        final NsBindData nsBindData = BindDataHelper.getInstance().getNsBindDatas(nsCall.oriderId);

        if (nsBindData == null || nsBindData.bindData == null) {
            // 无绑定信息直接返回不做处理
            return;
        }

        // The request runs on a new background thread; any result is handled inside
        // NetRequestManager, and no callback reaches the caller from here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetRequestManager.getInstance().realTel(context, nsBindData);
            }
        }).start();
    }

    /**
     * Only the pre-call entry is removed; the cached NsBindData for the order stays.
     */
    public static void removeBind(String bizId, String orderId) {
        // 清除预拉去的数据信息
        BindDataHelper.getInstance().removePreCallMap(orderId);
    }

    public interface PreCallback {
        void onSuccess(Boolean call, String disPlayNum);

        void onFailure();
    }

    /**
     * 司机首次使用时展示一次带格式号码的引导弹窗
     *
     * @return 是否展示了弹窗
     */
    public static boolean showFormatedDialogOnlyOnce(final Activity context, NsCall nsCall) {

        // The guide needs a pre-call entry for the order; without one, the method returns false
        // and the flag is left unchanged.
        BindData bindData = BindDataHelper.getInstance().getPreCallMap(nsCall.oriderId);
        if (bindData == null) {
            // 数据不存在直接返回
            return false;
        }

        if (NsPrefrence.isDriverFirstUse(context)) {
            // The flag is cleared first, so the method returns true at most once until the flag is
            // set again.
            NsPrefrence.setDriverFirstUseFlag(context, false);
            showFormatedDialog(context, bindData.tel, NsConstant.RoleIdentity.DRIVER, nsCall.oriderId);
            return true;
        }
        return false;
    }

    /**
     * 司机端第一次使用时仅提示一次
     */
    public static void enableTechDialog(Context context, boolean enable) {
        // Passing true makes the next first-use check show the guide again; false turns it off.
        NsPrefrence.setDriverFirstUseFlag(context, enable);
    }

    private static final String REGEX_FIXEDPHONE = "^(010|02\\d|0[3-9]\\d{2})?(\\d{6,8})$";

    /**
     * Used to pull the area code and local part out as groups once matches has accepted the
     * number.
     */
    private static final Pattern PATTERN_FIXEDPHONE = Pattern.compile(REGEX_FIXEDPHONE);

    /**
     * Closes the edit, confirm-phone and guide dialogs that DialogManager manages.
     */
    public static void dismiss() {
        DialogManager.dismissEditDialog();
        DialogManager.dismissConfirmPhoneDialog();
        DialogManager.dismissTechDialog();
    }

    /**
     * 如果当前有显示新手引导弹窗则模拟点击，否则直接打电话
     *
     * @return 是否模拟了点击，false说明直接拨打号码了，ture说明处理了新手引导弹窗
     */
    public static boolean performClickCallBtn(Context context) {
        return DialogManager.clickCall(context);
    }

    /**
     * 初始化加载配置项
     *
     * @param isDriver 司机端传true
     */
    public static void initNsConfig(Context context, boolean isDriver) {
        // The branch sets the final value, so the passenger flag ends up as the opposite of
        // isDriver.
        TrackManager.setPassenger(true);
        if (isDriver) {
            TrackManager.setPassenger(false);
        } else {
            TrackManager.setPassenger(true);
        }

        NsSchemeDispatcher.init(context);
    }

    /**
     * 初始化加载配置项
     */
    public static void initConfig(Context context, NumSecurityParams params) {
        // The params decide the passenger flag, and they are also passed on to the dispatcher.
        TrackManager.setPassengerFromParams(params);
        NsSchemeDispatcher.init(context, params, null);
    }

    /**
     * 按乘客端初始化
     */
    public static void initNsConfig(Context context) {
        // Uses the passenger role, the same as initNsConfig(context, false).
        TrackManager.setPassenger(true);
        NsSchemeDispatcher.init(context);
    }
}
