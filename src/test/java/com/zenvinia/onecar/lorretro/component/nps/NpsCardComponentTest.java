package com.zenvinia.onecar.lorretro.component.nps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.bronzedoor.base.IBronzeDoorDataDispatcher;
import com.zenvinia.onecar.lorretro.component.nps.model.NpsModel;
import com.zenvinia.onecar.utils.GsonUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.util.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** NPS survey job (in-trip card): the template's question list shows one page and one dot per titled question and announces the first show; only untitled questions hide the card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NpsCardComponentTest {

    @SuppressWarnings("unchecked")
    @Test
    public void titledQuestionsShowCard() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        NpsCardComponent card = new NpsCardComponent();
        card.init(ComponentParams.create(business, "nps_question_list", 1010).setActivity(page), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        View shown = card.getView().getView();
        IBronzeDoorDataDispatcher<NpsModel.NpsQuestionList> template = (IBronzeDoorDataDispatcher<NpsModel.NpsQuestionList>) card.getPresenter();
        List<String> shows = new ArrayList<>();
        BaseEventPublisher.OnEventListener<Object> onShow = (key, event) -> shows.add(key);
        BaseEventPublisher.getInstance().subscribe("event_nps_card_show", onShow);
        try {
            template.onBDDataLoad(GsonUtil.fromJson("{\"question_list\":[{\"title\":\"How was it?\",\"question_id\":\"q1\"},"
                    + "{\"question_id\":\"q2\"},{\"title\":\"Was the car clean?\",\"question_id\":\"q3\"}]}", NpsModel.NpsQuestionList.class));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, shown.getVisibility());
            assertEquals(2, ((ViewPager2) shown.findViewById(R.id.nps_card_viewpager)).getAdapter().getItemCount());
            ViewGroup dots = shown.findViewById(R.id.nps_indicator);
            assertEquals(View.VISIBLE, dots.getVisibility());
            assertEquals(2, dots.getChildCount());
            assertEquals(1, shows.size());

            template.onBDDataLoad(GsonUtil.fromJson("{\"question_list\":[{\"question_id\":\"q2\"}]}", NpsModel.NpsQuestionList.class));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, shown.getVisibility());
            assertEquals(1, shows.size());
        } finally {
            BaseEventPublisher.getInstance().unsubscribe("event_nps_card_show", onShow);
            group.removePresenter(card.getPresenter());
        }
    }
}
