package com.zenvinia.onecar.lorretro.component.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentLoader;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.component.base.ComponentFactory;
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel;
import com.zenvinia.onecar.lorretro.component.evaluate.view.IEvaluateView;
import com.zenvinia.onecar.lorretro.component.evaluate.view.InputCommentView;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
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

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Rating job: the evaluate card shows the trip question with its answers and asks whether the driver is blocked; a submitted rating is sent with the question and order, and the card then shows the rated answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EvaluateCardComponentTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // done by the app's start tasks
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        // the request service is a singleton that fixes its host when first built: build it in this test
        savedInstance = field("instance").get(LorreTroBaseService.Companion);
        savedCreator = field("creator").get(LorreTroBaseService.Companion);
        Constructor<LorreTroBaseService> ctor = LorreTroBaseService.class.getDeclaredConstructor(Context.class);
        ctor.setAccessible(true);
        field("instance").set(LorreTroBaseService.Companion, null);
        field("creator").set(LorreTroBaseService.Companion, (Function1<Context, LorreTroBaseService>) c -> {
            try {
                return ctor.newInstance(c);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        field("instance").set(LorreTroBaseService.Companion, savedInstance);
        field("creator").set(LorreTroBaseService.Companion, savedCreator);
        System.clearProperty("kf.rider.api.host");
        DDTravelOrderStore.setCurrentOrder(null);
        server.shutdown();
    }

    @Test
    public void showsQuestionAndSubmitsRating() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0}")); // block status
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"is_commented\":1,\"comment_data\":{\"question_id\":31,"
                + "\"title\":\"You rated Great\",\"answer\":[{\"answer_name\":\"Great\",\"answer_state\":3}]}}}"));
        CarOrder order = new CarOrder();
        order.oid = "o-64";
        DDTravelOrderStore.setCurrentOrder(order);
        EvaluateModel.Data question = GsonUtil.fromJson("{\"is_commented\":0,\"comment_data\":{\"question_id\":31,\"title\":\"How was the trip\","
                + "\"answer\":[{\"answer_name\":\"Bad\",\"answer_state\":1},{\"answer_name\":\"Great\",\"answer_state\":3}]}}", EvaluateModel.Data.class);
        List<Object> evaluated = new ArrayList<>();
        BaseEventPublisher.Subscription sub = BaseEventPublisher.getPublisher().subscribe("event_evaluated_success",
                (BaseEventPublisher.OnEventListener<Object>) (k, e) -> evaluated.add(e));
        ComponentLoader.init(); // as the app start does
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        IComponent<?, ?> card = ComponentFactory.getInstance().create("king_flower", "evaluate_card");
        ComponentParams params = ComponentParams.create(business, "king_flower", 1040).setActivity(page);
        params.extras.putSerializable("key_bundle_evaluate_data", question); // as the end page hands it over
        card.init(params, null);
        View root = card.getView().getView();
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        try {
            assertTrue(text(root, R.id.evaluate_card_title).startsWith("How was the trip"));
            ViewGroup answers = root.findViewById(R.id.evaluate_tag_container);
            assertEquals("Bad", ((TextView) answers.getChildAt(0)).getText().toString());
            assertEquals("Great", ((TextView) answers.getChildAt(1)).getText().toString());
            RecordedRequest block = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(block);
            assertEquals("/gulfstream/iapetos/service/pHasBaned", block.getRequestUrl().encodedPath());

            Map<String, String> rating = new HashMap<>();
            rating.put("answer_state", "3");
            ((IEvaluateView.EvaluateViewCallback) card.getPresenter()).onSubmit(rating, false); // as the rating dialog submits
            RecordedRequest submit = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(submit);
            assertEquals("/gulfstream/iapetos/service/pSubmitComment", submit.getRequestUrl().encodedPath());
            String body = submit.getBody().readUtf8() + "&" + submit.getRequestUrl().query();
            assertTrue(body, body.contains("question_id=31"));
            assertTrue(body, body.contains("oid=o-64"));
            assertTrue(body, body.contains("answer_state=3"));
            Wait.until(() -> !evaluated.isEmpty());
            assertEquals(1, evaluated.size());
            assertTrue(text(root, R.id.evaluate_card_title).startsWith("You rated Great"));
            assertEquals(View.VISIBLE, root.findViewById(R.id.evaluate_detail_entrance).getVisibility());
            assertEquals(View.GONE, answers.getVisibility());
        } finally {
            sub.unsubscribe();
            group.removePresenter(card.getPresenter());
        }
    }

    @Test
    public void fourthLineBreakIsDroppedNotTheText() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EditText edit = new InputCommentView(page).findViewById(R.id.dialog_evaluate_edittext);
        edit.setText("a\nb\nc\nd");
        edit.getText().insert(1, "\n"); // a fourth break typed after the first line
        assertEquals("a\nb\nc\nd", edit.getText().toString());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
