/*
 * Shows the user's first bound bank card, or a no-card state, and opens the payment SDK's card
 * pages from a single button. The view model comes from the host activity, so its token and card
 * data are shared within that activity; this fragment only triggers loading and observes results.
 * Each posted result rebinds the label and the button's action, switching the action between the
 * bind page and the card detail page. Every button action records a click event before opening its
 * page.
 */
package com.didi.payment.sign.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.didi.payment.sign.FinPayApi;
import com.didi.payment.sign.omega.OmegaUtils;
import com.didi.payment.sign.server.bean.BankCardInfo;
import com.didi.payment.sign.viewmodel.PaymentSettingViewModel;
import com.zenvinia.rider.R;

import java.util.HashMap;

public class PaymentMethodFragment extends Fragment {

    private PaymentSettingViewModel viewModel;

    public static PaymentMethodFragment newInstance() {
        PaymentMethodFragment fragment = new PaymentMethodFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInst) {
        super.onCreate(savedInst);
        // Because the view model is scoped to the activity, the token must be set on that shared
        // instance elsewhere before loadCardList sends anything.
        FragmentActivity activity = requireActivity();
        ViewModelProvider provider = ViewModelProviders.of(activity);
        viewModel = provider.get(PaymentSettingViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallet_sign_fragment_payment_method, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, not only once, picks up changes made while another screen was
        // on top, such as the card pages opened below.
        viewModel.loadCardList();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView cardName = view.findViewById(R.id.tv_card_no);
        Button bindButton = view.findViewById(R.id.btnBindCard);
        // Until the first card data arrives, the button opens the bind flow. The observer below
        // replaces this listener on each result.
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToBindCard();
            }
        });
        viewModel.cardInfo.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object obj) {
                BankCardInfo cardInfo = (BankCardInfo) obj;
                bindCardInfo(cardInfo);
            }

            private void bindCardInfo(BankCardInfo cardInfo) {
                // Only the first card in the list is shown. A null result, a null list or an empty
                // list all fall back to the unbound state.
                if (cardInfo != null && cardInfo.cardList != null && cardInfo.cardList.size() != 0) {
                    BankCardInfo.BankCard bankCard = cardInfo.cardList.get(0);
                    String cardNo = maskCardNo(bankCard.card_no);
                    cardName.setText(bankCard.issuer_name + "  " + cardNo);
                    bindButton.setText("查询详情");
                    bindButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToCardDetail();
                        }
                    });
                } else {
                    cardName.setText("未绑卡");
                    bindButton.setText("去绑卡");
                    bindButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToBindCard();
                        }
                    });
                }
            }
        });
    }

    /**
     * Keeps the last four characters behind four asterisks, so "1234567890123456" becomes
     * "****3456". Values of four characters or fewer come back unchanged, and cardNo must be
     * non-null.
     */
    private String maskCardNo(String cardNo) {
        if (cardNo.length() > 4) {
            return "****" + cardNo.substring(cardNo.length() - 4);
        }
        return cardNo;
    }

    /**
     * Differs from goToBindCard only in the first Params argument (4 here, 0 there) and the
     * tracked status ("1" here, "0" there). The token passed along may be null if none was set.
     */
    private void goToCardDetail() {
        trackCardSetClick("1");
        FinPayApi.Params params = new FinPayApi.Params(4, viewModel.token.getValue());
        params.channelId = "CHANNEL_ID_PLACEHOLDER";
        params.pageId = "cardmange";
        params.entrance = "paySetting";
        FinPayApi.openPage(requireContext(), params, null);
    }

    private void goToBindCard() {
        trackCardSetClick("0");
        FinPayApi.Params params = new FinPayApi.Params(0, viewModel.token.getValue());
        params.channelId = "CHANNEL_ID_PLACEHOLDER";
        params.pageId = "cardmange";
        params.entrance = "paySetting";
        FinPayApi.openPage(requireContext(), params, null);
    }

    /**
     * Sends the status with a fixed channel id under a single event name, so the bind and detail
     * clicks are told apart only by status.
     */
    private void trackCardSetClick(String s) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", s);
        params.put("channel_id", "CHANNEL_ID_PLACEHOLDER");
        OmegaUtils.trackEventWithParams(requireContext(), "fin_pay_xzf_cardset_ck", params);
    }

}
