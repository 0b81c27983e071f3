/*
 * Bottom panel for choosing between pickup and drop-off. Tapping either label moves the LineView
 * bar under it, swaps the background drawable and calls the matching listener. setLoading and
 * setFail choose which of three containers is visible: content, skeleton loading or failure.
 * Loading also starts or stops the three skeleton animations. Every view is looked up once in
 * initView, so the inflated layout must contain each referenced id, or the first use of the
 * missing view throws.
 */
package com.sdk.address.address.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.common.widget.MapSkeletonLoadingView;
import com.sdk.address.R;

public class MiniBusDepartureAndDestinationBottomLayout extends LinearLayout {
    public static final int DEFAULT_FLAG = 0;
    public TextView pickupTextView;
    public TextView dropoffTextView;
    public LineView lineView;
    public TextView bottomLayoutPoiDes;
    public FragmentListener fragmentListener;
    public TextView bottomDescTextView;
    public LinearLayout failContainer;
    public LinearLayout loadingContainer;
    public LinearLayout trueContainer;
    public MapSkeletonLoadingView loadingView1;
    public MapSkeletonLoadingView loadingView2;
    public MapSkeletonLoadingView loadingView3;
    public LinearLayout switchBgLayout;
    //上车点点击的回调
    public OnPickupClickListener pickupClickListener;
    //下车点点击的回调
    public OnDropOffClickListener dropOffClickListener;

    public MiniBusDepartureAndDestinationBottomLayout(Context context) {
        super(context);
        initView();
    }

    public MiniBusDepartureAndDestinationBottomLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MiniBusDepartureAndDestinationBottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        setOrientation(VERTICAL);
        // Passing attachToRoot as true puts the inflated children directly inside this vertical
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.minibus_show_departure_and_destination_bottom_view, this, true);

        pickupTextView = findViewById(R.id.pickupTextView);
        dropoffTextView = findViewById(R.id.dropoffTextView);
        //初始化一次显示在第一个位置：上车点
        lineView = findViewById(R.id.lineView);
        // Pickup starts as the selected side. Its TextView has no size yet at this point, so the
        // bar's real position is settled on the first draw after layout.
        lineView.updateLinePosition(pickupTextView);

        bottomLayoutPoiDes = (TextView) findViewById(R.id.bottom_layout_poi_des);
        bottomDescTextView = (TextView) findViewById(R.id.bottom_desc_tv);
        //底下背景
        switchBgLayout = findViewById(R.id.minibus_switch_pickup_dropoff_bg);
        //正常、加载、失败状态容器
        trueContainer = findViewById(R.id.minibus_show_start_end_true_container);
        loadingContainer = findViewById(R.id.minibus_show_start_end_loading_container);
        failContainer = findViewById(R.id.minibus_show_start_end_fail_container);
        loadingView1 = findViewById(R.id.minibus_show_start_end_loading_view1);
        loadingView2 = findViewById(R.id.minibus_show_start_end_loading_view2);
        loadingView3 = findViewById(R.id.minibus_show_start_end_loading_view3);


        pickupTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                lineView.updateLinePosition(pickupTextView);
                switchBgLayout.setBackgroundResource(R.drawable.minibus_pickup_dropoff_bg);
                // The callback always receives true. When no listener is set, only the callback is
                // skipped; the bar and the background still switch.
                if (null != pickupClickListener) pickupClickListener.onPickupClick(true);
            }
        });

        dropoffTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                lineView.updateLinePosition(dropoffTextView);
                // Mirrors the pickup handler, with the drop-off background drawable and the
                // drop-off listener.
                switchBgLayout.setBackgroundResource(R.drawable.minibus_droppoff_pickup_bg);
                if (null != dropOffClickListener)
                    dropOffClickListener.onDropOffClick(true);
            }

        });
    }

    //设置失败状态
    public void setFail(Boolean isFail) {
        // isFail is a boxed Boolean, so passing null throws a NullPointerException when it is
        // unboxed here.
        if (isFail) {
            trueContainer.setVisibility(GONE);
            loadingContainer.setVisibility(GONE);
            failContainer.setVisibility(VISIBLE);
        } else {
            // false also hides the loading container, so whichever of setFail or setLoading is
            // called last decides what is shown.
            trueContainer.setVisibility(VISIBLE);
            loadingContainer.setVisibility(GONE);
            failContainer.setVisibility(GONE);
        }
    }

    //加载状态切换
    public void setLoading(Boolean isLoading) {
        if (isLoading) {
            trueContainer.setVisibility(GONE);
            loadingContainer.setVisibility(VISIBLE);
            failContainer.setVisibility(GONE);
            // The animations start after the loading container has been made visible.
            loadingView1.startAnim();
            loadingView2.startAnim();
            loadingView3.startAnim();
        } else {
            // setLoading(false) always ends by showing content, so calling it after setFail(true)
            // replaces the failure view.
            loadingView1.stopAnim();
            loadingView2.stopAnim();
            loadingView3.stopAnim();
            loadingContainer.setVisibility(GONE);
            trueContainer.setVisibility(VISIBLE);
            failContainer.setVisibility(GONE);
        }
    }

    public void setFragmentListener(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }


    public void setOnPickupClickListener(OnPickupClickListener listener) {
        this.pickupClickListener = listener;
    }

    public void setOnDropOffClickListener(OnDropOffClickListener listener) {
        this.dropOffClickListener = listener;
    }

    /**
     * Both click interfaces take a flag that the shown handlers always set to true.
     */
    public interface OnPickupClickListener {
        void onPickupClick(boolean isSelectPickup);
    }

    public interface OnDropOffClickListener {
        void onDropOffClick(boolean isSelectDropOff);
    }

    public interface FragmentListener {
        void onPickupClicked();

        void onDropoffClicked();
    }
}
