package com.didi.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.didi.sdk.view.wheel.Wheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The wheel popups and the base dialog, built over their layouts as a show builds them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupDialogTest {

    @Test
    public void confirmReportsTheSelectedItem() {
        SimpleWheelPopup popup = new SimpleWheelPopup();
        popup.setItems(Arrays.asList("a", "b", "c"));
        List<Object> picked = new ArrayList<>();
        popup.setOnSelectListener((position, item) -> picked.addAll(Arrays.asList(position, item)));
        popup.rootView = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(com.zenvinia.rider.R.layout.simple_wheel_popup, null);
        popup.setupContent();
        ((Wheel) popup.rootView.findViewById(com.zenvinia.rider.R.id.wheel_simple)).setSelectedIndex(1);
        ViewGroup titleBar = popup.rootView.findViewById(com.zenvinia.rider.R.id.title_bar);
        titleBar.getChildAt(2).performClick(); // confirm
        assertEquals(Arrays.asList(1, "b"), picked);
    }

    @Test
    public void tripleWheelsTakeAScroll() {
        TripleWheelPopup popup = new TripleWheelPopup();
        popup.rootView = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(com.didi.sdk.base.privatelib.R.layout.triple_wheel_popup, null);
        popup.initViews();
        for (Wheel wheel : Arrays.asList(popup.firstWheel, popup.secondWheel, popup.thirdWheel)) {
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, 1); // as a scroll does
        }
    }

    @Test
    public void baseDialogTakesItsLayout() {
        BaseDialog dialog = new BaseDialog(RuntimeEnvironment.getApplication()) {};
        dialog.setContentView(com.zenvinia.rider.R.layout.simple_wheel_popup);
        assertNotNull(dialog.findViewById(com.zenvinia.rider.R.id.wheel_simple));
    }
}
