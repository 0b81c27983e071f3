package com.didi.hummerx.comp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposed to Hummer scripts as "Banner": a pager of items. A page is the view that the onItemView
 * callback renders for its position (a page component, by its objID), else a picture of the item's
 * url.
 */
@Component("Banner")
public class HMXBanner extends HMBase<ViewPager> {

    private final List<Object> items = new ArrayList<>();
    private JSCallback onPageScroll;
    private JSCallback onPageScrollStateChange;
    private JSCallback onPageChange;
    private JSCallback onItemClick;
    private JSCallback onItemView;

    public HMXBanner(HummerContext context, JSValue jsValue) {
        super(context, new ViewPager(context));
        view.setAdapter(new Adapter());
        view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageScroll != null) onPageScroll.call(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                if (onPageChange != null) onPageChange.call(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageScrollStateChange != null) onPageScrollStateChange.call(state);
            }
        });
    }

    @JsMethod("setData")
    public void setData(List<Object> data) {
        items.clear();
        if (data != null) items.addAll(data);
        view.getAdapter().notifyDataSetChanged();
    }

    @JsMethod("setCurrentItem")
    public void setCurrentItem(int position) {
        view.setCurrentItem(position);
    }

    @JsMethod("onPageScroll")
    public void onPageScroll(JSCallback callback) {
        onPageScroll = callback;
    }

    @JsMethod("onPageScrollStateChange")
    public void onPageScrollStateChange(JSCallback callback) {
        onPageScrollStateChange = callback;
    }

    @JsMethod("onPageChange")
    public void onPageChange(JSCallback callback) {
        onPageChange = callback;
    }

    @JsMethod("onItemClick")
    public void onItemClick(JSCallback callback) {
        onItemClick = callback;
    }

    @JsMethod("onItemView")
    public void onItemView(JSCallback callback) {
        onItemView = callback;
        view.getAdapter().notifyDataSetChanged();
    }

    private View pageView(int position) {
        Object rendered = onItemView == null ? null : onItemView.call(position);
        Object id = rendered instanceof JSValue ? ((JSValue) rendered).get("objID") : null;
        Object page = id instanceof Number ? context.getInstance(((Number) id).longValue()) : null;
        if (page instanceof HMBase && ((HMBase<?>) page).getView() != null) {
            View v = ((HMBase<?>) page).getView();
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            return v;
        }
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Object item = items.get(position);
        if (item != null && !item.toString().isEmpty()) {
            Glide.with(context.getContext()).load(item.toString()).into(imageView);
        }
        return imageView;
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View v, @NonNull Object object) {
            return v == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View page = pageView(position);
            page.setOnClickListener(v -> {
                if (onItemClick != null) onItemClick.call(position);
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
