/*
 * Adapter listing third-party login ways, each with its icon, its name and a bound or unbound
 * label. Each row comes from an ItemData that pairs an AbsThirdPartyLoginBase with its bound flag.
 * getView reuses rows through a ViewHolder kept in the view tag and rewrites all three fields on
 * every bind.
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

public class ThirdPartyListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<ItemData> items;

    class ViewHolder {
        ImageView icon;
        TextView tagView, stateView;
    }

    public ThirdPartyListAdapter(List<ItemData> items, Context context) {
        this.context = context;
        // The list is kept by reference, so changes to it show up once the caller calls
        // notifyDataSetChanged; a null list makes getCount throw.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.login_unify_view_third_party_item, null);
            holder = new ViewHolder();
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_third_tag);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_third_state);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_third_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ItemData item = items.get(position);
        holder.icon.setBackgroundResource(item.login.getIconResource());
        // bound chooses the string: true shows login_unify_third_party_bind, and false shows
        // login_unify_third_party_unBind.
        holder.stateView.setText(item.bound ? context.getString(R.string.login_unify_third_party_bind) : context.getString(R.string.login_unify_third_party_unBind));
        holder.tagView.setText(item.login.getName());
        return convertView;
    }


    /**
     * Plain holder whose public fields are read on every getView; login must be non-null, because
     * its icon and name are read with no check.
     */
    public static class ItemData {

         public AbsThirdPartyLoginBase login;
         public boolean bound;


        public ItemData(AbsThirdPartyLoginBase login, boolean bound) {
            this.login = login;
            this.bound = bound;
        }
    }

}
