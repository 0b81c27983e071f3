package com.kf.universal.pay.onecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kf.universal.pay.onecar.view.onecar.PayGuideSignBubbleView;
import com.kf.universal.pay.sdk.method.model.SignGuideModel;
import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sign guide bubble job: the checkout shows a channel's sign tip next to its row; once closed, that channel's bubble is not shown again, other channels' still are. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignGuideHelperTest {

    @Test
    public void closedBubbleStaysClosedForItsChannel() {
        Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(checkout);
        View channelRow = new View(checkout);
        PayGuideSignBubbleView bubble = new PayGuideSignBubbleView(checkout);

        SignGuideModel wechat = guide("9133", "Sign WeChat, pay later");
        SignGuideHelper.INSTANCE.addBubbleView(checkout, container, wechat, channelRow, bubble, true);
        assertSame(container, bubble.getParent());
        assertEquals("Sign WeChat, pay later", ((TextView) bubble.findViewById(R.id.sign_tips_text)).getText().toString());

        bubble.findViewById(R.id.sign_tips_close).performClick();
        assertNull(bubble.getParent());
        SignGuideHelper.INSTANCE.addBubbleView(checkout, container, wechat, channelRow, bubble, true);
        assertNull("closed channel is not shown again", bubble.getParent());

        SignGuideHelper.INSTANCE.addBubbleView(checkout, container, guide("9134", "Sign Alipay"), channelRow, bubble, false);
        assertSame(container, bubble.getParent());
        assertEquals("Sign Alipay", ((TextView) bubble.findViewById(R.id.sign_tips_text)).getText().toString());
    }

    private static SignGuideModel guide(String channelId, String tips) {
        SignGuideModel model = new SignGuideModel();
        model.setChannelId(channelId);
        model.setTips(tips);
        return model;
    }
}
