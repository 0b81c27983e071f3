/*
 * Shows an image popup built on AssetPopwindowDialogFragment, taking its resource model from the
 * arguments. On close, a LorreTroResModel has its close tracking URLs, close event and image
 * load-time event reported. For the home popup resource, the close time is also stamped on the
 * TimelineManager singleton before its close event is tracked there.
 */
package com.didichuxing.publicservice.kingflower.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel;
import com.didichuxing.publicservice.kingflower.utils.TimelineManager;
import com.didichuxing.publicservice.kingflower.utils.TrackEventHelper;
import com.didichuxing.publicservice.resourcecontrol.dialogfragments.AssetPopwindowDialogFragment;
import com.zenvinia.rider.R;

import java.io.Serializable;

public class LorreTroImgDialogFragment extends AssetPopwindowDialogFragment {

    public static LorreTroImgDialogFragment newInstance(Bundle arguments) {
        LorreTroImgDialogFragment fragment = new LorreTroImgDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the model from the inherited bundle into the inherited serializable field, after
        // the base onCreate has run.
        serializable = bundle.getSerializable(ConstantUtils.EXTRA_RESOURCE_MODEL);
    }

    @Override
    protected void handleTrackEventClose(Serializable serializable,
            int closeType) {
        // A null value, or any value that is not a LorreTroResModel, skips all close tracking.
        if (serializable instanceof LorreTroResModel) {
            LorreTroResModel resourceModel = (LorreTroResModel) serializable;

            TrackEventHelper.trackURL(resourceModel.close_tracks);
            TrackEventHelper.trackEventClose(resourceModel.log_data);
            imgLoadTimeTrackEvent(resourceModel.image, resourceModel.activityId);

            // Only the resource named p_home_popup updates TimelineManager; other names get just
            // the generic tracking above.
            if (TextUtils.equals(resourceModel.resName, "p_home_popup")) {
                TimelineManager.getsInstance().popCloseTime = System.currentTimeMillis();
                TimelineManager.getsInstance().trackEventClose(resourceModel);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kf_fragment_img_popowindow;
    }
}
