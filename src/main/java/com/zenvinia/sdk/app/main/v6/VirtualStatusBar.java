/*
 * A frame that shows an inflated banner while the network is disconnected, unless the user has
 * dismissed it with the hide button. While attached, it registers the shared NetWorkReceiver for
 * connectivity broadcasts, plus a listener that records whether a network is present and
 * recomputes visibility. Showing the banner adds the full-screen flag to the host Activity window,
 * and hiding it clears that flag. Tapping the banner opens the system wireless settings.
 */
package com.zenvinia.sdk.app.main.v6;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvinia.rider.R;
import com.zenvinia.sdk.netreceiver.NetWorkReceiver;

/**
 * Description:自定义虚拟状态栏
 */
public class VirtualStatusBar extends FrameLayout {
    /**
     * Inflating with attachToRoot true returns the root passed in, so this is the VirtualStatusBar
     * itself, and its visibility and click handling apply to the whole view.
     */
    private View statusBarView;
    private boolean networkConnected;
    /**
     * Set by the hide button and never cleared in this class, so once dismissed the banner stays
     * hidden for the life of the view.
     */
    private boolean hiddenByUser;

    private NetWorkReceiver netWorkReceiver = NetWorkReceiver.getInstance();

    public VirtualStatusBar(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public VirtualStatusBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VirtualStatusBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        statusBarView = LayoutInflater.from(context).inflate(R.layout.v_virtual_status_bar, this, true);
        TextView hide = (TextView) findViewById(R.id.hide);
        hide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBar();
                hiddenByUser = true;
            }
        });
        statusBarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() == null) {
                    return;
                }
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        netWorkReceiver.addListener(netWorkListener);
        // Registration here is paired with unregistration in onDetachedFromWindow, so the receiver
        // and listener exist only while the view is attached.
        getContext().registerReceiver(netWorkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        netWorkReceiver.removeListener(netWorkListener);
        getContext().unregisterReceiver(netWorkReceiver);
    }

    private void updateVisibility() {
        // Example: a broadcast with type 0 and no hide tap shows the bar; type 0 after a hide tap
        // keeps it hidden; any nonzero type hides it.
        if (!networkConnected && !hiddenByUser) {
            showBar();
        } else {
            hideBar();
        }
    }

    private NetWorkReceiver.NetWorkChangedListener netWorkListener = new NetWorkReceiver.NetWorkChangedListener() {
        @Override
        public final void onNetworkChanged(int type) {
            // Type 0 means no connection; any other value counts as connected.
            networkConnected = type != 0;
            updateVisibility();
        }
    };

    private void showBar() {
        Context context = getContext();
        // Only an Activity context has a window to adjust; with other contexts only the visibility
        // changes.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        statusBarView.setVisibility(View.VISIBLE);
    }

    private void hideBar() {
        Context context = getContext();
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // INVISIBLE keeps the view's layout space, so surrounding views do not shift.
        statusBarView.setVisibility(View.INVISIBLE);
    }

    /**
     * Has an empty body; listener and receiver cleanup happen in onDetachedFromWindow instead.
     */
    public final void release() {
    }
}
