/*
 * Displays a detection error message with a single acknowledge button, and blocks the back key so
 * that button is the only way out. Dismissing removes the fragment and posts a restart event on
 * the event bus. Whether that event retries the current detection or restarts the whole flow
 * depends on whether the fragment was created for a local album image.
 */
package com.didi.safety.god.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.safety.god.task.RestartDetectionEvent;
import com.didi.safety.god.task.RestartFromBeginningEvent;
import com.didi.safety.god.util.FragmentUtils;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.zenvinia.rider.R;

public class DetectionErrorFragment extends Fragment {

    public static DetectionErrorFragment newInstance(@NonNull String errorMsg) {
        final Bundle arg = new Bundle();
        arg.putString("msg", errorMsg);
        final DetectionErrorFragment fragment = new DetectionErrorFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Same as newInstance but flags the local album flow, which changes which restart event the
     * button posts.
     */
    public static DetectionErrorFragment newAlbumInstance(String errorMsg) {
        final Bundle arg = new Bundle();
        arg.putString("msg", errorMsg);
        arg.putBoolean("localAlbum", true);
        final DetectionErrorFragment fragment = new DetectionErrorFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_detection_error_layout, container, false);

        Bundle arg = getArguments();
        ((TextView) view.findViewById(R.id.detection_error_msg)).setText(arg.getString("msg"));

        // Bundle.getBoolean defaults to false, so fragments made by newInstance take the camera
        // branch.
        final boolean isLocalAlbum = arg.getBoolean("localAlbum");
        view.findViewById(R.id.iknow_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.removeFragment(DetectionErrorFragment.this);
                //还原采集页数据
                if (!isLocalAlbum) {
                    BusUtils.post(new RestartDetectionEvent());
                } else {
                    // 相册识别从头开始
                    BusUtils.post(new RestartFromBeginningEvent());
                }
            }
        });

        //抢焦点, 拦截返回键
        view.requestFocus();
        // Returns true for the back key on both down and up, so the activity never receives it
        // while this view has focus.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return view;

    }
}
