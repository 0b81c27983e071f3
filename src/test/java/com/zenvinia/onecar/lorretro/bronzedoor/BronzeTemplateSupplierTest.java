package com.zenvinia.onecar.lorretro.bronzedoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;

import com.didi.sdk.foundation.bronzedoor.template.TemplateRegistry;
import com.zenvinia.onecar.lorretro.bronzedoor.template.home.HomeDynamicEmotionTemplate;
import com.zenvinia.onecar.lorretro.bronzedoor.template.home.HomeTaskGuideTemplate;
import com.zenvinia.onecar.lorretro.bronzedoor.template.home.KFHomeRightCommonTemplate;
import com.zenvinia.onecar.lorretro.bronzedoor.template.onservice.InserviceDynamicEmotionTemplate;
import com.zenvinia.onecar.lorretro.bronzedoor.template.onservice.TripMessageTemplate;
import com.zenvinia.onecar.lorretro.widgets.TaskGuideView;
import com.zenvinia.sdk.misconfig.model.LorreTroConfigData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Server-driven card templates job: once the ride sets up the bronze door, every card template it supplies is registered (each is a real template) and card names resolve by exact name or by prefix rule. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BronzeTemplateSupplierTest {

    @Test
    public void suppliedTemplatesResolve() {
        BronzeDoorHelper.INSTANCE.initBronzeDoor(RuntimeEnvironment.getApplication()); // as the ride's app delegate does

        for (Map.Entry<String, Class<?>> template : new BronzeTemplateSupplier().getAllTemplates().entrySet()) {
            assertEquals(template.getKey(), template.getValue(), TemplateRegistry.INSTANCE.getClazz(template.getKey()));
        }
        assertEquals(TripMessageTemplate.class, TemplateRegistry.INSTANCE.getClazz("trip_message_card-normal_template"));
        assertEquals(HomeDynamicEmotionTemplate.class, TemplateRegistry.INSTANCE.getClazz("emotion_card_spring"));
        assertEquals(InserviceDynamicEmotionTemplate.class, TemplateRegistry.INSTANCE.getClazz("emotion_communicate_card-rain"));
        assertEquals(KFHomeRightCommonTemplate.class, TemplateRegistry.INSTANCE.getClazz("home_right_top_common_v3"));
        assertNull(TemplateRegistry.INSTANCE.getClazz("unknown_card-normal_template"));
        // the home's task card ("user_task") builds its view as the card's component does (its button is read as a Button)
        assertNotNull(new HomeTaskGuideTemplate().onCreateView(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void taskCardShowsAgainAfterAnEmptyLoad() {
        TaskGuideView card = (TaskGuideView) new HomeTaskGuideTemplate().onCreateView(RuntimeEnvironment.getApplication());
        card.bindData(null, null); // no task yet: the card hides
        assertEquals(View.GONE, card.getVisibility());

        LorreTroConfigData.TaskGuideInfo task = new LorreTroConfigData.TaskGuideInfo();
        task.title = "Ride 3 times";
        task.status = 1;
        card.bindData(task, null);
        assertEquals(View.VISIBLE, card.getVisibility());
    }
}
