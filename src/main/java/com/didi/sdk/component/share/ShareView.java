package com.didi.sdk.component.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of share platform buttons. Each IShareViewAdapter makes its button through createItemView;
 * a click goes to the adapter that owns the button, with the current share content.
 */
public class ShareView extends LinearLayout implements View.OnClickListener {

    private final List<IShareViewAdapter> adapters = new ArrayList<>();
    private ShareModel shareModel;
    private ShareListener shareListener;

    public ShareView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public final void addAdapter(IShareViewAdapter adapter) {
        adapters.add(adapter);
        adapter.bindView(this);
        adapter.setShareListener(shareListener);
        View view = adapter.getView();
        if (view != null) {
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public final void setShareModel(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    public final void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
        for (IShareViewAdapter adapter : adapters) {
            adapter.setShareListener(shareListener);
        }
    }

    public final ShareItemView createItemView(int iconRes, int type, String text) {
        return new ShareItemView(getContext(), iconRes, type, text);
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof ShareItemView)) {
            return;
        }
        int type = ((ShareItemView) v).getType();
        for (IShareViewAdapter adapter : adapters) {
            if (adapter.getView() == v) {
                adapter.onClick(type, getContext(), shareModel);
            }
        }
        if (shareListener != null) {
            shareListener.onShare(type);
        }
    }

    /** Told of each platform button clicked. */
    public interface ShareListener {
        void onShare(int platform);
    }

    /** What is shared. */
    public static class ShareModel {
        public String title;
        public String content;
        public String url;
    }
}
