package com.dalterio.sdk.safetyguard.ui.view.banner.core;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The banner's pages: each item is the given layout, bound to its KFBannerMo by the bind callback. */
public class KFBannerAdapter extends PagerAdapter {

    /** Binds one page's views to its item. */
    public interface BindAdapter {
        void onBind(KFBannerViewHolder holder, KFBannerMo mo, int position);
    }

    private final List<KFBannerMo> items = new ArrayList<>();
    private int layoutResId;
    private BindAdapter bindAdapter;

    public void setBannerData(int layoutResId, List<? extends KFBannerMo> data) {
        this.layoutResId = layoutResId;
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setBindAdapter(BindAdapter bindAdapter) {
        this.bindAdapter = bindAdapter;
        notifyDataSetChanged();
    }

    public KFBannerMo getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = LayoutInflater.from(container.getContext()).inflate(layoutResId, container, false);
        KFBannerViewHolder holder = new KFBannerViewHolder(itemView);
        if (bindAdapter != null) {
            bindAdapter.onBind(holder, getItem(position), position);
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /** One page's root view, with its looked-up views kept. */
    public static class KFBannerViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        public KFBannerViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }

        public View findViewById(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
