/*
 * Displays a bitmap full screen, with a close icon that removes the fragment and a key listener
 * that consumes the back key while the view holds focus.
 */
package com.didi.safety.shannon.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.safety.god.util.FragmentUtils;
import com.zenvinia.rider.R;

public class ShannonZoomInImageFragment extends Fragment
{
	/**
	 * The bitmap is held only in this field and not in the arguments, so setBitmap must run before
	 * onCreateView; a null bitmap leaves the image view empty.
	 */
	private Bitmap bitmap;

	public static ShannonZoomInImageFragment newInstance()
	{
		Bundle bundle = new Bundle();
		final ShannonZoomInImageFragment fragment = new ShannonZoomInImageFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public final void setBitmap(Bitmap bm)
	{
		bitmap = bm;
	}
	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_zoom_in_image_layout_shannon,container,false);		
		getArguments();

		ImageView image = (ImageView)v.findViewById(R.id.preview_image);
    	image.setImageBitmap(bitmap);
		  
		v.findViewById(R.id.close_icon).setOnClickListener(new View.OnClickListener()
		  	{
		  		public void onClick(View v)
		  		{
		  			FragmentUtils.removeFragment(ShannonZoomInImageFragment.this);
		  		}
		  	}
		);
		// Focus lets the listener receive key events, and returning true for KEYCODE_BACK keeps
		// back presses from reaching the activity.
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
}
