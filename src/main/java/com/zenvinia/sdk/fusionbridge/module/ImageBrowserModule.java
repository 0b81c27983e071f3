/*
 * Exposes a showImageBrowser bridge call that opens PicturePreviewActivity with a fade transition,
 * passing the page's image list string and start index as intent extras.
 */
package com.zenvinia.sdk.fusionbridge.module;

import android.app.Activity;
import android.content.Intent;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.view.picture.PicturePreviewActivity;

import org.json.JSONObject;

public class ImageBrowserModule extends BaseHybridModule {

    private final Activity mActivity;

    public ImageBrowserModule(HybridableContainer container) {
        super(container);
        mActivity = container.getActivity();

    }

    @JsInterface(value = "showImageBrowser")
    public void showImageBrowser(JSONObject object, final CallbackFunction callbackFunction) {
        // Any failure, including a null payload, is printed and swallowed, and the callback is
        // never invoked either way.
        try {
            // The URL list stays one string for the preview screen to handle; a missing key gives
            // an empty string and a missing index gives 0.
            String imgUrls = object.optString("imageURLs");
            int index = object.optInt("index");
            goToPicturePreview(mActivity, imgUrls, index);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Public and static, so code with its own activity can open the same preview.
     */
    public static void goToPicturePreview(Activity activity, String imageUrls, int index) {
        activity.startActivity(new Intent(activity, PicturePreviewActivity.class)
                .putExtra("mCurrentPosition", index).putExtra("mPictures", imageUrls));
        // Must follow startActivity so the alpha animations replace the default transition for
        // that launch.
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

}
