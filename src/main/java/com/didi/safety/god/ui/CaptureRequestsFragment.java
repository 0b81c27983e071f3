/*
 * Shows a capture-requirements sheet with a preview image, a title and HTML-formatted requirement
 * text, all built from arguments set in newInstance. A host activity that implements IDetectionAct
 * is told when the sheet is shown and when its view is destroyed. The back key is swallowed, so
 * only the close icon dismisses it.
 */
package com.didi.safety.god.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.god.util.FragmentUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.zenvinia.rider.R;

/**
 * 拍摄要求页面
 */
public class CaptureRequestsFragment extends Fragment {

    private IDetectionAct detectionAct;

    /**
     * Stores everything in the arguments bundle so the fragment can be recreated from it; pass 0
     * for gif to load imgUrl instead.
     */
    public static CaptureRequestsFragment newInstance(String imgUrl, String title, String requests, @DrawableRes int gif) {
        final Bundle arg = new Bundle();
        arg.putString("img", imgUrl);
        arg.putString("title", title);
        arg.putString("req", requests);
        arg.putInt("gif", gif);
        final CaptureRequestsFragment f = new CaptureRequestsFragment();
        f.setArguments(arg);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_capture_requests_layout, container, false);
        Bundle arg = getArguments();
        ImageView preivew = (ImageView) view.findViewById(R.id.card_preview);
        String url = arg.getString("img");
        final int gif = arg.getInt("gif");
        // A gif resource id of 0 means none was given, so the remote URL is loaded; any other
        // value loads the bundled resource and ignores the URL.
        if (gif == 0) {
            DiSafetyImageLoader.with(getActivity()).load(url).into(preivew);
        } else {
            DiSafetyImageLoader.with(getActivity()).loadResource(gif).into(preivew);
        }

        ((TextView) view.findViewById(R.id.card_preview_title)).setText(arg.getString("title"));
        ((TextView) view.findViewById(R.id.card_preview_requests)).setText(Html.fromHtml(arg.getString("req")));
        view.findViewById(R.id.close_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.removeFragment(CaptureRequestsFragment.this);
            }
        });
        //抢焦点, 拦截返回键
        view.requestFocus();
        // Consumes both the down and up back events while this view holds focus, which is why
        // focus is requested first.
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final FragmentActivity fa = getActivity();
        // Hosts that do not implement IDetectionAct get no shown or hidden callbacks; detectionAct
        // stays null and onDestroyView skips the call.
        if (fa instanceof IDetectionAct) {
            detectionAct = (IDetectionAct) fa;
            detectionAct.onCaptureRequestsShown();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (detectionAct != null) {
            detectionAct.onCaptureRequestsHidden();
        }
    }
}
