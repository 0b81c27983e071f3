package com.kf.universal.auth.feature.verify.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.kf.universal.auth.api.verify.bean.VerifyBean;
import com.zenvinia.rider.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Verify channel list: a list view attached to the adapter shows one row per channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyChannelListAdapterTest {

    @Test
    public void listShowsChannels() {
        Application app = RuntimeEnvironment.getApplication();
        VerifyBean.ChannelBean first = new VerifyBean.ChannelBean();
        first.channelID = 3;
        first.channelName = "Bank A";
        VerifyBean.ChannelBean second = new VerifyBean.ChannelBean();
        second.channelID = 7;
        second.channelName = "Bank B";
        try {
            RecyclerView list = new RecyclerView(app);
            list.setLayoutManager(new LinearLayoutManager(app));
            list.setAdapter(new VerifyChannelListAdapter(Arrays.asList(first, second), Glide.with(app), null));
            list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 500, 1000);
            assertEquals(2, list.getChildCount());
            assertEquals("Bank B", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        } finally {
            Glide.tearDown(); // the rows' icon loads started Glide's threads
        }
    }
}
