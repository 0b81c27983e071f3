package com.zenvinia.onecar.lorretro.component.homecard;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.zenvinia.onecar.base.ComponentFragment;
import com.zenvinia.onecar.base.ComponentLoader;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.component.homecard.model.HomeCardViewModel;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.misconfig.model.LorreTroConfigData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home bottom card job: the home page's feature panel (1001) holds the "home_card", which shows its default line and then the emotion line of the ride config. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class HomeCardComponentTest {

    /** A home page that builds its panel as the page templates do. */
    public static class HomePage extends ComponentFragment {
        IComponent<?, ?> panel;
        @Override public int getLayoutId() { return 1001; }
        @Override protected String getBusinessName() { return "king_flower"; }
        @Override protected PresenterGroup<? extends IGroupView> createPresenterGroup() { return new PresenterGroup<IGroupView>(requireContext(), new Bundle()) {}; }
        @Override protected View createView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            panel = createComponent("xpanel_feature", null, null, null);
            return panel.getView().getView();
        }
    }

    @Test
    public void panelShowsHomeCardWithConfigEmotion() {
        ComponentLoader.init(); // as the app start does
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomePage page = new HomePage();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        page.setBusinessContext(business);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = page.panel.getView().getView();
        assertNotNull(find(panel, activity.getString(R.string.home_card_emotion_info)));

        // what the config store hands the card once the ride config arrives
        LorreTroConfigData config = new LorreTroConfigData();
        config.emotionInfo = new LorreTroConfigData.LorreTroEmotionInfo();
        config.emotionInfo.content = "Spring rides 20% off";
        new ViewModelProvider(activity).get(HomeCardViewModel.class).getLorreTroConfigLiveData().setValue(config);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(panel, "Spring rides 20% off"));
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
