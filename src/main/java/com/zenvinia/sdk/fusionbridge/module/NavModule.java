/*
 * Lets a hybrid page start navigation to a destination. launchNav passes the payload to initData,
 * which parses toLat, toLng and toName and builds the navigation choices from what the device can
 * handle. initView then navigates at once when there is a single choice, or shows a bottom popup
 * to pick one. The chosen NavigationModel receives the raw payload string. The JS callback gets
 * success, type and map name, either immediately or when the popup is dismissed, and mData and
 * mSelectItem carry that state between the build step and the click and dismiss handlers.
 */
package com.zenvinia.sdk.fusionbridge.module;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didichuxing.upgrade.util.GoogleUtils;
import com.didi.sdk.log.Logger;
import com.didi.sdk.view.SingleChoicePopup;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.business.navigation.NavigationModel;
import com.zenvinia.sdk.view.BottomSingleChoicePopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NavModule extends BaseHybridModule {

    private Activity mActivity;
    /**
     * Navigation choices in the order the popup shows them; rebuilt on each launchNav call.
     */
    private List<NavigationModel> mData;
    /**
     * Choice made in the current popup, or null if none yet; the dismiss handler reads it to build
     * the result.
     */
    private NavigationModel mSelectItem;

    public NavModule(HybridableContainer container) {
        super(container);
        mActivity = container.getActivity();
    }

    @JsInterface(value = "launchNav")
    public void launchNav(Object data, final CallbackFunction callbackFunction) {
        // Without a payload or a host activity nothing happens and the callback is not called; any
        // exception from the two steps is printed and swallowed.
        if (data != null && mActivity != null) {
            try {
                initData(data.toString());
                initView(data.toString(), callbackFunction);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Package names compared with the resolved geo handler and checked for installation.
     */
    private static final String PACKAGE_NAME_GAODE = "com.autonavi.minimap";
    private static final String PACKAGE_NAME_BAIDU = "com.baidu.BaiduMap";

    private void initData(String data) {
        try{
            // The list is created before parsing, so a malformed payload leaves it empty and
            // initView returns without calling back.
            mData = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(data);
            String toLat = jsonObject.optString("toLat");
            String toLng = jsonObject.optString("toLng");
            String toName = jsonObject.optString("toName");

            // A geo: URI with the destination name as its query, used only to find which
            // activities can show a location.
            Uri uri = Uri.parse(String.format("geo:%s,%s?q=%s", toLat, toLng, toName));
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
            mapIntent.addCategory(Intent.CATEGORY_DEFAULT);
            PackageManager pm = mActivity.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(mapIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            // Exactly one handler picks the single choice: Gaode or Baidu if it is one of those,
            // otherwise internal navigation.
            if (list != null && list.size() == 1) {
                String packageName = list.get(0).activityInfo.packageName;
                if(PACKAGE_NAME_GAODE.equals(packageName)){
                    mData.add(new NavigationModel.GaodeNavigation());
                }else if(PACKAGE_NAME_BAIDU.equals(packageName)){
                    mData.add(new NavigationModel.BaiduNavigation());
                }else{
                    mData.add(new NavigationModel.InternalNavigation());
                }
            } else {
                // With no handler or several, each installed app among Gaode and Baidu is offered
                // and internal navigation is always appended, giving one to three choices. For
                // example, both apps installed gives [Gaode, Baidu, Internal], and neither gives
                // [Internal].
                if (GoogleUtils.isAppInstalled(mActivity.getBaseContext(), PACKAGE_NAME_GAODE)) {
                    mData.add(new NavigationModel.GaodeNavigation());
                }
                if (GoogleUtils.isAppInstalled(mActivity.getBaseContext(), PACKAGE_NAME_BAIDU)) {
                    mData.add(new NavigationModel.BaiduNavigation());
                }
                mData.add(new NavigationModel.InternalNavigation());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initView(final String data, final CallbackFunction callbackFunction) {

        // An empty list comes from a payload that failed to parse; no callback is made.
        if (mData == null || mData.size() == 0) {
            return;
        }

        // A single option skips the popup, so the result is reported to the JS side directly.
        if (mData.size() == 1) {
            NavigationModel navigationModel = mData.get(0);
            navigationModel.navigate(mActivity, data);
            if (callbackFunction != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("success", true);
                    jsonObject.put("type", navigationModel.getType());
                    jsonObject.put("mapName", mActivity.getString(navigationModel.getTitleRes()));
                    callbackFunction.onCallBack(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        // Reset so a popup dismissed without a pick reports success false instead of a choice from
        // an earlier call.
        mSelectItem = null;

        // Popup rows follow mData's order, so a clicked position i maps directly to mData.get(i).
        ArrayList<SingleChoicePopup.SingleChoiceItem> data2 = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            SingleChoicePopup.SingleChoiceItem item = new SingleChoicePopup.SingleChoiceItem();
            item.text = mActivity.getString(mData.get(i).getTitleRes());
            data2.add(item);
        }

        final BottomSingleChoicePopup singleChoicePopup = new BottomSingleChoicePopup();
        SingleChoicePopup.SingleChoiceAdapter adapter = new SingleChoicePopup.SingleChoiceAdapter(mActivity, data2);
        singleChoicePopup.setAdapter(adapter);
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A click only records the choice and starts navigation; the result is reported to
                // JS from onDismiss.
                if (data == null || mData == null || mData.get(i) == null) {
                    return;
                }
                try {
                    mSelectItem = mData.get(i);
                    if (mSelectItem!=null) {
                        mSelectItem.navigate(mActivity, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        singleChoicePopup.setOnItemClickListener(itemClickListener);
        singleChoicePopup.setTitle(mActivity.getString(R.string.navigation_select_title));
        singleChoicePopup.setOnDismissListener(new BottomSingleChoicePopup.IOnDismissListener() {

            @Override
            public void onDismiss() {
                if(callbackFunction != null){
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // No pick in this popup gives success false; otherwise the picked model's
                        // type and title string go back as type and mapName.
                        if(mSelectItem==null){
                            jsonObject.put("success",false);
                        }else{
                            jsonObject.put("success",true);
                            jsonObject.put("type",mSelectItem.getType());
                            if(mActivity!=null){
                                jsonObject.put("mapName", mActivity.getString(mSelectItem.getTitleRes()));
                            }
                        }
                        callbackFunction.onCallBack(jsonObject);
                        Logger.debug("onDismiss:" + jsonObject.toString(), new Object[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The popup needs a support fragment manager, so a plain Activity gets no popup and no
        // callback.
        if (mActivity != null && mActivity instanceof FragmentActivity) {
            singleChoicePopup.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "navigation");
        }
    }
}
