package com.zenvinia.onecar.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenvinia.onecar.component.base.ComponentFactory;
import com.zenvinia.onecar.lorretro.component.kingkongDiversion.KingKongDiversionComponent;
import com.zenvinia.onecar.lorretro.component.nps.NpsCardComponent;
import com.zenvinia.onecar.lorretro.component.stopover.entry.KFHomeSelectCityEntryComponent;
import com.zenvinia.onecar.lorretro.component.taskv3.TaskV3Component;
import com.zenvinia.onecar.lorretro.component.tripfeedback.KFTripFeedbackComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Component registry at app start: the names the pages (task card, king-kong row) and the bronze-door templates (trip feedback, NPS, home city entry) ask for make their components. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompRegisterTest {

    private static Class<?> made(String name) {
        Object component = ComponentFactory.getInstance().create("default", name);
        return component == null ? null : component.getClass();
    }

    @Test
    public void namesAskedByPagesAndTemplatesMakeTheirComponents() {
        ComponentLoader.init(); // as the app start does
        assertEquals(TaskV3Component.class, made("task_v3"));
        assertEquals(KingKongDiversionComponent.class, made("diversion_king_kong"));
        assertEquals(KFTripFeedbackComponent.class, made("feedback_question_intrip"));
        assertEquals(NpsCardComponent.class, made("nps_question_list"));
        assertEquals(KFHomeSelectCityEntryComponent.class, made("kf_home_select_cities_entry"));
    }
}
