/*
 * Shows the capture requirements over the detection screen: a sample image or drawable, a title,
 * HTML body text and, when asked for, a notice with the plate number in colour. newInstance puts
 * the display data into the arguments bundle, and onCreateView reads it back. The listener and
 * theme colour are kept only in fields. While the view exists, detection in the host activity is
 * paused: it is paused in onActivityCreated and resumed in onDestroyView. Both the close button
 * and the back key report to the listener.
 */
package com.didichuxing.security.carface.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

import com.didi.safety.onesdk.business.detect.IDetectViewListener;
import com.didi.safety.onesdk.ui.IDetectionAct;
import com.didi.safety.onesdk.util.FragmentUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.carface.R;

public class CarfaceCaptureRequestFragment extends Fragment {
    /**
     * Null when the fragment manager rebuilds the fragment through the no-argument constructor, so
     * every call on it is null-checked.
     */
    public final IDetectViewListener viewListener;
    /**
     * Set only when the host activity implements IDetectionAct. When it stays null, both the pause
     * in onActivityCreated and the resume in onDestroyView are skipped, so the two always come as
     * a pair.
     */
    public IDetectionAct loaderAct;
    /**
     * Colour string handed to ViewColorUtils.parseColor for the plate-number highlight, together
     * with the fixed default 0xFFFF7E33.
     */
    public final String themeColor;

    /**
     * For the fragment manager, which recreates the fragment after a rotation or a process restore
     * with the same arguments but without the listener and theme color, which are not saved: the
     * default color is used then and the listener is not called.
     */
    public CarfaceCaptureRequestFragment() {
        this(null, null);
    }

    public CarfaceCaptureRequestFragment(IDetectViewListener viewListener, String themeColor) {
        this.viewListener = viewListener;
        this.themeColor = themeColor;
    }

    /**
     * The bundle keys written here must match the ones read in onCreateView. A gifId of 0 means
     * the image is loaded from sampleImgUrl. plateNoType is stored under "showPlateNo" and turns
     * the plate notice on.
     */
    public static CarfaceCaptureRequestFragment newInstance(String sampleImgUrl, String title,
                                                            String content, @DrawableRes int gifId, String plateNo, boolean plateNoType,
                                                            IDetectViewListener listener, String themeColor) {
        Bundle bundle = new Bundle();
        bundle.putString("img", sampleImgUrl);
        bundle.putString("reqTitle", title);
        bundle.putString("reqContent", content);
        bundle.putInt("gif", gifId);
        bundle.putString("plateNo", plateNo);
        bundle.putBoolean("showPlateNo", plateNoType);
        CarfaceCaptureRequestFragment fragment = new CarfaceCaptureRequestFragment(listener, themeColor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // The host may not implement IDetectionAct, and in that case detection is left running.
        if (activity instanceof IDetectionAct) {
            loaderAct = (IDetectionAct) activity;
            loaderAct.pauseDetect();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Context context = getActivity();
        View view = inflater.inflate(R.layout.carface_capture_require, container,
                false);
        Bundle bundle = getArguments();
        ImageView image = view.findViewById(R.id.capture_require_image);
        String imageUrl = bundle.getString("img");
        @DrawableRes final int gifId = bundle.getInt("gif");
        // 0 is both the value for a missing "gif" key and the value the detect view passes, so in
        // those cases the sample image comes from the URL.
        if (gifId == 0) {
            DiSafetyImageLoader.with(getActivity()).load(imageUrl).into(image);
        } else {
            DiSafetyImageLoader.with(getActivity()).load(gifId).into(image);
        }
        TextView title = view.findViewById(R.id.shannon_capture_require_info_title);
        title.setText(bundle.getString("reqTitle"));
        TextView content = view.findViewById(R.id.shannon_capture_require_info_content);
        // The content is parsed as HTML, so markup in it becomes text styling rather than literal
        // characters.
        content.setText(Html.fromHtml(bundle.getString("reqContent")));
        boolean showPlateNo = bundle.getBoolean("showPlateNo");
        String plateNo = bundle.getString("plateNo");
        final View checkNotification = view.findViewById(R.id.check_notification);
        // The notice needs both a non-empty plate number and the flag. For example, a plate
        // "A12345" with the flag false still hides it (GONE).
        if (!TextUtils.isEmpty(plateNo) && showPlateNo) {
            String detailFont = context.getResources().getString(R.string.dcf_carface_guide_detail_plateNo);
            checkNotification.setVisibility(View.VISIBLE);
            // Puts the plate number in place of the {PLATENO} marker in the resource string and
            // colours it; the result goes into notification_text.
            setHighLightText(detailFont, new String[]{"{PLATENO}"}, new String[]{plateNo},
                    view);
            checkNotification.setVisibility(View.VISIBLE);
        } else {
            checkNotification.setVisibility(View.GONE);
        }
        view.findViewById(R.id.capture_require_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onClickCloseRequire();
                }
                // The listener is told first, and the fragment closes even when there is no
                // listener.
                FragmentUtils.closeFragment(CarfaceCaptureRequestFragment.this);
            }
        });
        // The root view takes focus so that the key listener below receives the back key.
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener is called only on ACTION_UP, so one press gives one callback.
                // Returning true for both the down and up events of back consumes the key. Unlike
                // the close button, this path does not call closeFragment itself.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && viewListener != null) {
                    viewListener.onClickCloseRequire();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return view;
    }

    /**
     * For each pair, up to the length of the shorter array, finds the first occurrence of the
     * marker again and again, replaces it, and colours the new text. For example, "Plate
     * {PLATENO}" with "A1" becomes "Plate A1" with the span on 6..8.
     */
    private void setHighLightText(String text, String[] highLightStrArr, String[] varyStrArr, View view) {
        TextView textView = view.findViewById(R.id.notification_text);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int i = 0; i < Math.min(highLightStrArr.length, varyStrArr.length); i++) {
            String highLightStr = highLightStrArr[i];
            String varyingStr = varyStrArr[i];
            int start;
            // The search runs on a fresh string of the builder each time, so indices take earlier
            // replacements into account.
            while ((start = builder.toString().indexOf(highLightStr)) != -1) {
                builder.replace(start, highLightStr.length() + start, varyingStr);
                int end = varyingStr.length() + start;
                builder.setSpan(new ForegroundColorSpan(ViewColorUtils.parseColor(themeColor,
                        0xFFFF7E33)), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resumes only if onActivityCreated paused detection.
        if (loaderAct != null) {
            loaderAct.resumeDetect();
        }
    }
}
