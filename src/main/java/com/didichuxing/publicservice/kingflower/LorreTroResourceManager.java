/*
 * Process-wide singleton that queues fetched popup resources per scene and shows them one by one
 * for the current scene. showPopByResource files a batch under the scene derived from its name.
 * check2ShowNext tries the head of the current scene's queue, dropping heads that cannot be shown
 * until one succeeds or the queue runs out. A res_dis_dialog event removes the shown head and
 * moves on. onSceneChanged switches scene, empties non-home queues on return to home, closes the
 * open dialog and retries.
 */
package com.didichuxing.publicservice.kingflower;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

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
import com.didichuxing.publicservice.resourcecontrol.utils.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Description: 金花各样式资源管理
 */
public class LorreTroResourceManager {
    private final Logger logger = LoggerFactory.a("LorreTroManager");

    /**
     * Keyed by scene key. Each list is first in, first out, and its head is the popup on screen or
     * the next one to try.
     */
    private final Map<String, List<LorreTroResModel>> mResMap = new HashMap<>(); //按scene存储资源
    /**
     * True while the head of the current list is on screen. check2ShowNext sets it, and the close
     * event clears it.
     */
    private boolean hasShowed = false;
    /**
     * Only fragment popups are kept here. A layer-guide event leaves it as it was.
     */
    private PopupDialogFragment mCurDialog;
    /**
     * Starts at home, so batches for other scenes only queue until onSceneChanged selects them.
     */
    private String mCurScene = "home";
    public static final String TYPE_IMG = "posterImage";
    public static final String TYPE_WEB = "webview";
    public static final String TYPE_DYN_COUPON = "dynCoupon";
    public static final String TYPE_FULL_WEB = "fullscreenWebview";
    public static final String TYPE_ADDRESS_LAYER_GUIDE = "take_guidance";
    public static final String TYPE_LAYER_GUIDE_WITH_POPE = "full_rebate";
    public static final String EVENT_TAG_LAYER_GUIDE = "layer_guide_tag";
    private Gson mGson;

    /**
     * Registration happens once, in the holder's instance, so onReceive is live from the first
     * getInstance call.
     */
    private LorreTroResourceManager() {
        EventBus.getDefault().register(this);
    }

    public static LorreTroResourceManager getInstance() {
        return LorreTroManagerHolder.INSTANCE;
    }

    /**
     * models must be non-empty. The scene comes from the first item's resName, and the whole batch
     * is filed under it.
     */
    public void showPopByResource(@NonNull List<LorreTroResModel> models) {
        String resName = models.get(0).resName;
        logger.b("%s", "showPopByResource " + resName);
        String scene = getSceneKey(resName);
        // Names without a known prefix are dropped without being queued.
        if (scene == null || scene.isEmpty()) {
            return;
        }
        List<LorreTroResModel> list = mResMap.get(scene);
        if (list == null) {
            list = new ArrayList<>();
            mResMap.put(scene, list);
        }
        list.addAll(models);

        // The batch is only queued if a popup is already up, or if it belongs to another scene and
        // must wait for onSceneChanged.
        if (hasShowed || !scene.equals(mCurScene)) {
            return;
        }

        check2ShowNext();
    }

    /**
     * 进页面显示/前一个流程关闭:showNext之前的判断
     */
    private boolean checkToShowDialog(LorreTroResModel model) {
        Activity activity = ResourceManager.getManager().getActivity();
        if (Util.isDestroyed(activity)) {
            return false;
        }
        return checkToShowDialog(model, activity);
    }

    /**
     * Chooses a presenter by model.type and returns true when something was shown; the caller
     * stores that in hasShowed. E.g. type webview gives a web dialog fragment, while an unknown
     * type returns false and the item is dropped.
     */
    private boolean checkToShowDialog(LorreTroResModel model, Activity activity) {

        Bundle arg = new Bundle();
        arg.putSerializable(ConstantUtils.EXTRA_RESOURCE_MODEL, model);
        String type = model.type;

        PopupDialogFragment fragment = null;
        if (TextUtils.equals(type, TYPE_IMG)) {
            fragment = LorreTroImgDialogFragment.newInstance(arg);
        } else if (TextUtils.equals(type, TYPE_WEB)) {
            fragment = LorreTroWebDialogFragment.newInstance(arg);
        } else if (TextUtils.equals(type, TYPE_DYN_COUPON) && !CollectionUtil.b(model.popeDatas)) {
            fragment = LorreTroFireworksMultiFragment.newInstance(arg);
        } else if (TextUtils.equals(type, TYPE_FULL_WEB)) {
            fragment = LorreTroFullWebFragment.newInstance(arg);
        } else if (TextUtils.equals(type, TYPE_ADDRESS_LAYER_GUIDE) || TextUtils.equals(type, TYPE_LAYER_GUIDE_WITH_POPE)) {
            if (mGson == null) {
                mGson = new Gson();
            }
            LayerGuideModel layerGuideModel;
            try {
                // materialData is written to JSON and parsed back to reach LayerGuideModel. Any
                // exception counts as no model.
                layerGuideModel = mGson.fromJson(mGson.toJson(model.materialData), LayerGuideModel.class);
            } catch (Exception e) {
                layerGuideModel = null;
            }
            if (layerGuideModel != null) {
                // Layer guides go out on the event bus under layer_guide_tag instead of as a
                // fragment. True is returned, so hasShowed stays set and the head stays queued
                // until a res_dis_dialog event.
                EventBus.getDefault().post(new AddressLayerGuideEvent(layerGuideModel, model.log_data), EVENT_TAG_LAYER_GUIDE);
                logger.b("%s", "showLayer " + type);
                return true;
            }
        }

        // A layer-guide type whose data failed to parse also ends here with fragment null and
        // returns false.
        if (fragment == null || !(activity instanceof FragmentActivity)) {
            return false;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // The fragment's simple class name serves as its tag.
        DialogFragmentFactory.showDialogFragment(fm, fragment, fragment.getClass().getSimpleName());
        mCurDialog = fragment;
        logger.b("%s", "showDialog " + type);
        return true;
    }

    /**
     * 展示当前场景的下一个弹窗
     */
    private void check2ShowNext() {
        List<LorreTroResModel> curList = mResMap.get(mCurScene);
        if (CollectionUtil.b(curList)) {
            return;
        }
        LorreTroResModel res = curList.get(0);
        logger.b("%s", "showNextDialog() " + res.activityId);
        // An item leaves the list only after its dialog reports close, or at once when it cannot
        // be shown.
        hasShowed = checkToShowDialog(res);
        //没有展示成功
        if (!hasShowed) {
            // Each failed attempt drops one head. E.g. a list of an unknown type followed by
            // posterImage loses the first item and shows the second, leaving hasShowed true.
            curList.remove(0);
            check2ShowNext();
        }
    }

    /**
     * 前一个弹窗关闭的回调
     */
    @Subscriber(tag = "res_dis_dialog")
    public void onReceive(Boolean isClose) {
        logger.b("%s", "previous dialog close " + isClose);
        // Cleared on every event. With false, the head stays queued and nothing new starts until
        // another call reaches check2ShowNext.
        hasShowed = false;
        if (!isClose) {
            return;
        }
        List<LorreTroResModel> curList = mResMap.get(mCurScene);
        if (CollectionUtil.b(curList)) {
            return;
        }
        // The head of the current scene's list is taken to be the popup that just closed.
        curList.remove(0);
        check2ShowNext();
    }

    /**
     * 场景切换，外部统一触发点:触发调用策略
     */
    public void onSceneChanged(String scene) {
        logger.b("%s", "onSceneChanged " + scene);
        //场景没变化直接返回
        if (TextUtils.equals(scene, mCurScene)) {
            return;
        }
        mCurScene = scene;
        //回首页的话,把不是首页的弹层清掉
        if (TextUtils.equals(scene, LorreTroResConstant.SceneKeys.HOME)) {
            for (Map.Entry<String, List<LorreTroResModel>> entry : mResMap.entrySet()) {
                String key = entry.getKey();
                if (!key.equals(LorreTroResConstant.SceneKeys.HOME)) {
                    entry.getValue().clear();
                }
            }
        }

        //切换场景的时候关掉当前弹层
        if (mCurDialog != null) {
            mCurDialog.onPageChangedToClose();
            mCurDialog = null;
        }

        check2ShowNext();
    }

    /**
     * Returns null for empty or unmatched names. Prefixes are tested in order, and the first match
     * decides.
     */
    private String getSceneKey(String resName) {
        if (TextUtils.isEmpty(resName)) {
            logger.b("%s", "resName null exception");
            return null;
        }
        //推荐开头找,可能有zaoniao后缀
        if (resName.startsWith(LorreTroResConstant.RES_HOME_POPUP)) {
            return LorreTroResConstant.SceneKeys.HOME;
        } else if (resName.startsWith(LorreTroResConstant.RES_IN_SERVICE_POPUP)) {
            return LorreTroResConstant.SceneKeys.IN_SERVICE;
        } else if (resName.startsWith(LorreTroResConstant.RES_END_POPUP)) {
            return LorreTroResConstant.SceneKeys.END_SERVICE;
        }else if (resName.startsWith(LorreTroResConstant.RES_PAY_FINISH_POPUP)) {
            return LorreTroResConstant.SceneKeys.PAY_FINISH;
        }else if (resName.startsWith(LorreTroResConstant.RES_CANCEL_POPUP)) {
            return LorreTroResConstant.SceneKeys.CANCEL_SERVICE;
        }
        return null;
    }

    /**
     * INSTANCE is created when getInstance first touches this holder, and class initialization
     * runs that creation once.
     */
    private static class LorreTroManagerHolder {
        private static final LorreTroResourceManager INSTANCE = new LorreTroResourceManager();
    }
}
