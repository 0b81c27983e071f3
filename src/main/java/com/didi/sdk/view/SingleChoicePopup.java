/*
 * Shows a titled popup that lists text rows. Tapping a row passes the tap to an optional listener
 * and then closes the popup. The setters only store the title, adapter and listeners in fields.
 * initViews reads those fields when it wires up the views under rootView, so later changes to them
 * do not reach those views. The nested adapter binds each SingleChoiceItem's text into a recycled
 * row view and colors the row at selectedPosition differently from the others. Without an adapter,
 * only the title bar is wired, and the list gets no adapter and no click handling.
 */
package com.didi.sdk.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;

import java.util.ArrayList;

public class SingleChoicePopup extends SimplePopupBase {
    public ListView listView;
    public CommonPopupTitleBar titleBar;
    public String title;
    public AdapterView.OnItemClickListener itemClickListener;
    public SingleChoiceAdapter adapter;
    /**
     * Always -1. initViews copies it into the adapter's selectedPosition, and since row positions
     * start at 0, no row is highlighted when the popup first appears.
     */
    public final int initialSelection;
    public View.OnClickListener leftClickListener;

    public SingleChoicePopup() {
        initialSelection = -1;
    }

    /** Takes effect when the views are built, so set it before showing. */
    public void setAdapter(SingleChoiceAdapter adapter) {
        this.adapter = adapter;
    }

    /** Called before the popup dismisses itself on a row tap. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Replaces the title bar's left (cancel) button action, which otherwise only dismisses. */
    public void setCancelClickListener(View.OnClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.v_common_single_choice_popup;
    }

    /**
     * Expects rootView to hold the layout named by getLayoutResId, because every lookup below
     * casts the found view to a specific type.
     */
    @Override
    public final void initViews() {
        View root = this.rootView;
        // Throws ClassCastException if the title_bar view in the layout is not a
        // CommonPopupTitleBar.
        CommonPopupTitleBar titleBar = (CommonPopupTitleBar) root.findViewById(R.id.title_bar);
        this.titleBar = titleBar;
        titleBar.setTitle(this.title);
        if (!TextUtils.isEmpty(null)) {
            this.titleBar.setMessage(null);
        }
        CommonPopupTitleBar commonPopupTitleBar = this.titleBar;
        View.OnClickListener onClickListener = this.leftClickListener;
        // With no cancel listener set, the left button falls back to plain dismiss. A custom
        // listener replaces this fallback, so it must call dismiss itself if the popup should
        // close.
        if (onClickListener == null) {
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SingleChoicePopup.this.dismiss();
                }
            };
        }
        commonPopupTitleBar.setLeft(onClickListener);
        SingleChoiceAdapter singleChoiceAdapter = this.adapter;
        if (singleChoiceAdapter != null) {
            // Overwrites any selectedPosition the caller set on the adapter before showing, so the
            // highlight starts at -1.
            singleChoiceAdapter.selectedPosition = this.initialSelection;
            this.listView = (ListView) root.findViewById(R.id.lv_content_list);
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AdapterView.OnItemClickListener onItemClickListener = SingleChoicePopup.this.itemClickListener;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(parent, view, position, id);
                    }
                    SingleChoicePopup.this.dismiss();
                }
            });
        }
    }

    /**
     * Wraps a raw ArrayList whose elements must be SingleChoiceItem, since getItem and getView
     * cast them. A null list counts as empty: getCount returns 0 and no row is bound.
     */
    public static class SingleChoiceAdapter extends BaseAdapter {
        public final Activity activity;
        public final ArrayList items;
        public final LayoutInflater inflater;
        /**
         * Compared with each row's position in getView. Changing it only recolors rows when they
         * are next bound, for example after notifyDataSetChanged.
         */
        public int selectedPosition = -1;

        // Gravity.CENTER_VERTICAL | Gravity.LEFT
        public int getGravity() {
            return 19;
        }

        @Override
        public final int getCount() {
            ArrayList arrayList = this.items;
            if (arrayList == null) {
                return 0;
            }
            return arrayList.size();
        }

        @Override
        public final Object getItem(int position) {
            ArrayList arrayList = this.items;
            // Out-of-range positions return null instead of throwing; with 3 items, position 3 or
            // -1 gives null.
            if (arrayList == null || position < 0 || position >= arrayList.size()) {
                return null;
            }
            return (SingleChoiceItem) this.items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Every row reports id 0, so the id argument seen by the popup's item click listener
            // carries no row information; use position instead.
            return 0L;
        }

        public SingleChoiceAdapter(@NonNull Activity activity, @NonNull ArrayList arrayList) {
            this.activity = activity;
            this.inflater = LayoutInflater.from(activity);
            this.items = arrayList;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            SingleChoiceItem singleChoiceItem = null;
            // A new row inflates the item layout once and caches its views in a ViewHolder stored
            // as the tag. Recycled rows reuse that holder and skip the lookups.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.v_common_pop_list_item, parent, false);
                ViewHolder viewHolder2 = new ViewHolder();
                viewHolder2.root = (LinearLayout) convertView.findViewById(R.id.ll_root);
                ImageView icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder2.content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder2.minContent = (TextView) convertView.findViewById(R.id.tv_min_content);
                convertView.setTag(viewHolder2);
                viewHolder = viewHolder2;
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ArrayList arrayList = this.items;
            // Same bounds check as getItem; an out-of-range position leaves the recycled view's
            // old text and color in place.
            if (arrayList != null && position >= 0 && position < arrayList.size()) {
                singleChoiceItem = (SingleChoiceItem) this.items.get(position);
            }
            if (singleChoiceItem != null) {
                viewHolder.content.setText(singleChoiceItem.text);
                if (!TextUtils.isEmpty(null)) {
                    viewHolder.minContent.setVisibility(View.VISIBLE);
                    viewHolder.minContent.setText((CharSequence) null);
                }
                // The cast requires ll_root's parent in the row layout to be a FrameLayout;
                // otherwise this throws ClassCastException.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.root.getLayoutParams();
                layoutParams.gravity = getGravity();
                viewHolder.root.setLayoutParams(layoutParams);
                // Only the row whose position equals selectedPosition gets the recommend color;
                // every other bound row is reset to dark gray, which keeps recycled views from
                // keeping a stale highlight.
                if (position == this.selectedPosition) {
                    viewHolder.content.setTextColor(this.activity.getResources().getColor(R.color.common_dialog_recommend_option_txt_color));
                } else {
                    viewHolder.content.setTextColor(this.activity.getResources().getColor(R.color.dark_gray));
                }
            }
            return convertView;
        }

        public static class ViewHolder {
            public LinearLayout root;
            public TextView content;
            public TextView minContent;
        }
    }

    public static class SingleChoiceItem {
        /**
         * Defaults to an empty string, so an item whose text was never set shows a blank row
         * rather than passing null to setText.
         */
        public String text = "";
    }
}
