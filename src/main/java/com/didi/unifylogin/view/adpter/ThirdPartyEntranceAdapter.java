/*
 * Adapter for third-party login entries, each drawn as an icon with a name under it. The list is
 * held as given, so getCount throws if it is null. getItem returns null rather than the entry. A
 * click on the icon passes the row position to the ItemClickListener.
 */
package com.didi.unifylogin.view.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.zenvinia.rider.R;

import java.util.List;

public class ThirdPartyEntranceAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;

    List<AbsThirdPartyLoginBase> entries;

    ItemClickListener clickListener;

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
    }

    public ThirdPartyEntranceAdapter(Context context, ItemClickListener clickListener, List<AbsThirdPartyLoginBase> entries) {
        this.context = context;
        this.entries = entries;
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.login_unify_view_third_way, null);
            ViewHolder holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }
        // The holder is read back from the tag in both cases, so a row inflated just above is
        // handled the same way as a recycled one.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        AbsThirdPartyLoginBase item = entries.get(position);
        holder.name.setText(item.getName());
        holder.icon.setBackgroundResource(item.getIconResource());
        // A new listener is set on every bind and replaces the one from the row's earlier
        // position, so a recycled icon reports the position it now shows. The listener field is
        // checked for null only when the click happens.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }
}
