/*
 * A ListView that keeps one selected row. Clicking a row stores its position in the nested
 * Adapter, which asks the list to redraw, and then reports the position and item to an optional
 * listener. getSelected reads the same stored position back and returns null while nothing is
 * selected.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 单选列表
 */
public class SingleSelectionListView extends ListView implements AdapterView.OnItemClickListener {
    /**
     * The same object passed to setAdapter, kept with this type so selection state can be read and
     * written.
     */
    private Adapter adapter;
    private OnSelectListener selectListener;

    public SingleSelectionListView(Context context) {
        super(context);
        initListView();
    }

    public SingleSelectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListView();
    }


    // 取得选中的项
    public Object getSelected() {
        // -1 is the adapter's starting value and means no row has been picked yet.
        int i = adapter.getSelectedPosition();
        if (i == -1) {
            return null;
        }

        return adapter.getItem(i);
    }

    // 重要参数设定
    private void initListView() {
        setDivider(null);
        setFooterDividersEnabled(false);
        // The view is its own click listener, so onItemClick is what drives selection.
        setOnItemClickListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast requires a SingleSelectionListView.Adapter; any other ListAdapter type throws
        // ClassCastException here.
        this.adapter = (Adapter) adapter;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.selectListener = onSelectListener;
    }

    /**
     * 单选回调
     */
    public interface OnSelectListener<T> {
        void onSelect(int index, T value);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
        // The position is stored before the listener runs, so getSelected called inside onSelect
        // already returns the clicked item.
        adapter.setSelectedPosition(arg2);
        if (selectListener != null) {
            selectListener.onSelect(arg2, adapter.getItem(arg2));
        }
    }

    /**
     * 单选列表的Adapter
     */
    public static abstract class Adapter<T> extends BaseAdapter {
        private ArrayList<T> items;

        @Override
        public T getItem(int position) {
            // Out-of-range positions, including -1, give null instead of throwing.
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        private int previousPosition;
        private int selectedPosition = -1;
        private int pendingPosition;

        public final void setSelectedPosition(int position) {
            previousPosition = selectedPosition;
            pendingPosition = -1;
            selectedPosition = position;
            // Triggers a redraw so the rows can show the new selection.
            notifyDataSetChanged();
        }

        public final int getSelectedPosition() {
            return selectedPosition;
        }
    }
}
