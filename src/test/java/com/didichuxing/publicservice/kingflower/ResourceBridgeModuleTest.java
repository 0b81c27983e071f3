package com.didichuxing.publicservice.kingflower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.kingflower.fragment.LorreTroWebDialogFragment;
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** JS bridge "DADForceShowActivityModule" job: the page of a web popup reads the popup's resource data through the module and closes the popup with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceBridgeModuleTest {

    @Test
    public void pageReadsResourceAndClosesPopup() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LorreTroResModel model = new LorreTroResModel();
        model.resName = "p_home_popup";
        model.type = "webview";
        model.activityId = 9;
        Bundle args = new Bundle();
        args.putSerializable(ConstantUtils.EXTRA_RESOURCE_MODEL, model);
        LorreTroWebDialogFragment popup = LorreTroWebDialogFragment.newInstance(args);
        popup.show(page.getSupportFragmentManager(), "web");
        shadowOf(Looper.getMainLooper()).idle();
        FusionWebView web = find(popup.getDialog().getWindow().getDecorView());
        ResourceBridgeModule module = new ResourceBridgeModule(new HybridableContainer() {
            @Override public Activity getActivity() { return page; }
            @Override public FusionWebView getWebView() { return web; }
            @Override public UpdateUIHandler getUpdateUIHandler() { return null; }
        });
        List<Object> answered = new ArrayList<>();

        JSONObject data = module.getExtraData(new JSONObject(), new CallbackFunction() {
            @Override public void a(Object... r) { answered.add(r[0]); } // the bridge forwards both forms to the page
        });
        assertEquals(9, data.getInt("activity_id"));
        assertEquals(1, answered.size());

        module.closeActivityWeb(new JSONObject("{\"useAnimation\":0}"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("web"));
    }

    private static FusionWebView find(View v) {
        if (v instanceof FusionWebView) return (FusionWebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                FusionWebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
