package com.zenvinia.onecar.lorretro.component.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentLoader;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.IPageSwitcher;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.component.base.ComponentFactory;
import com.zenvinia.onecar.lorretro.template.confirm.ConfirmFragment;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Order controller job on the home page (1001): once the address form is ready, the "service" component opens the confirm page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class ServiceComponentTest {

    @Test
    public void readyFormOpensConfirmPage() {
        ComponentLoader.init(); // as the app start does
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment homePage = new Fragment(); // the page the component lives in
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, homePage).commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(home, null, null, null, null, null, null, null, null, null);
        // built as a page builds its viewless components
        IComponent<?, ?> service = ComponentFactory.getInstance().create("king_flower", "service");
        ComponentParams params = ComponentParams.create(business, "king_flower", 1001).setActivity(home).setFragment(homePage);
        params.extras.putAll(ComponentFactory.getInstance().buildArguments("king_flower", "service"));
        // earlier tests' home pages are never destroyed and stay subscribed: only this page listens, as after a fresh start
        BaseEventPublisher.getPublisher().unsubscribe("form_address_is_ready");
        service.init(params, null);
        List<Object[]> opened = new ArrayList<>();
        IPageSwitcher pages = (IPageSwitcher) Proxy.newProxyInstance(IPageSwitcher.class.getClassLoader(),
                new Class<?>[]{IPageSwitcher.class}, (p, m, a) -> {
                    if (m.getName().equals("switchTo")) opened.add(a);
                    return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(home, new Bundle()) {};
        group.setPageSwitcher(pages);
        group.onViewCreated();
        group.addPresenter(service.getPresenter());
        try {
            assertTrue(opened.isEmpty());
            BaseEventPublisher.getPublisher().publish("form_address_is_ready");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, opened.size());
            assertEquals(ConfirmFragment.class, opened.get(0)[0]);
            assertEquals("ConfirmFragment", ((Bundle) opened.get(0)[1]).getString("BUNDLE_KEY_FRAGMENT_NAME"));
        } finally {
            group.removePresenter(service.getPresenter()); // drops its event and logout listeners
        }
    }
}
