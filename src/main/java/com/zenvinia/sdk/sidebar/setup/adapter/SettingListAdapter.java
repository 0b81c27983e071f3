/*
 * Feeds a list of SettingItem rows into a ListView. Each view type gets its own row layout, and
 * the row's child views are cached in a holder stored as the row's tag. getView builds a row only
 * when no recycled view is offered. bindHolder then copies the item's title, tips and description
 * into whichever holder fields that layout filled, and rebinds the click handler. Taps go to the
 * optional listener set with setOperationListener. updateItemDesc edits one item's description in
 * the shared list and triggers a redraw through notifyDataSetChanged.
 */
package com.zenvinia.sdk.sidebar.setup.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.log.Logger;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.view.SwitchBar;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.sidebar.setup.SettingCommand;
import com.zenvinia.sdk.sidebar.setup.SettingItem;

import java.util.List;

public class SettingListAdapter extends BaseAdapter {
    /**
     * Receives the SettingItem of a tapped row; the adapter calls it only when a listener has been
     * set.
     */
    public interface OnSettingListOperationListener {
        void onItemAction(SettingItem item);
    }

    /**
     * Cached child views of one row. Which fields are filled depends on the create method, and
     * bindHolder touches the optional fields only after a null check. parentView and titleView are
     * set for every layout through bindViews.
     */
    class BaseHolder {
        View parentView;
        TextView titleView;
        TextView inforView;
        ImageView arrowView;
        TextView tipsView;
    }

    /**
     * Holder for the double-text layouts. descView takes the view with id setting_list_item_infor,
     * so inforView stays null and the description is drawn as HTML through descView instead.
     */
    class VersionViewHolder extends BaseHolder {
        TextView descView;
    }

    /**
     * Holder for the switch layouts, adding the switch and the panel around it to the shared
     * fields.
     */
    class SwitchViewHlder extends BaseHolder {
        SwitchBar switchBar;
        RelativeLayout checkboxPanel;
    }

    /**
     * Switch holder for the newer switch layout, which also has a description line.
     */
    class SwitchViewHolderNew extends SwitchViewHlder {
        TextView descriptionView;
    }

    private final Context context;
    private final List<SettingItem> items;
    /**
     * Returned to ListView as the number of row types; every type that getItemViewType yields must
     * lie between 0 and this count minus one for ListView's view recycling.
     */
    private final int viewTypeCount;

    private final LayoutInflater inflater;
    private OnSettingListOperationListener operationListener;
    /**
     * Opaque ARGB color applied to the exit row's title when that row is created.
     */
    private int exitTextColor = 0xFFFC9153;

    /**
     * The list is kept by reference, so later changes to it appear after the next
     * notifyDataSetChanged.
     */
    public SettingListAdapter(List<SettingItem> items, Context context, int viewTypeCount) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.viewTypeCount = viewTypeCount;
    }

    public final void setOperationListener(OnSettingListOperationListener listener) {
        this.operationListener = listener;
    }

    /**
     * Finds the first non-null item whose command is the same object as spec, replaces its
     * description and stops. The list is redrawn whenever it exists, even when nothing matched,
     * and updateNow does not change this. Example: with items for commands A, B, B, passing B
     * edits only the first B.
     */
    public final void updateItemDesc(SettingCommand spec, String newDesc, boolean updateNow) {
        if (this.items == null) {
            return;
        }

        for (SettingItem spe : this.items) {
            if (spe == null) {
                continue;
            }

            if (spe.getCmdId() == spec) {
                spe.setDesc(newDesc);
                break;
            }
        }

        this.refresh();
    }

    private void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.getItemAt(i);
    }

    private SettingItem getItemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id follows the position and not the item when
        // the list changes.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return this.viewTypeCount;
    }

    /**
     * A new row is built only when ListView offers no recycled view; a recycled view already
     * carries its holder in its tag and is rebound to the item at this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = this.createViewByType(this.getItemViewType(position));
        }

        this.bindHolder((BaseHolder) convertView.getTag(), this.getItemAt(position));
        return convertView;
    }

    /**
     * Copies item data into the holder's views. Rows are reused, so each optional view is both
     * shown and hidden here; otherwise a recycled row would keep the previous item's tips or
     * description. A null holder or item leaves the row as it was.
     */
    private void bindHolder(BaseHolder holder, final SettingItem item) {
        if (holder == null || item == null) {
            return;
        }

        holder.titleView.setText(item.getTitle());
        if (holder.tipsView != null) {
            if (!TextUtils.isEmpty(item.getTips())) {
                holder.tipsView.setVisibility(View.VISIBLE);
                holder.tipsView.setText(item.getTips());
            } else {
                holder.tipsView.setVisibility(View.GONE);
            }
        }
        
        if (holder.inforView != null) {
            if (!TextUtils.isEmpty(item.getDesc())) {
                holder.inforView.setVisibility(View.VISIBLE);
                holder.inforView.setText(item.getDesc());
            } else {
                holder.inforView.setVisibility(View.GONE);
            }
        }

        // The arrow is made visible on every bind for layouts that have one; nothing in this
        // adapter hides it.
        if (holder.arrowView != null) {
            holder.arrowView.setVisibility(View.VISIBLE);
        }

        // Set on every bind so the lambda captures the current item; a recycled row would
        // otherwise report the item it first showed.
        holder.parentView.setOnClickListener((v) -> SettingListAdapter.this.onItemClicked(item, v));

        // Any exception while parsing or setting the HTML description clears the text instead of
        // leaving stale content from a reused row.
        if (holder instanceof VersionViewHolder) {
            VersionViewHolder versionHolder = (VersionViewHolder) holder;
            try {
                // 描述不为空时按HTML显示
                if (!TextUtil.isEmpty(item.getDesc())) {
                    versionHolder.descView.setText(Html.fromHtml(item.getDesc()));
                } else {
                    versionHolder.descView.setText("");
                }
            } catch (Exception e) {
                versionHolder.descView.setText("");
            }
        }
    }

    /**
     * The clicked view is not used, and the tap is ignored when no listener is set.
     */
    private void onItemClicked(SettingItem item, View view) {
        if (this.operationListener != null) {
            this.operationListener.onItemAction(item);
        }
    }

    /**
     * Maps a view type number to a layout builder; types 1 and 8 produce the same kind of row. An
     * unlisted type is logged and yields null.
     */
    private View createViewByType(int type) {
        View viewResult = null;
        switch (type) {
            case 0:
                viewResult = this.createNormalView();
                break;
            case 1:
                viewResult = this.createSwitchView();
                break;
            case 2:
                viewResult = this.createDoubleTextWithHeadView();
                break;
            case 3:
                viewResult = this.createHeadView();
                break;
            case 4:
                viewResult = this.createExitView();
                break;
            case 5:
                viewResult = this.createDoubleTextView();
                break;
            case 6:
                viewResult = this.createSwitchNewView();
                break;
            case 7:
                viewResult = this.createSwitchNewViewWithEmptyMargin();
                break;
            case 8:
                viewResult = this.createSwitchViewAlt();
                break;
            default:
                Logger.withTag("SettingListAdapter").error("设置列表的类型 没有在SettingListAdapter#getViewByType中添加", new Object[0]);
                break;
        }

        return viewResult;
    }

    /**
     * Head row: only the parent, title and arrow are looked up, so tips and description never show
     * on it.
     */
    private View createHeadView() {
        View view = this.inflater.inflate(R.layout.v_setting_item_head, null);
        BaseHolder holder = new BaseHolder();
        // 箭头
        holder.arrowView = (ImageView) view.findViewById(R.id.setting_list_item_arrow);
        this.bindViews(holder, view);
        view.setTag(holder);
        return view;
    }

    private View createNormalView() {
        // Inflating with a null parent means the layout attributes on the XML root are not applied
        // to the row.
        View view = this.inflater.inflate(R.layout.v_setting_item_normal, null);
        BaseHolder holder = new BaseHolder();
        // 箭头
        holder.arrowView = (ImageView) view.findViewById(R.id.setting_list_item_arrow);
        // 右边的文字描述
        holder.inforView = (TextView) view.findViewById(R.id.setting_list_item_infor);
        holder.tipsView = (TextView) view.findViewById(R.id.setting_list_item_tips);
        this.bindViews(holder, view);
        view.setTag(holder);
        return view;
    }

    private View createDoubleTextWithHeadView() {
        View view = this.inflater.inflate(R.layout.v_setting_item_double_text_with_head, null);
        VersionViewHolder holder = new SettingListAdapter.VersionViewHolder();
        // 箭头
        holder.arrowView = (ImageView) view.findViewById(R.id.setting_list_item_arrow);
        // 右下文字描述
        holder.descView = (TextView) view.findViewById(R.id.setting_list_item_infor);
        this.bindViews(holder, view);
        view.setTag(holder);
        return view;
    }

    private View createSwitchView() {
        View view = this.inflater.inflate(R.layout.v_setting_item_switch, null);
        SwitchViewHlder holder = new SettingListAdapter.SwitchViewHlder();
        this.bindViews(holder, view);
        // switcher
        holder.switchBar = (SwitchBar) view.findViewById(R.id.setting_list_item_checkbox);
        holder.checkboxPanel = (RelativeLayout) view.findViewById(R.id.setting_list_item_checkbox_panel);
        view.setTag(holder);
        return view;
    }

    /**
     * Same layout and holder as createSwitchView; it serves view type 8.
     */
    private View createSwitchViewAlt() {
        View view = this.inflater.inflate(R.layout.v_setting_item_switch, null);
        SwitchViewHlder holder = new SettingListAdapter.SwitchViewHlder();
        this.bindViews(holder, view);
        // switcher
        holder.switchBar = (SwitchBar) view.findViewById(R.id.setting_list_item_checkbox);
        holder.checkboxPanel = (RelativeLayout) view.findViewById(R.id.setting_list_item_checkbox_panel);
        view.setTag(holder);
        return view;
    }

    private View createSwitchNewView() {
        View view = this.inflater.inflate(R.layout.v_setting_item_switch_new, null);
        SwitchViewHolderNew holder = new SwitchViewHolderNew();
        this.bindViews(holder, view);

        holder.switchBar = (SwitchBar) view.findViewById(R.id.setting_list_item_checkbox);
        holder.checkboxPanel = (RelativeLayout) view.findViewById(R.id.setting_list_item_checkbox_panel);
        holder.descriptionView = (TextView) view.findViewById(R.id.setting_list_item_description);
        view.setTag(holder);
        return view;
    }

    /**
     * Reuses the new switch row and hides its empty_margin view; that layout must contain this id,
     * or the visibility call fails.
     */
    private View createSwitchNewViewWithEmptyMargin() {
        View view = createSwitchNewView();
        View marginView = view.findViewById(R.id.empty_margin);
        marginView.setVisibility(View.GONE);
        return view;
    }

    /**
     * Built from its own layout; as in the head variant, descView takes the infor id, so inforView
     * stays null.
     */
    private View createDoubleTextView() {
        View view = this.inflater.inflate(R.layout.v_setting_item_double_text, null);
        VersionViewHolder holder = new SettingListAdapter.VersionViewHolder();
        this.bindViews(holder, view);
        // 向右的箭头
        holder.arrowView = (ImageView) view.findViewById(R.id.setting_list_item_arrow);
        // 右上角的文字
        holder.descView = (TextView) view.findViewById(R.id.setting_list_item_infor);
        view.setTag(holder);
        return view;
    }

    /**
     * The title is colored once at creation. bindHolder never resets the title color, so the exit
     * color stays when the row is reused.
     */
    private View createExitView() {
        View view = this.inflater.inflate(R.layout.v_setting_item_exit, null);
        BaseHolder holder = new BaseHolder();
        this.bindViews(holder, view);
        view.setTag(holder);
        holder.titleView.setTextColor(this.exitTextColor);
        return view;
    }

    /**
     * Every create method calls this, so bindHolder can use parentView and titleView without null
     * checks; each layout must therefore contain setting_parent and setting_list_item_title.
     */
    private void bindViews(BaseHolder holder, View parent) {
        holder.parentView = parent.findViewById(R.id.setting_parent);
        holder.titleView = (TextView) parent.findViewById(R.id.setting_list_item_title);
    }
}
