package com.didi.payment.sign.view.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.didi.payment.sign.server.bean.BankCardInfo;
import com.didi.payment.sign.viewmodel.PaymentSettingViewModel;
import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** Payment settings fragments job: the first bound card is shown masked with a detail button; no card shows the bind button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentMethodFragmentTest {

    @Test
    public void showsMaskedFirstCardOrBindButton() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PaymentMethodFragment fragment = PaymentMethodFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PaymentSettingViewModel model = new ViewModelProvider(activity).get(PaymentSettingViewModel.class);
        TextView cardName = fragment.requireView().findViewById(R.id.tv_card_no);
        Button button = fragment.requireView().findViewById(R.id.btnBindCard);

        BankCardInfo.BankCard card = new BankCardInfo.BankCard();
        card.card_no = "6222021234567890";
        card.issuer_name = "CMB";
        BankCardInfo info = new BankCardInfo();
        info.cardList = Collections.singletonList(card);
        model.cardInfo.setValue(info);
        ShadowLooper.idleMainLooper();
        assertEquals("CMB  ****7890", cardName.getText().toString());
        assertEquals("查询详情", button.getText().toString());
        button.performClick(); // opens the wallet card page through FinPayApi; must not crash

        model.cardInfo.setValue(new BankCardInfo());
        ShadowLooper.idleMainLooper();
        assertEquals("未绑卡", cardName.getText().toString());
        assertEquals("去绑卡", button.getText().toString());
    }
}
