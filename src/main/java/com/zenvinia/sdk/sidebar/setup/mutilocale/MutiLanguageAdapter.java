/*
 * Backs a list view with one row per LocaleModel, showing the model's name and a check box
 * selected from its isSelected flag. Rows are recycled: a new row is inflated once, its views are
 * cached in a ViewHolder stored as the row's tag, and later calls read that holder back.
 */
package com.zenvinia.sdk.sidebar.setup.mutilocale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.sdk.view.CommonCheckBox;
import com.zenvinia.rider.R;

public class MutiLanguageAdapter extends BaseAdapter {
    private Context context;
    private LocaleModel[] models;

    public MutiLanguageAdapter(Context context, LocaleModel[] models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public Object getItem(int i) {
        return getModel(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getCount() {
        return this.models == null ? 0 : this.models.length;
    }

    private LocaleModel getModel(int i) {
        // A null array or an out-of-range index returns null instead of throwing.
        if (this.models == null || i < 0 || i >= this.models.length) {
            return null;
        }
        return this.models[i];
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView;
        ViewHolder viewHolder;
        if (view == null) {
            itemView = LayoutInflater.from(this.context).inflate(R.layout.v_lang_item, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) itemView.findViewById(R.id.setting_list_item_title);
            viewHolder.divider = itemView.findViewById(R.id.divider);
            viewHolder.checkBox = (CommonCheckBox) itemView.findViewById(R.id.setting_list_item_arrow);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            itemView = view;
        }
        // Hides the divider (GONE) on the first row and shows it (VISIBLE) on every other row, so
        // no line sits at the top of the list.
        viewHolder.divider.setVisibility(i == 0 ? 8 : 0);
        viewHolder.checkBox.setSelected(this.models[i].isSelected());
        viewHolder.title.setText(this.models[i].getName());
        return itemView;
    }

    public static class ViewHolder {
        CommonCheckBox checkBox;
        View divider;
        TextView title;
    }
}
