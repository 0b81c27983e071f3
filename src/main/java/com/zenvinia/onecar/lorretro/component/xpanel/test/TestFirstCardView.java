/*
 * Scroll view filled with twenty clickable text rows, each of which shows a toast with its index.
 * It reports that it can scroll up whenever its scroll offset is above zero.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.test;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvinia.onecar.lorretro.component.xpanel.view.IXPanelFirstScrollCardView;
import com.zenvinia.rider.R;

public class TestFirstCardView extends ScrollView implements IXPanelFirstScrollCardView{
    private Context context;
    private LinearLayout dataLayout;

    public TestFirstCardView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.extend_layout_demo, this);
        dataLayout = findViewById(R.id.demo_extend_datalayout);
        // The view sets its own fixed layout of full width and 500 px height, so twenty rows of
        // 150 px overflow it and it scrolls.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 500));

        for(int i = 0 ; i < 20 ; i++) {
            addItemView(dataLayout, i);
        }
    }

    /**
     * The index is final so that each click listener keeps the row number it was built with.
     */
    private void addItemView(LinearLayout dataLayout, final int index) {
        TextView tv = new TextView(context);
        final FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 150);
        tv.setText("测试测试 : " + index);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "TestSecondLayout : " + index, Toast.LENGTH_SHORT).show();
            }
        });
        dataLayout.addView(tv, contentParam);
    }

    @Override
    public final boolean canScrollUp(boolean isDown) {
        // Ignores its argument; it returns true as soon as the content has moved down from the
        // top, and false at offset 0.
        return (getScrollY() > 0);
    }
}
