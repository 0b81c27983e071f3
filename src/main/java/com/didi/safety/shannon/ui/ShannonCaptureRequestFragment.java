/*
 * Shows a full-screen card that tells the user what to capture. The card has an image, loaded from
 * a URI or, when a nonzero int is given, from that int, plus a prefixed title and HTML-formatted
 * requirement text, all read from the arguments bundle that newInstance fills. A close button
 * removes the fragment, and the back key is consumed while the view holds focus. When the host
 * activity implements IDetectionAct, it is told the overlay was shown once the activity is created
 * and told it was dismissed when the view is destroyed.
 */
package com.didi.safety.shannon.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.god.ui.IDetectionAct;
import com.didi.safety.god.util.FragmentUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.zenvinia.rider.R;

public class ShannonCaptureRequestFragment extends Fragment
{
	private IDetectionAct detectionAct;

	/**
	 * Values travel in the arguments bundle under the keys img, title, req and gif, which
	 * onCreateView reads back, so they are still there when the framework re-creates the fragment.
	 */
	public static ShannonCaptureRequestFragment newInstance(String imgUri, String titleText, String reqText, int gif)
	{
		Bundle bundle = new Bundle();
		bundle.putString("img",imgUri);
		bundle.putString("title",titleText);
		bundle.putString("req",reqText);
		bundle.putInt("gif",gif);
		final ShannonCaptureRequestFragment fragment = new ShannonCaptureRequestFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		Activity activity = getActivity();
		View v = inflater.inflate(R.layout.shannon_capture_require,container,false);		
		Bundle param = getArguments();

		ImageView image = (ImageView)v.findViewById(R.id.capture_require_image);
		String imgUri = param.getString("img");
		int gif = param.getInt("gif");
		
		// A gif of 0 selects the URI, and any other value is handed to the loader in its place;
		// for example, newInstance(uri, t, r, 0) loads uri, while a nonzero gif ignores uri.
		if(gif==0)
    		DiSafetyImageLoader.with(getActivity()).load(imgUri).into(image);
    	else
    		DiSafetyImageLoader.with(getActivity()).load(gif).into(image);
    	
    	((TextView)v.findViewById(R.id.capture_require_title)).setText(activity.getString(R.string.safety_god_detect_screen_card_prefix)+param.getString("title"));
		((TextView)v.findViewById(R.id.capture_require_info_detail)).setText(Html.fromHtml(param.getString("req")));

		v.findViewById(R.id.capture_require_close)
		  .setOnClickListener(new View.OnClickListener()
		  	{
		  		public void onClick(View v)
		  		{
		  			FragmentUtils.removeFragment(ShannonCaptureRequestFragment.this);
		  		}
		  	}
		  );
		// Focus lets the key listener below receive key events, and returning true for
		// KEYCODE_BACK consumes them, so back presses do not reach the activity while this card is
		// shown.
		v.requestFocus();
		v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
           	    return keyCode == KeyEvent.KEYCODE_BACK;
            }
          });
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentActivity activity = getActivity();
		// detectionAct stays null when the host is not an IDetectionAct, and that null check is
		// what keeps onDestroyView from calling it.
		if (activity instanceof IDetectionAct) {
			detectionAct = (IDetectionAct) activity;
			detectionAct.onOverlayShown();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (detectionAct != null) {
			detectionAct.onOverlayDismissed();
		}
	}
}
