/*
 * Fetches trip share content for an order and opens a share panel with it, while a progress dialog
 * covers the request. requestShare closes any open panel, shows the dialog and asks CommonRequest
 * for the share info; the listener then builds a ShareInfo (through the installed creator or the
 * default build), opens the panel and logs an exposure event, or toasts a network error. One
 * process-wide instance holds the panel, the dialog and the creator, so overlapping requests
 * replace each other's fields. addGuardTravelPerson is a separate request that reports only
 * errors, with a toast.
 */
package com.zenvinia.onecar.lorretro.component.drivercard;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.onekeyshare.ShareBuilder;
import com.didi.onekeyshare.entity.ShareInfo;
import com.didi.onekeyshare.entity.ShareInstrInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.view.fragment.ShareFragment;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.zenvinia.onecar.base.GlobalContext;
import com.zenvinia.onecar.business.common.net.CommonRequest;
import com.zenvinia.onecar.business.common.net.model.CommonTripShareInfo;
import com.zenvinia.onecar.lorretro.component.drivercard.model.AddGuardResponse;
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFPreSaleApiRepository;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.lib.net.http.ResponseListener;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommonTripShareManager {
    /**
     * The panel from the last successful request; it is cleared only when dismissed while its
     * activity is still alive.
     */
    private ShareFragment shareFragment;
    
    private ProgressDialogFragment progressDialog;
    
    /**
     * When set, buildShareInfo returns its result instead of the default build; the listener
     * clears it when a request finishes.
     */
    private ISharePlateformCreator sharePlatformCreator;
    
    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, with
     * thread-safe class initialization and no locking.
     */
    private static class InstanceHolder{
        private static final CommonTripShareManager instance = new CommonTripShareManager();
    }
    
    public static CommonTripShareManager getInstance(){
        return InstanceHolder.instance;
    }
    
    private CommonTripShareManager(){
        
    }
    
    /**
     * orderId and shareType go to the request as given; shareScene and shareFrom only reach the
     * exposure event logged when the panel opens.
     */
    public final void requestShare(final FragmentActivity activity, String orderId, int shareType, final String shareScene, final String shareFrom) {
        dismissShareFragment();
        showProgressDialog(ResourcesHelper.b(GlobalContext.getAppContext(), R.string.oc_onekey_share_request_loding_txt));
        CommonRequest.getInstance(activity).requestTripShareInfo(orderId, shareType, new ResponseListener<CommonTripShareInfo>() {
            private void handleSuccess(CommonTripShareInfo tripShareInfo) {
                super.onSuccess(tripShareInfo);
                dismissProgressDialog();
                ShareInfo shareInfo = buildShareInfo(tripShareInfo);
                showShareFragment(activity, shareInfo, null, shareScene, shareFrom);
            }
    
            private void handleCancel(CommonTripShareInfo tripShareInfo) {
                // Cancel and failure only toast the network-failure text; the progress dialog is
                // closed in handleSuccess and handleFinish.
                super.onCancel(tripShareInfo);
                ToastHelper.d(activity,
                        ResourcesHelper.b(activity, R.string.oc_net_failed_str));
            }
    
            private void handleFailure(CommonTripShareInfo tripShareInfo) {
                super.onFailure(tripShareInfo);
                ToastHelper.d(activity,
                        ResourcesHelper.b(activity, R.string.oc_net_failed_str));
            }
    
            private void handleFinish(CommonTripShareInfo tripShareInfo) {
                super.onFinish(tripShareInfo);
                dismissProgressDialog();
                sharePlatformCreator = null;
            }

            @Override
            public final void onSuccess(CommonTripShareInfo base) {handleSuccess(base);}
    
            @Override
            public final void onCancel(CommonTripShareInfo base) {handleCancel(base);}
    
            @Override
            public final void onFailure(CommonTripShareInfo base) {handleFailure(base);}
    
            @Override
            public final void onFinish(CommonTripShareInfo base) {handleFinish(base);}
        });
    }
    
    /**
     * Sends params to the repository as given; success needs no handling here, and on error the
     * base handling runs before a network-failure toast.
     */
    public final void addGuardTravelPerson(final Context context, Map<String, Object> params) {
        KFPreSaleApiRepository.INSTANCE.addGuardTravelPerson(params, new com.zenvinia.travel.psnger.common.net.base.ResponseListener<AddGuardResponse>() {
            @Override
            public void onError(AddGuardResponse response) {
                super.onError(response);
                ToastHelper.d(context, ResourcesHelper.b(context, R.string.oc_net_failed_str));
            }
        });
    }

    public final void toGetShareInfo(FragmentActivity activity, String orderId, int shareFrom) {
        // shareType is fixed at 1 and the scene at "trip"; shareFrom becomes a string for the
        // event, so 2 becomes "2".
        requestShare(activity, orderId, 1, "trip", String.valueOf(shareFrom));
    }

    private ShareInfo buildShareInfo(CommonTripShareInfo tripShareInfo) {
        if (sharePlatformCreator != null) {
            return sharePlatformCreator.create(tripShareInfo);
        }
        // Default build: WXCHAT_PLATFORM is the only platform, and the SMS text joins title,
        // content and URL with commas, e.g. "T,C,U".
        ArrayList<SharePlatform> shareSenderList = new ArrayList<SharePlatform>();
        shareSenderList.add(SharePlatform.WXCHAT_PLATFORM);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = tripShareInfo.shareTitle;
        shareInfo.content = tripShareInfo.shareCotent;
        shareInfo.url = tripShareInfo.shareUrl;
        shareInfo.imageUrl = tripShareInfo.sharePicture;
        shareInfo.platforms = shareSenderList;
        shareInfo.smsMessage = tripShareInfo.shareTitle + "," +
                tripShareInfo.shareCotent + "," +
                tripShareInfo.shareUrl;
        shareInfo.extra = new HashMap();
        shareInfo.extra.put("share_chanel_type", "");
        // The share becomes type miniApp and carries appId and path in extra only when both are
        // non-empty; otherwise type is left unset and extra holds only the empty
        // share_chanel_type.
        if (!TextUtils.isEmpty(tripShareInfo.appId)
                && !TextUtils.isEmpty(tripShareInfo.path)) {
            shareInfo.extra.put("appId", tripShareInfo.appId);
            shareInfo.extra.put("path", tripShareInfo.path);
            shareInfo.type = "miniApp";
        }
        return shareInfo;
    }
    
    private void showShareFragment(FragmentActivity activity, ShareInfo shareInfo,
            ShareInstrInfo shareInstrInfo, final String scene, final String shareFrom) {
        // ShareBuilder.a opens the panel and returns it; the reference is kept so
        // dismissShareFragment can close it before the next request.
        shareFragment = ShareBuilder.a(activity, shareInfo, null, null, null);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("share_from", shareFrom);
        map.put("share_scene", scene);
        LorreTroOmegaHelper.trackOrderEventWithParams("kf_trip_shareTripCard_sw", map);
    }
    
    public final void dismissShareFragment() {
        if (shareFragment != null && shareFragment.getActivity() != null
                && !shareFragment.getActivity().isFinishing()) {
            shareFragment.dismissAllowingStateLoss();
            shareFragment = null;
        }
    }
    
    private void showProgressDialog(String msg) {
        // Closes any earlier dialog first, so only one is tracked; with no business context the
        // dialog is created but never shown.
        dismissProgressDialog();
        progressDialog = new ProgressDialogFragment();
        progressDialog.setContent(msg, false);
        if (GlobalContext.getBusinessContext() != null) {
            GlobalContext.getBusinessContext().getNavigation().showDialog(progressDialog);
        }
    }
    
    public final void dismissProgressDialog() {
        // A dialog with no fragment manager is not attached, so it is left alone and the field
        // keeps its reference.
        if (progressDialog == null || progressDialog.getFragmentManager() == null) {
            return;
        }
        progressDialog.dismissAllowingStateLoss();
        progressDialog = null;
    }
    
    public interface ISharePlateformCreator{
        ShareInfo create(CommonTripShareInfo tripShareInfo);
    }
}
