package com.didi.beatles.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.db.entity.IMMessageDaoEntity;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.sdk.util.init.OneMessageInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** IM chat list job: a signed-in user sees the driver chat that has messages; chats older than the param's display time give the empty view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMChatListActivityTest {

    private static ActivityController<IMChatListActivity> open(long afterTime) {
        IMBusinessParam param = new IMBusinessParam();
        param.setAfterThisTimeToDisplay(afterTime);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatListActivity.class).putExtra("business_param", param);
        ActivityController<IMChatListActivity> controller = Robolectric.buildActivity(IMChatListActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void showsChatsWithMessagesAfterDisplayTime() {
        LoginStore.getInstance().setTicket("ticket-im");
        OneMessageInit.initIM(RuntimeEnvironment.getApplication());
        IMMessageDaoEntity entity = new IMMessageDaoEntity();
        entity.session_id = 880_001L;
        entity.text_content = "I am at the gate";
        entity.create_time = 5_000L;
        IMManager.getInstance().getMessageModel().insertMessage(new IMMessage(entity));
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<IMChatListActivity> controller = open(1_000L);
        IMChatListActivity page = controller.get();
        assertFalse(page.isFinishing());
        ArrayList<View> title = new ArrayList<>();
        page.findViewById(R.id.im_title_bar).findViewsWithText(title, "司乘对话", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
        RecyclerView list = page.findViewById(R.id.im_chat_recyclerview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.im_chat_no_msg).getVisibility());
        controller.pause().stop().destroy();

        ActivityController<IMChatListActivity> later = open(9_000L);
        assertEquals(View.VISIBLE, later.get().findViewById(R.id.im_chat_no_msg).getVisibility());
        later.pause().stop().destroy();
        LoginStore.getInstance().setToken(null);
    }

    @Test
    public void recreatedPageShowsOneChatList() {
        LoginStore.getInstance().setTicket("ticket-im");
        OneMessageInit.initIM(RuntimeEnvironment.getApplication());
        ActivityController<IMChatListActivity> controller = open(1_000L);
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = controller.get().findViewById(R.id.chat_list_fragment_container);
        assertEquals(1, container.getChildCount());
        controller.pause().stop().destroy();
        LoginStore.getInstance().setToken(null);
    }
}
