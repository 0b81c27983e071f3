package com.zenvinia.onecar.lorretro.component.estimateplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.NimbleApplication;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentLoader;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.IPageSwitcher;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.component.base.ComponentFactory;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner;
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformResponse;
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFExpensiveExtraData;
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.EstimateSubsidyDialog;
import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorFoldCarDialog;
import com.zenvinia.onecar.utils.GsonUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.delegate.DIDIApplicationDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Platform / car-type list job on the confirm page (1030): the list asks the page for an estimate, shows loading, then lists the answer's cars, or a failed estimate's message with a retry that asks again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EstimatePlatformComponentTest {

    /** The confirm page the list lives in. */
    public static class ConfirmPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle state) {
            return new FrameLayout(requireContext());
        }
    }

    private Object savedAppContext;

    @Before
    public void setUp() throws Exception {
        Field appContext = NimbleApplication.class.getDeclaredField("appContext"); // set by the app's attachBaseContext
        appContext.setAccessible(true);
        savedAppContext = appContext.get(null);
        appContext.set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        FormStore.getInstance().putExtra("store_key_estimate_model", null);
        Field appContext = NimbleApplication.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, savedAppContext);
    }

    @Test
    public void failedEstimateOffersRetry() {
        List<Object> asked = new ArrayList<>();
        BaseEventPublisher.Subscription sub = BaseEventPublisher.getPublisher().subscribe("event_get_estimate",
                (BaseEventPublisher.OnEventListener<Object>) (k, e) -> asked.add(e));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IComponent<?, ?> list = start(activity);
        View root = list.getView().getView();
        try {
            assertEquals(1, asked.size());
            BaseEventPublisher.getPublisher().publish("event_confirm_estimate_loading");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, root.findViewById(R.id.estimate_form_loading_container).getVisibility());

            // the confirm page stores the failed estimate reply, then tells the list
            FormStore.getInstance().putExtra("store_key_estimate_model",
                    GsonUtil.fromJson("{\"errno\":1,\"errmsg\":\"Service busy\"}", EstimatePlatformResponse.class));
            BaseEventPublisher.getPublisher().publish("event_confirm_estimate_failed");
            shadowOf(Looper.getMainLooper()).idle();
            View error = root.findViewById(R.id.estimate_form_error_container);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(View.GONE, root.findViewById(R.id.estimate_form_loading_container).getVisibility());
            assertEquals("Service busy", ((TextView) root.findViewById(R.id.estimate_form_error_text)).getText().toString());
            assertEquals(activity.getString(R.string.estimate_error_retry),
                    ((TextView) root.findViewById(R.id.estimate_form_error_retry)).getText().toString());

            error.performClick();
            assertEquals(2, asked.size());
        } finally {
            sub.unsubscribe();
            group.removePresenter(list.getPresenter());
        }
    }

    @Test
    public void listBuiltBeforePageViewAsksForEstimate() {
        List<Object> asked = new ArrayList<>();
        BaseEventPublisher.Subscription sub = BaseEventPublisher.getPublisher().subscribe("event_get_estimate",
                (BaseEventPublisher.OnEventListener<Object>) (k, e) -> asked.add(e));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentLoader.init();
        Fragment page = new ConfirmPage(); // the page builds its list once created, before it has a view
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page)
                .setMaxLifecycle(page, androidx.lifecycle.Lifecycle.State.CREATED).commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        IComponent<?, ?> list = ComponentFactory.getInstance().create("king_flower", "estimate_platform");
        list.init(ComponentParams.create(business, "king_flower", 1030).setActivity(activity).setFragment(page), null);
        group = new PresenterGroup<IGroupView>(activity, new android.os.Bundle()) {};
        group.onViewCreated();
        try {
            group.addPresenter(list.getPresenter()); // the list observes its actions with the page as owner
            assertEquals(1, asked.size());
        } finally {
            sub.unsubscribe();
        }
        group.removePresenter(list.getPresenter());
    }

    @Test
    public void estimateAnswerListsCars() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IComponent<?, ?> list = start(activity);
        try {
            // the confirm page stores the estimate answer, then tells the list
            FormStore.getInstance().putExtra("store_key_estimate_model", GsonUtil.fromJson("{\"errno\":0,\"data\":{\"estimate_trace_id\":\"t-1\","
                    + "\"cp_list\":[{\"card_type\":\"normal\",\"title\":\"Express cars\",\"is_show_title\":1,\"car_list\":[{\"estimate_id\":\"e-1\","
                    + "\"product_category\":1,\"brand_name\":\"Comfort\",\"estimate_fee\":23,\"estimate_fee_desc\":\"{23} yuan\"}]}]}}", EstimatePlatformResponse.class));
            BaseEventPublisher.getPublisher().publish("event_confirm_estimate_suc");
            shadowOf(Looper.getMainLooper()).idle();
            View root = list.getView().getView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, 1080, root.getMeasuredHeight());
            List<String> shown = new ArrayList<>();
            texts(root.findViewById(R.id.estimate_recycleview), shown);
            assertTrue(shown.toString(), shown.contains("Comfort"));
            assertTrue(shown.toString(), shown.contains("Express cars"));
        } finally {
            group.removePresenter(list.getPresenter());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void carpoolBookingCardShowsItsCarAndSendByTouch() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IComponent<?, ?> list = start(activity);
        try {
            // a carpool card whose booking hours (0 to 0) are closed now, so Send asks for a time
            FormStore.getInstance().putExtra("store_key_estimate_model", GsonUtil.fromJson("{\"errno\":0,\"data\":{\"estimate_trace_id\":\"t-1\",\"cp_list\":[{\"card_type\":\"carpool_card\","
                    + "\"car_list\":[{\"estimate_id\":\"e-2\",\"brand_name\":\"Carpool\",\"time_select_conf\":{\"from_time\":0,\"to_time\":0}}]}]}}", EstimatePlatformResponse.class));
            BaseEventPublisher.getPublisher().publish("event_confirm_estimate_suc");
            shadowOf(Looper.getMainLooper()).idle();
            View root = list.getView().getView();
            ((ViewGroup) activity.getSupportFragmentManager().getFragments().get(0).requireView()).addView(root); // the confirm page shows the list
            shadowOf(Looper.getMainLooper()).idle();
            TextView send = root.findViewById(R.id.btn_booking_send);
            ViewGroup card = (ViewGroup) send.getParent();
            List<String> shown = new ArrayList<>();
            texts(card, shown);
            assertTrue(shown.toString(), shown.contains("Carpool") && shown.contains(activity.getString(R.string.send_order)));
            assertFalse(shown.toString(), shown.contains(activity.getString(R.string.kf_partner_all_check))); // no platform card's Select all
            assertEquals(null, card.findViewById(R.id.partner_check));
            tap(activity.getWindow().getDecorView(), send);
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag("BookTimeDialog") != null);
        } finally {
            group.removePresenter(list.getPresenter());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void backOffersCouponRetainByTouch() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        long end = System.currentTimeMillis() / 1000 + 600;
        float dp = activity.getResources().getDisplayMetrics().density;
        // each tap closes the dialog, and a page offers it once, so each control gets its own page
        for (int id : new int[] {R.id.retain_btn_close, R.id.retain_btn_cancel, R.id.retain_btn_confirm}) {
            IComponent<?, ?> list = start(activity);
            List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
            Fragment page = pages.get(pages.size() - 1);
            group.setPageSwitcher((IPageSwitcher) java.lang.reflect.Proxy.newProxyInstance(IPageSwitcher.class.getClassLoader(),
                    new Class<?>[] {IPageSwitcher.class}, (p, m, a) -> m.getName().equals("getTopFragment") ? page : false)); // the page's navigation
            try {
                FormStore.getInstance().putExtra("store_key_estimate_model", GsonUtil.fromJson("{\"errno\":0,\"data\":{\"estimate_trace_id\":\"t-1\",\"cp_list\":[{\"card_type\":\"normal\",\"car_list\":[{\"estimate_id\":\"e-1\",\"brand_name\":\"Comfort\"}]}],"
                        + "\"cancel_retain\":{\"type\":1,\"time\":" + end + ",\"title\":\"Your coupon ends soon\",\"text_left\":\"Coupon\",\"text_mid\":\"{5} off\",\"time_text\":\"Ends in\"}}}", EstimatePlatformResponse.class));
                BaseEventPublisher.getPublisher().publish("event_confirm_estimate_suc");
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(group.onBackPressed(IPresenter.BackType.BackKey)); // the user leaves the page: the coupon retain opens
                shadowOf(Looper.getMainLooper()).idle();
                DialogFragment retain = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("EstimateCouponDialog");
                View decor = retain.requireDialog().getWindow().getDecorView();
                View control = decor.findViewById(id);
                String name = activity.getResources().getResourceEntryName(id);
                assertTrue(name + " shows nothing", control.isShown() && (control instanceof ImageView
                        ? ((ImageView) control).getDrawable() != null : ((TextView) control).getText().length() > 0));
                assertTrue(name + " " + control.getWidth() + "x" + control.getHeight(), control.getWidth() >= 48 * dp && control.getHeight() >= 48 * dp);
                tap(decor, control);
                assertFalse(name + " did not reach its listener", retain.isAdded());
            } finally {
                group.removePresenter(list.getPresenter());
            }
        }
    }

    @Test
    public void subsidyRuleTabWithoutPageOpens() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // an older-style rule tab whose reply has no rule page
        KFExpensiveExtraData rules = GsonUtil.fromJson("{\"version\":\"0\",\"tab_name\":\"Rules\"}", KFExpensiveExtraData.class);
        new EstimateSubsidyDialog(null, rules, null, activity.getLifecycle()).show(activity.getSupportFragmentManager(), "EstimateSubsidyDialog");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("EstimateSubsidyDialog").isAdded());
    }

    @Test
    public void foldDialogScrollKeepsEachCarsChoice() throws Exception {
        Field delegateContext = DIDIApplicationDelegate.class.getDeclaredField("appContext"); // set by the app delegate's attachBaseContext
        delegateContext.setAccessible(true);
        Object savedDelegateContext = delegateContext.get(null);
        delegateContext.set(null, RuntimeEnvironment.getApplication());
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            StringBuilder cars = new StringBuilder();
            for (int i = 0; i < 40; i++) cars.append(i == 0 ? "" : ",").append("{\"product_category\":").append(i).append(",\"brand_name\":\"Car ").append(i).append("\",\"selected_status\":").append(i % 3 == 0 ? 1 : 0).append("}");
            CarPartner partner = GsonUtil.fromJson("{\"fold_card\":{\"car_list\":[" + cars + "]}}", CarPartner.class);
            List<CarPartner> confirmed = new ArrayList<>();
            KFRefactorFoldCarDialog dialog = new KFRefactorFoldCarDialog(partner, p -> { confirmed.add(p); return kotlin.Unit.INSTANCE; }, b -> kotlin.Unit.INSTANCE, null, activity.getLifecycle());
            dialog.show(activity.getSupportFragmentManager(), "KFFoldCarDialog");
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup root = (ViewGroup) dialog.requireView();
            View list = root.findViewById(R.id.rv_list);
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 600);
            for (int i = 0; i < 20; i++) list.scrollBy(0, 200); // the user scrolls down the list
            for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i).getId() == R.id.tv_confirm) root.getChildAt(i).performClick();
            for (int i = 0; i < 40; i++) assertEquals("Car " + i, i % 3 == 0 ? 1 : 0, confirmed.get(0).getFoldCard().getCarList().get(i).getSelected());
        } finally {
            delegateContext.set(null, savedDelegateContext);
        }
    }

    private static void tap(View window, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PresenterGroup<IGroupView> group;

    /** Creates the list on a confirm page as the page does for the platform estimate type. */
    private IComponent<?, ?> start(FragmentActivity activity) {
        ComponentLoader.init(); // as the app start does
        Fragment confirmPage = new ConfirmPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, confirmPage).commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        IComponent<?, ?> list = ComponentFactory.getInstance().create("king_flower", "estimate_platform");
        list.init(ComponentParams.create(business, "king_flower", 1030).setActivity(activity).setFragment(confirmPage), null);
        group = new PresenterGroup<IGroupView>(activity, new android.os.Bundle()) {};
        group.onViewCreated();
        group.addPresenter(list.getPresenter());
        return list;
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
