/*
 * Shows a capture-requirements panel with an example picture, a title, HTML-formatted content and
 * a close icon. Arguments travel in the Bundle built by newInstance and are read back in
 * onCreateView. While the panel exists it pauses detection on a host activity that implements
 * IDetectionAct, and onDestroyView resumes it, so pause and resume come in pairs for such a host.
 */
package com.didichuxing.security.ocr.shannon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.ui.IDetectionAct;
import com.didi.safety.onesdk.util.FragmentUtils;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.ocr.R;

public class ShannonCaptureRequestFragment extends Fragment {

    public IDetectionAct detectionAct;

    /**
     * Stores the values under the same keys onCreateView reads. Pass gif as 0 to have the image
     * string loaded instead of a resource.
     */
    public static ShannonCaptureRequestFragment newInstance(String image,
                                                                String reqTitle,
                                                                String reqContent,
                                                                int gif) {
        Bundle args = new Bundle();
        args.putString("img", image);
        args.putString("reqTitle", reqTitle);
        args.putString("reqContent", reqContent);
        args.putInt("gif", gif);

        ShannonCaptureRequestFragment fragment = new ShannonCaptureRequestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Only a host implementing IDetectionAct is paused. Otherwise detectionAct stays null and
        // onDestroyView skips the resume.
        if (activity instanceof IDetectionAct) {
            detectionAct = (IDetectionAct) activity;
            detectionAct.pauseDetect();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity();
        View rootView = inflater.inflate(R.layout.onesdk_shannon_capture_require, container, false);

        Bundle bundle = getArguments();
        ImageView imageView = rootView.findViewById(R.id.capture_require_image);
        String image = bundle.getString("img");
        int gifRes = bundle.getInt("gif");
        // A gif of 0 means no resource was given, so the image string is loaded instead. The
        // detect view's require button always passes 0, so it always takes this branch.
        if (gifRes == 0) {
            DiSafetyImageLoader.with(getActivity()).load(image).into(imageView);
        } else {
            DiSafetyImageLoader.with(getActivity()).load(gifRes).into(imageView);
        }
        TextView reqTitleView = rootView.findViewById(R.id.shannon_capture_require_info_title);
        reqTitleView.setText(bundle.getString("reqTitle"));

        TextView reqContentView = rootView.findViewById(R.id.shannon_capture_require_info_content);
        String content = bundle.getString("reqContent");
        // The content is parsed as HTML, so markup in the requirement text is rendered as styled
        // text rather than shown literally.
        CharSequence htmlContent = HtmlUtils.fromHtml(content);
        reqContentView.setText(htmlContent);

        View closeIcon = rootView.findViewById(R.id.capture_require_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.closeFragment(ShannonCaptureRequestFragment.this);
            }
        });

        // Focus is requested so the key listener receives key events. Back is then consumed by
        // BackKeyListener, which leaves the close icon as the way out.
        rootView.requestFocus();
        rootView.setOnKeyListener(new BackKeyListener());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resumes detection only if onActivityCreated paused it.
        if (detectionAct != null) {
            detectionAct.resumeDetect();
        }
    }
}
