package com.zenvinia.onecar.lorretro.component.tripfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.NimbleApplication;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.component.tripfeedback.model.KFPDataTripFeedBackResponse;
import com.zenvinia.onecar.lorretro.component.tripfeedback.presenter.KFTripFeedbackPresenter;
import com.zenvinia.onecar.lorretro.component.tripfeedback.view.KFTripFeedBackAdapter;
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager;
import com.zenvinia.onecar.lorretro.net.refactor.interfaces.IKFInServiceRpcService;
import com.zenvinia.onecar.lorretro.net.LorreTroHost;
import com.zenvinia.onecar.lorretro.net.refactor.KFRequestFactoryWrapper;
import com.zenvinia.onecar.utils.GsonUtil;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** In-trip feedback Q&A job: the card shows the bronze door's questions (one page dot each), keeps the click counts it holds across reloads, and sends a chosen answer with its question and order; a failed send lets the card take a new tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFTripFeedbackComponentTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedLazyValue;
    private Object savedLazyInitializer;
    private Object savedAppContext;

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // done by the app's start tasks
        Field appContext = NimbleApplication.class.getDeclaredField("appContext"); // set by the app's attachBaseContext
        appContext.setAccessible(true);
        savedAppContext = appContext.get(null);
        appContext.set(null, RuntimeEnvironment.getApplication());
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        // the in-service API is a lazy that fixes its host when first used: make it build again in this test
        Object lazy = lazy();
        savedLazyValue = lazyField("_value").get(lazy);
        savedLazyInitializer = lazyField("initializer").get(lazy);
        // built as the lazy builds it, for this test's host
        lazyField("_value").set(lazy, new KFRequestFactoryWrapper().getFactory().newRpcService(
                IKFInServiceRpcService.class, LorreTroHost.getApiHost()));
    }

    @After
    public void tearDown() throws Exception {
        lazyField("_value").set(lazy(), savedLazyValue);
        lazyField("initializer").set(lazy(), savedLazyInitializer);
        Field appContext = NimbleApplication.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, savedAppContext);
        System.clearProperty("kf.rider.api.host");
        DDTravelOrderStore.setCurrentOrder(null);
        server.shutdown();
    }

    @Test
    public void showsQuestionsAndSendsAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":1,\"errmsg\":\"busy\"}"));
        CarOrder order = new CarOrder();
        order.oid = "o-47";
        DDTravelOrderStore.setCurrentOrder(order);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        KFTripFeedbackComponent card = new KFTripFeedbackComponent(); // as the bronze door builds "feedback_question_intrip"
        card.init(ComponentParams.create(business, "king_flower", 1010).setActivity(activity), null);
        KFTripFeedbackPresenter presenter = card.getPresenter();
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(activity, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(presenter);
        try {
            String questions = "{\"question_list\":[{\"question_id\":\"q1\",\"question_body\":\"Is the car clean?\","
                    + "\"answer_list\":[{\"answer_state\":1,\"answer_text\":\"No\"},{\"answer_state\":3,\"answer_text\":\"Yes\"}]},"
                    + "{\"question_id\":\"q2\",\"question_body\":\"Is the driving smooth?\"}]}";
            KFPDataTripFeedBackResponse first = GsonUtil.fromJson(questions, KFPDataTripFeedBackResponse.class);
            first.getQuestionList().get(0).setQuestionClickNumber(3);
            presenter.onBDDataLoad(first); // the bronze door hands the card its data
            View root = card.getView().getView();
            assertEquals(View.VISIBLE, root.getVisibility());
            ViewGroup dots = root.findViewById(R.id.onservice_feedback_indicator);
            assertEquals(2, dots.getChildCount());

            KFPDataTripFeedBackResponse reloaded = GsonUtil.fromJson(questions, KFPDataTripFeedBackResponse.class);
            reloaded.getQuestionList().get(0).setQuestionClickNumber(4);
            presenter.onBDDataLoad(reloaded);
            assertEquals(Integer.valueOf(3), reloaded.getQuestionList().get(0).getQuestionClickNumber());

            boolean[] reset = new boolean[1];
            KFPDataTripFeedBackResponse.KFTripQuestionInfo q1 = reloaded.getQuestionList().get(0);
            presenter.onClickQuestionAnswer(q1, q1.getAnswerList().get(1), () -> { // the tapped "Yes"
                reset[0] = true;
                return Unit.INSTANCE;
            });
            RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(sent);
            assertEquals("/gulfstream/iapetos/service/pPostFeedbackQuestionIntripBwh", sent.getRequestUrl().encodedPath());
            String body = sent.getBody().readUtf8() + "&" + sent.getRequestUrl().query();
            assertTrue(body, body.contains("question_id=q1"));
            assertTrue(body, body.contains("answer_state=3"));
            assertTrue(body, body.contains("oid=o-47"));
            Wait.until(() -> reset[0]);
            assertTrue(reset[0]);
        } finally {
            group.removePresenter(presenter);
        }
    }

    @Test
    public void eachPageShowsItsOwnQuestion() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KFPDataTripFeedBackResponse data = GsonUtil.fromJson("{\"question_list\":[{\"question_body\":\"Is the car clean?\"},"
                + "{\"question_body\":\"Is the driving smooth?\"}]}", KFPDataTripFeedBackResponse.class);
        KFTripFeedBackAdapter adapter = new KFTripFeedBackAdapter(activity, data.getQuestionList(), null);
        FrameLayout pager = new FrameLayout(activity);
        // the pager makes both pages before it binds them
        KFTripFeedBackAdapter.ViewHolder first = adapter.onCreateViewHolder(pager, 1);
        KFTripFeedBackAdapter.ViewHolder second = adapter.onCreateViewHolder(pager, 1);
        adapter.onBindViewHolder(first, 0);
        adapter.onBindViewHolder(second, 1);
        assertEquals("Is the car clean?", ((TextView) first.itemView.findViewById(R.id.onservice_feedback_title)).getText().toString());
        assertEquals("Is the driving smooth?", ((TextView) second.itemView.findViewById(R.id.onservice_feedback_title)).getText().toString());
    }

    private static Object lazy() throws Exception {
        Field f = KFApiRequestManager.class.getDeclaredField("inServiceApi$delegate");
        f.setAccessible(true);
        return f.get(null);
    }

    private static Field lazyField(String name) throws Exception {
        Field f = lazy().getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
