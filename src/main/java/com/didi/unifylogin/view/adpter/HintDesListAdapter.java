/*
 * List adapter that shows each PromptContent as a row with a tag text and an optional message. The
 * constructor keeps the given list, or an empty one for null. getView reuses rows through a
 * ViewHolder stored as the view's tag, so every field it sets has to be set again on each call.
 */
package com.didi.unifylogin.view.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.net.pojo.entity.PromptContent;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.List;

public class HintDesListAdapter extends BaseAdapter {


    Context context;
    List<PromptContent> prompts;


    public HintDesListAdapter(@NonNull Context context, @NonNull List<PromptContent> prompts) {
        this.context = context;
        this.prompts = prompts;

        // Despite the @NonNull annotation, a null list is replaced by an empty one, so getCount
        // returns 0 instead of throwing.
        if (prompts == null) {
            this.prompts = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return prompts.size();
    }

    @Override
    public Object getItem(int i) {
        return prompts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.login_unify_item_list_hint_des, null);
            holder = new ViewHolder();
            holder.tagView = (TextView) view.findViewById(R.id.tv_tag);
            holder.desView = (TextView) view.findViewById(R.id.tv_des);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PromptContent content = prompts.get(i);
        // An empty message hides the description. Because rows are recycled, the else branch sets
        // visibility back to VISIBLE and resets the color on every bind.
        if (TextUtil.isEmpty(content.getMsg())) {
            holder.desView.setVisibility(View.GONE);
        } else {
            holder.desView.setVisibility(View.VISIBLE);
            holder.desView.setText(content.getMsg());
            // type 1 is shown in the error color
            if (content.getType() == 1)
                holder.desView.setTextColor(context.getResources().getColor(R.color.login_unify_color_cancel_des_error));
            else
                holder.desView.setTextColor(context.getResources().getColor(R.color.login_unify_color_cancel_tag));
        }
        // The tag is set to an empty string rather than left alone, so a recycled row does not
        // keep the previous prompt's tag.
        if (!TextUtil.isEmpty(content.getTag())) {
            holder.tagView.setText(content.getTag());
        } else {
            holder.tagView.setText("");
        }
        return view;
    }

    class ViewHolder {
        TextView tagView, desView;
    }
}
