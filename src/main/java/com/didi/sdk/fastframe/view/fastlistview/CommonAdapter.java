package com.didi.sdk.fastframe.view.fastlistview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sdk.poibase.ListItemBase;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @description 通用数据适配器ListAdapter
 */


public abstract class CommonAdapter<T extends ListItemBase> extends BaseAdapter {

    protected List<T> mData;
    protected Context mContext;
    protected SparseArray<Integer> mTypeMap = new SparseArray<Integer>();
    private ViewHolder mHolder;

    public CommonAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
        countTypeInfo(data);
    }

    /**
     * @description 重新设置数据
     */
    public void refreshView(List<T> data) {
        mData = data;
        // Old layout indexes are kept so recycled views keep their type; layouts new to this data
        // get the next free index.
        countTypeInfo(data);
        notifyDataSetChanged();
    }

    public List<T> getData () {
        return mData;
    }

    /**
     * @description 子类实现，如何铺装数据
     */
    public abstract void assemble(T data, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T data = getItem(position);
        // The holder is stored before assemble runs, so findViewById inside assemble reads this
        // row's views.
        mHolder = ViewHolder.get(mContext, convertView, parent, data.getLayoutId());
        assemble(getItem(position), position);
        return mHolder.getConvertView();
    }


    @Override
    public int getViewTypeCount() {
        // ListView needs at least one type, so empty or null data still reports 1. The count is
        // read when the adapter is attached, so later data should use layouts already counted.
        return Math.max(mTypeMap.size(), 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) == null) {
            // -1 matches ListView's ignore type, so that row's view is not recycled.
            return -1;
        }

        return mTypeMap.get(getItem(position).getLayoutId());
    }


    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay stable across refreshView.
        return position;
    }

    protected View findViewById(int position) {
        return mHolder == null ? null : mHolder.getView(position);
    }

    private void countTypeInfo(List<T> data) {
        if (data == null) {
            return;
        }

        Set<Integer> typeSet = new HashSet<Integer>();
        for (T item : data) {
            typeSet.add(item.getLayoutId());
        }

        // Each distinct layout id not yet mapped gets the next index after those already assigned,
        // in set iteration order, e.g. two layouts on an empty map get 0 and 1.
        int pos = mTypeMap.size();
        for (int item : typeSet) {
            if (mTypeMap.indexOfKey(item) >= 0) {
                continue;
            }
            mTypeMap.put(item, pos);
            pos++;
        }
    }


}
