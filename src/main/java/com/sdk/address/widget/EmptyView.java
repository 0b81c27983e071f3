/*
 * Shows an empty or error state with an error area, an add-address entry, a map-selection entry
 * and a list of suggestion rows. Error-area clicks go to emptyClickListener only while
 * errorClickEnabled is true. List-row clicks are routed by the row's emptyViewType, and
 * add-address clicks are tracked before reaching OnEmptyAddressListener.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvinia.rider.R;
import com.sdk.address.address.AddressTrack;

import java.util.ArrayList;

public class EmptyView<T> extends RelativeLayout
{
	private View errorView = null;
	private TextView errorTitle = null;
	private TextView addOneView = null;
	private TextView mapSelectView = null;
	private ListView listView = null;
	private OnClickListener emptyClickListener = null;
	private OnEmptyAddressListener addressListener = null;
	private ArrayList<EmptyViewItem> items = null;
	/**
	 * Gates only the error area; type 2 list rows still reach emptyClickListener when this is
	 * false.
	 */
	private boolean errorClickEnabled = true;

	public EmptyView(Context context) {
		this(context,null);
	}

	public EmptyView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.poi_one_address_view_empty, this);

		errorView = findViewById(R.id.layout_error);
		errorView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (emptyClickListener != null && errorClickEnabled)
				{
					emptyClickListener.onClick(v);
				}
			}
		});

		errorTitle = (TextView) findViewById(R.id.text_error_title);

		addOneView = (TextView) findViewById(R.id.text_add_one);
		addOneView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The click is tracked even when no listener is set.
				AddressTrack.trackClickNoResult();
				if (addressListener != null)
				{
					addressListener.onAddOneClick();
				}
			}
		});

		mapSelectView = (TextView) findViewById(R.id.text_add_map_select_entrance);

		listView = (ListView) findViewById(R.id.list_error);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Any exception during dispatch, such as an item of another class, is swallowed
				// and the click is ignored.
				try
				{
					EmptyViewItem item = (EmptyViewItem) (parent.getAdapter().getItem(position));
					if(item == null){
						return;
					}

					// Type 2 rows act like the error area, types 1 and 3 pass their address to the
					// address listener, and any other type does nothing.
					if (item.emptyViewType == 2)
					{
						if (emptyClickListener != null)
						{
							emptyClickListener.onClick(view);
						}
					}
					else if (item.emptyViewType == 1)
					{
						if (addressListener != null)
						{
							addressListener.onAddressSelected(item.address);
						}
					}
					else if (item.emptyViewType == 3)
					{
						if (addressListener != null)
						{
							addressListener.onAddressSelected(item.address);
						}
					}

				} catch (Exception e)
				{
				}

			}

		});

	}

	public void setEmptyClickListener(OnClickListener listener)
	{
		emptyClickListener = listener;

	}

	public void setEmptyAddressListener(OnEmptyAddressListener listener)
	{
		addressListener = listener;
	}

	/**
	 * Hides the list so only the error area shows; no method here makes the list visible again.
	 */
	public final void showError(CharSequence error)
	{
		errorView.setVisibility(View.VISIBLE);
		errorTitle.setText(error);
		listView.setVisibility(View.GONE);
	}

	public void setAddAddressVisable(boolean mVisable){
		if(addOneView != null) {
			addOneView.setVisibility(mVisable ? View.VISIBLE : View.GONE);

		}
	}

	public void setSelectEndInMapEntranceVisible(boolean mVisable){
		if(mapSelectView != null){
			mapSelectView.setVisibility(mVisable ? View.VISIBLE : View.GONE);
		}
	}

	public void setMapSelectEntranceListener(OnClickListener listener){
		// A null listener is ignored, so this method cannot clear a click listener already set.
		if(listener != null && mapSelectView != null){
			mapSelectView.setOnClickListener(listener);
		}
	}
	/**
	 * Receives an address chosen from the list and clicks on the add-address entry.
	 */
	public interface OnEmptyAddressListener<T>
	{
		public void onAddressSelected(T poi);
		public void onAddOneClick();
	}

	public void setEnsbleErrorViewClick(boolean isEnsbleErrorViewClick){
		errorClickEnabled = isEnsbleErrorViewClick;
	}
}
