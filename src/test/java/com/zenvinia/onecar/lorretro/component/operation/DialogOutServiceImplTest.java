package com.zenvinia.onecar.lorretro.component.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Point;

import com.didichuxing.publicservice.kingflower.IDialogOutService;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Home popup coordination job: the popup's buoy anchor follows the home card height, and popup visibility is told to the home page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogOutServiceImplTest {

    @Test
    public void anchorFollowsHomeCardAndVisibilityIsPublished() {
        // found the way the fireworks popup fragment finds it
        IDialogOutService service = ComponentLoadUtil.getComponent(IDialogOutService.class);
        List<Object> popupStates = new ArrayList<>();
        BaseEventPublisher.getPublisher().subscribe("event_home_popup_visible_state",
                (BaseEventPublisher.OnEventListener<Boolean>) (key, visible) -> popupStates.add(visible));

        BaseEventPublisher.getPublisher().publish("event_home_and_operation_visible_state", Boolean.TRUE);
        Point anchor = service.getPoint(RuntimeEnvironment.getApplication(), 1080, 2000);
        int yWithoutCard = anchor.y;
        BaseEventPublisher.getPublisher().publish("event_home_xp_height_changed", 600);

        assertTrue(service.isUseAnimation());
        assertEquals(yWithoutCard - 600, service.getPoint(RuntimeEnvironment.getApplication(), 1080, 2000).y);

        service.setDialogVisible(true);
        service.setDialogVisible(false);
        assertEquals(List.of(Boolean.TRUE, Boolean.FALSE), popupStates);
    }
}
