/*
 * Adapts a list of EmptyViewItem objects for a ListView, choosing one of three row layouts by each
 * item's emptyViewType and binding text only for type 3 rows. The same type value drives both
 * layout choice and view recycling through getItemViewType, so a recycled view comes from an item
 * of the same type.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvinia.rider.R;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;

public class EmptyViewItemAdapter extends BaseAdapter
{
	private ArrayList<EmptyViewItem> items;

	@Override
	public int getCount()
	{
		// Delegates to CollectionUtil.size for the item count.
		return CollectionUtil.size(items);
	}

	private EmptyViewItem getItemAt(int position)
	{
		// Returns null when CollectionUtil reports the list empty; otherwise an index past the end
		// throws from ArrayList.get.
		if(!CollectionUtil.isEmpty(items)){
			return items.get(position);
		}
		return null;
	}

	@Override
	public Object getItem(int position)
	{
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder viewHolder = null;
		Context context = parent.getContext();
		View view = null;

		EmptyViewItem item = getItemAt(position);
		// A missing item returns the recycled view unchanged, which is null when nothing was
		// recycled.
		if(item == null){
			return convertView;
		}

		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			// Type 1 and the fallback tip layout bind nothing, so their holders keep null fields.
			if (item.emptyViewType == 1)
			{
				view = LayoutInflater.from(context).inflate(R.layout.poi_one_address_empty_view_item_start, parent, false);

			} else if (item.emptyViewType == 3)
			{
				view = LayoutInflater.from(context).inflate(R.layout.poi_one_address_empty_view_item, parent, false);
				viewHolder.titleView = (TextView) view.findViewById(R.id.text_title);
				viewHolder.contentView = (TextView) view.findViewById(R.id.text_content);

			} else
			{
				view = LayoutInflater.from(context).inflate(R.layout.poi_one_address_empty_view_item_tip, parent, false);
			}

			// The holder is stored even when its fields are null, so every recycled view carries
			// one for the cast below.
			view.setTag(viewHolder);

		} else
		{
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		// A type 3 item must hold an RpcPoiBaseInfo in address or the cast throws; a null address
		// clears both texts.
		if (item.emptyViewType == 3)
		{
			RpcPoiBaseInfo baseInfo = (RpcPoiBaseInfo) item.address;
			if (baseInfo != null)
			{
				viewHolder.titleView.setText(baseInfo.displayname);
				viewHolder.contentView.setText(baseInfo.address);
			} else
			{
				viewHolder.titleView.setText(null);
				viewHolder.contentView.setText(null);
			}
		}

		return view;
	}

	@Override
	public int getViewTypeCount()
	{
		// ListView needs every value from getItemViewType to be below this count, so types 0 to 3
		// are allowed.
		return 4;
	}

	@Override
	public int getItemViewType(int position)
	{
		EmptyViewItem item = getItemAt(position);
		if (item != null)
		{
			return item.emptyViewType;
		}

		// A missing item reports type 2.
		return 2;
	}

	private class ViewHolder
	{
		TextView titleView = null;
		TextView contentView = null;

	}

}
