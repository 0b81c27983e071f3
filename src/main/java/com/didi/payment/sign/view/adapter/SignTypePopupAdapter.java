package com.didi.payment.sign.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.sign.listener.OnSignTypeClickListener;
import com.didi.payment.sign.server.bean.withholdTypeOptions;
import com.didi.payment.sign.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the sign-type popup: each withhold type with its title and description; the selected one
 * ("1") is shown bold and marked selected. A tap reports the row's position and redraws the list.
 */
public class SignTypePopupAdapter extends RecyclerView.Adapter<SignTypePopupAdapter.TypeViewHolder> {
    private final Context context;
    private final List<withholdTypeOptions.TypeItem> typeList = new ArrayList<>();
    private OnSignTypeClickListener listener;

    public SignTypePopupAdapter(Context context) {
        this.context = context;
    }

    /** The rows shown; the adapter keeps the caller's items, so selection flags set on them show. */
    public final void setTypeList(List<withholdTypeOptions.TypeItem> types) {
        typeList.clear();
        if (types != null) {
            typeList.addAll(types);
        }
        notifyDataSetChanged();
    }

    public final void setOnSignTypeClickListener(OnSignTypeClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = UIUtils.dip2pxInt(context, 12);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        TextView desc = new TextView(context);
        row.addView(title);
        row.addView(desc);
        return new TypeViewHolder(row, title, desc);
    }

    @Override
    public void onBindViewHolder(@NonNull TypeViewHolder holder, int position) {
        withholdTypeOptions.TypeItem item = typeList.get(position);
        boolean selected = "1".equals(item.selected);
        holder.itemView.setSelected(selected);
        holder.title.setText(item.title);
        holder.title.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        if (TextUtils.isEmpty(item.desc)) {
            holder.desc.setVisibility(View.GONE);
        } else {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(item.desc);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.selectType(pos);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return typeList.size();
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView desc;

        TypeViewHolder(View itemView, TextView title, TextView desc) {
            super(itemView);
            this.title = title;
            this.desc = desc;
        }
    }
}
