package com.garvidor.didi.ipcall.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.garvidor.didi.ipcall.nmodel.NBaseResponse;
import com.garvidor.didi.ipcall.nmodel.NInterceptPageInfo;
import com.garvidor.didi.ipcall.utils.InterceptVerifyHelper;
import com.google.gson.Gson;
import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Call intercept prompt job: the server's intercept page is shown before a call and its buttons answer the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterceptDialogFragmentTest {

    @Test
    public void showsThePageAndConfirms() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NInterceptPageInfo page = new Gson().fromJson("{\"title\":\"Trip not finished\",\"content\":\"Fee {12} yuan\","
                + "\"show_header\":0,\"button\":[{\"text\":\"Call anyway\",\"type\":1,\"key\":\"go\"},"
                + "{\"text\":\"Go back\",\"type\":2,\"key\":\"back\"}]}", NInterceptPageInfo.class);
        List<String> answers = new ArrayList<>();

        InterceptVerifyHelper.getInstance().verify(activity, "order-9", page, new InterceptVerifyHelper.InterceptVerifyRequestCallback() {
            @Override
            public void onConfirm(String orderId, NBaseResponse response, String extData) {
                answers.add("confirm " + orderId + " " + extData);
            }

            @Override
            public void onCancel(String orderId, NBaseResponse response, String extData) {
                answers.add("cancel " + orderId + " " + extData);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).getDialog();
        assertEquals("Trip not finished", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Fee 12 yuan", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        TextView first = dialog.findViewById(R.id.first_button);
        assertEquals("Call anyway", first.getText().toString());
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("confirm order-9 go"), answers);
    }
}
