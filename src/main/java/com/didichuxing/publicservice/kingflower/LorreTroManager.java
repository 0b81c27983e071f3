/*
 * Shows a queue of popup models one at a time on the current top activity. addModels appends a
 * batch and starts showing only when nothing is on screen. A "res_dis_dialog" event marks the
 * current popup closed and advances to the next one. Each model is turned into a dialog fragment
 * by its type, or, for two banner types, into an event posted on the bus. Models that cannot be
 * shown are skipped at once by moving the index forward, and the index is never reset.
 */
package com.didichuxing.publicservice.kingflower;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.kingflower.event.AddressLayerGuideEvent;
import com.didichuxing.publicservice.kingflower.fragment.LorreTroFireworksMultiFragment;
import com.didichuxing.publicservice.kingflower.fragment.LorreTroFullWebFragment;
import com.didichuxing.publicservice.kingflower.fragment.LorreTroImgDialogFragment;
import com.didichuxing.publicservice.kingflower.fragment.LorreTroWebDialogFragment;
import com.didichuxing.publicservice.kingflower.fragment.PopupDialogFragment;
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel;
import com.didichuxing.publicservice.kingflower.response.LayerGuideModel;
import com.didichuxing.publicservice.resourcecontrol.dialogfragments.DialogFragmentFactory;
import com.didichuxing.publicservice.resourcecontrol.utils.ResourceManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LorreTroManager {

    private final Logger logger = LoggerFactory.getLogger("LorreTroManager");
    /**
     * 缓存弹窗信息 按批次追加
     */
    private List<LorreTroResModel> dialogModels = new ArrayList<>();
    /**
     * 是否当前在展示
     */
    private boolean dialogShowing = false;
    /**
     * 当前显示位置
     */
    private int currentIndex;
    private Gson gson;

    private LorreTroManager() {
        EventBus.getDefault().register(this);
    }

    public static LorreTroManager getInstance() {
        return LorreTroManagerHolder.INSTANCE;
    }

    /**
     * For example, if A is showing, addModels([C]) only appends C. C appears after A's close event
     * has shown and closed B.
     */
    public final void addModels(@NonNull List<LorreTroResModel> models) {
        this.dialogModels.addAll(models);
        if (!dialogShowing) {
            showNextDialog();
        }
    }

    /**
     * The event payload is ignored; any post on this tag advances the queue.
     */
    @Subscriber(tag = "res_dis_dialog")
    public void onReceive(String tag) {
        logger.info("%s", "previous dialog close");
        this.dialogShowing = false;
        moveToNext();
    }

    /**
     * 顺次显示弹窗
     */
    private void showNextDialog() {
        Activity topActivity = ResourceManager.getInstance().getTopActivity();
        // If there is no usable activity, the index is not advanced. The same model is tried again
        // on the next addModels call or close event.
        if (isActivityInvalid(topActivity)) {
            return;
        }
        if (dialogModels.size() <= currentIndex) {
            return;
        }
        logger.info("%s", "showNextDialog() " + currentIndex);
        // Failures move on through moveToNext, which calls back here, so a run of unshowable
        // models is skipped in one pass.
        dialogShowing = showDialog(dialogModels.get(currentIndex), topActivity);
        if (!dialogShowing) {
            logger.info("%s", "current not show");
            moveToNext();
        }
    }

    /**
     * 当前位置展示成功或者失败
     *
     * @return true展示成功 false展示异常
     */
    private boolean showDialog(LorreTroResModel dialogModel, Activity topActivity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ConstantUtils.KEY_RES_MODEL, dialogModel);
        PopupDialogFragment dialogFragment = null;
        String type = dialogModel.type;
        if (TextUtils.equals(type, "posterImage")) {//单图弹窗逻辑
            dialogFragment = LorreTroImgDialogFragment.newInstance(bundle);
        } else if (TextUtils.equals(type, "webview")) {//webview逻辑
            dialogFragment = LorreTroWebDialogFragment.newInstance(bundle);
        } else if (TextUtils.equals(type, "dynCoupon") && !CollectionUtil.isEmpty(dialogModel.popeDatas)) {
            // 附加动画效果的活动类型弹窗
            dialogFragment = LorreTroFireworksMultiFragment.newInstance(bundle);
        } else if (TextUtils.equals(type, "fullscreenWebview")) {//全屏WebView弹窗
            dialogFragment = LorreTroFullWebFragment.newInstance(bundle);
        } else if (TextUtils.equals(type, "take_guidance") || TextUtils.equals(type, "full_rebate")) {
            //通栏弹窗
            if (gson == null) {
                gson = new Gson();
            }
            LayerGuideModel materialData = null;
            try {
                // The JSON round trip converts materialData, whatever its runtime type, into a
                // LayerGuideModel. Any failure leaves it null, so the model is treated as not
                // shown.
                materialData = gson.fromJson(gson.toJson(dialogModel.materialData), LayerGuideModel.class);
            } catch (Exception e) {

            }
            if (materialData != null) {
                AddressLayerGuideEvent addressLayerGuideEvent = new AddressLayerGuideEvent(materialData, dialogModel.log_data);
                EventBus.getDefault().post(addressLayerGuideEvent, "layer_guide_tag");
                logger.info("%s", "showLayer " + type);
                // This counts as showing, so dialogShowing stays true until a "res_dis_dialog"
                // event arrives.
                return true;
            }
        }
        // Fragments need a FragmentActivity; any other activity makes this model count as not
        // shown.
        if (dialogFragment != null && topActivity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) topActivity;
            DialogFragmentFactory.show(fragmentActivity.getSupportFragmentManager(),
                    dialogFragment, dialogFragment.getClass().getSimpleName());
            logger.info("%s", "showDialog " + type);
            return true;
        }
        return false;
    }

    /**
     * 显示下一个弹窗
     */
    private void moveToNext() {
        this.currentIndex++;
        showNextDialog();
    }

    private boolean isActivityInvalid(Activity topActivity) {
        if (topActivity == null) {
            return true;
        }
        // isDestroyed exists only from API 17, so it is checked only on those versions.
        if (topActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && topActivity.isDestroyed())) {
            return true;
        }
        return false;
    }

    private static class LorreTroManagerHolder {
        private static final LorreTroManager INSTANCE = new LorreTroManager();
    }
}
