/*
 * Builds banner pages: each page is a JS-rendered view found through the object pool via
 * renderCallback, or else an ImageView or blank View made from the item's string. createViewHolder
 * picks the path, ViewHolder's constructor calls back into JS or passes the URL on, and
 * instantiateItem tags the page with its holder before adding it to the container.
 */
package com.didi.hummerx.comp.viewpager;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hummer.adapter.HummerAdapter;
import com.didi.hummer.component.viewpager.ReusePagerAdapter;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.pool.ObjectPool;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummerx.R;
import com.didi.hummerx.comp.BannerDataSource;
import com.sdk.address.address.confirm.search.widget.DispatchingClickListener;

import java.util.ArrayList;

public class BannerPagerAdapter extends ReusePagerAdapter<BannerPagerAdapter.ViewHolder> {

    public HummerContext context;
    public ObjectPool objectPool;
    public ArrayList items;
    /**
     * Indexed by position in step with items; a null slot means no rendered view is cached there
     * yet.
     */
    public ArrayList<View> viewCache;
    public BannerDataSource dataSource;
    /**
     * When set, it is called first with the position to get a rendered JS object, then again from
     * ViewHolder with the position and that object.
     */
    public JSCallback renderCallback;

    public interface OnItemClickListener {
    }

    /**
     * A null item, or one whose string form is empty, yields a blank View; otherwise a
     * center-cropped ImageView is returned after its URL is passed to the HummerAdapter chain.
     */
    public final View createItemView(final int position) {
        Object item = items.get(position);
        if (item == null) {
            return new View(context);
        }

        String url = item.toString();
        if (TextUtils.isEmpty(url)) {
            return new View(context);
        }

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        HummerAdapter.a(context.a).e(url, null, null, imageView, null);
        return imageView;
    }

    /**
     * Falls back to createItemView when there is no callback, when the callback returns null, or
     * when the pooled object for its objID is missing or has no view.
     */
    public final ViewHolder createViewHolder(int position) {
        if (renderCallback == null) {
            return new ViewHolder(createItemView(position), null, position);
        } else {
            JSValue jsValue = (JSValue) renderCallback.call(position);
            if (jsValue == null) {
                return new ViewHolder(createItemView(position), null, position);
            }
            jsValue.protect();
            long objID = jsValue.getLong("objID");
            HMBase hmBase = (HMBase) objectPool.a(objID);
            if (hmBase != null && hmBase.getView() != null) {
                // Cache the rendered view so later holders at this position reuse it
                if (viewCache.get(position) == null) {
                    // Removing and then inserting at the same index replaces the null slot without
                    // shifting later positions; if the slot was already filled, the cached view is
                    // used instead of the one just rendered.
                    viewCache.remove(position);
                    viewCache.add(position, hmBase.getView());
                }
                return new ViewHolder(viewCache.get(position), jsValue, position);
            } else {
                return new ViewHolder(createItemView(position), null, position);
            }
        }
    }

    @Override
    public final void b(@NonNull ViewHolder holder, int position) {
    }

    @NonNull
    @Override
    public final ViewHolder c(@NonNull ViewGroup container, int position) {
        return createViewHolder(position);
    }

    @Override
    public final int a() {
        return items.size();
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewHolder holder = createViewHolder(position);
        View itemView = holder.a;
        // Tagging under R.id.holder_id lets the holder be read back from the page view.
        itemView.setTag(R.id.holder_id, holder);
        holder.position = position;

        container.addView(itemView);
        return itemView;
    }

    public class ViewHolder extends ReusePagerAdapter.Holder {
        public int position;
        @Nullable public final JSValue jsValue;

        public ViewHolder(View itemView, @Nullable final JSValue jsValue, int position) {
            super(itemView);
            this.jsValue = jsValue;
            this.position = position;
            itemView.setOnClickListener(new DispatchingClickListener(this, 7));
            // Rendered pages get the second callback call with their JS object; an ImageView page
            // instead has its non-empty item URL passed to the HummerAdapter chain.
            if (renderCallback != null && jsValue != null) {
                renderCallback.call(position, jsValue);
            } else if (itemView instanceof ImageView) {
                Object item = items.get(position);
                String url = item == null ? null : item.toString();
                if (!TextUtils.isEmpty(url)) {
                    HummerAdapter.a(context.a).e(url, null, null, (ImageView) itemView, null);
                }
            }
        }

    }

}
