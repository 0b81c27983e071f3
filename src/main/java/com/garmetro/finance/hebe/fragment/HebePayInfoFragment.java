/*
 * Drives one payment screen: when the view is created it reads the current pay parameters from
 * HebeTask, sends a pay request through HebePayPresenter and shows a paying state. The presenter
 * reports back through the IHebePayInfoView callbacks, where type 2 replies belong to the pay
 * request and type 3 replies carry a HebePayResult. A successful type 2 reply starts polling. A
 * polled SUCCESS closes the screen after two seconds, and a polled FAIL offers a button that
 * closes it. Errors and timeouts show states whose buttons resend the request or restart polling,
 * and closing always finishes the activity and notifies HebeTask of the outcome.
 */
package com.garmetro.finance.hebe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvinia.rider.R;
import com.garmetro.finance.hebe.HebePayKfParams;
import com.garmetro.finance.hebe.HebeTask;
import com.garmetro.finance.hebe.net.response.HebePayResult;
import com.garmetro.finance.hebe.net.response.HebeUnifyResponse;
import com.garmetro.finance.hebe.presenter.HebePayPresenter;
import com.garmetro.finance.hebe.util.HebeOmega;
import com.garmetro.finance.hebe.util.HebeUtils;
import com.garmetro.finance.hebe.view.IHebePayInfoView;
import com.garmetro.finance.hebe.view.state.HebeStateView;

public class HebePayInfoFragment extends HebeBaseFragment implements View.OnClickListener, IHebePayInfoView {
    /**
     * Filled in initView; every state change below goes through it, so the view callbacks assume
     * initView has already run.
     */
    private HebeStateView stateView;
    /**
     * Kept so the retry handlers can resend the same amounts without reading HebeTask again.
     */
    private HebePayKfParams payParams;
    private HebePayPresenter presenter;

    public static HebePayInfoFragment newInstance() {
        return new HebePayInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hebe_fragment_pay_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
            // Tracks the screen being shown before the view is wired and the request is sent.
            HebeOmega.trackEvent("fin_pay_xzyf_yfpay_process_sw");

        initView(view);
        // Must follow initView, because showLoading, which the presenter may call, uses stateView.
        startPay();
    }

    private void initView(View view) {
        stateView = view.findViewById(R.id.hebe_stateView);

        view.findViewById(R.id.hebe_close).setOnClickListener(this);
    }

    private void startPay() {
        payParams = (HebePayKfParams) HebeTask.getInstance().getPayParams();
        // The presenter is created before the guard, so the polling and timeout handlers find it
        // non-null even when no pay request is sent.
        presenter = new HebePayPresenter(this);

        // Without a listener to supply the state or without parameters, no request is sent and the
        // screen stays as inflated.
        if (interactionListener == null || payParams == null) {
            return;
        }
        // The actual amount is passed for both amount arguments, each narrowed to int; the
        // listener's state byte goes with it.
        presenter.requestPay((int) payParams.getActualAmount(), (int) payParams.getActualAmount(), interactionListener.getState(), null);
    }

    @Override
    public void onClick(View view) {
        // Ignores taps once the hosting activity is no longer alive.
        if (!HebeUtils.isActivityAlive(activity)) return;
        if (view.getId() == R.id.hebe_close) {
            activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);
            activity.finish();
            // Cancel is reported after finish is requested; the exit animation replaces the
            // default transition.
            HebeTask.getInstance().notifyCancel();
        }
    }

    @Override
    public final void showLoading(int type) {
        // The loading type is ignored; every request shows the same paying state with its text.
        stateView.showState((byte) 16, getResources().getString(R.string.hebe_paying), null);
    }

    @Override
    public final void hideLoading() { }

    @Override
    public final void onRequestError(int type) {
        HebeOmega.trackEvent("fin_pay_xzyf_yfpay_fail_sw");
        // A type 2 retry sends the pay request again, while a type 3 retry only restarts polling;
        // other types just record the failure event.
        if (type == 2) {
            stateView.showState((byte) 19, "", new HebeStateView.IOnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rechecked at tap time, because the listener can be gone by the time the
                    // button is pressed.
                    if (payParams == null || interactionListener == null) {
                        return;
                    }
                    HebeOmega.trackEvent("fin_pay_xzyf_fail_repaybutton_ck");
                    presenter.requestPay((int) payParams.getActualAmount(), (int) payParams.getActualAmount(), interactionListener.getState(), null);
                }
            });
        } else if (type == 3) {
            stateView.showState((byte) 19, "", new HebeStateView.IOnClickListener() {
                @Override
                public void onClick(View v) {
                    HebeOmega.trackEvent("fin_pay_xzyf_fail_repaybutton_ck");
                    presenter.startPolling();
                }
            });
        }
    }

    @Override
    public final void onRequestSuccess(HebeUnifyResponse result, int type) {
        if (type == 2) {
            presenter.startPolling();
        } else if (type == 3) {
            // Type 3 replies are cast to HebePayResult without a type check, so the presenter must
            // send that data type here.
            HebePayResult payResult = (HebePayResult) result.data;
            if ("SUCCESS".equals(payResult.getPayResultEnum())) {
                stateView.showState((byte) 17, "", null);
                // The success state stays visible for 2000 ms before closeRunnable closes the
                // screen.
                stateView.postDelayed(closeRunnable, 2000);
                HebeOmega.trackEvent("fin_pay_xzyf_yfpay_success_sw");
            } else if ("FAIL".equals(payResult.getPayResultEnum())) {
                stateView.showState((byte) 20,
                        activity.getResources().getString(R.string.hebe_pay_result_failure),
                        new HebeStateView.IOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tap can come after the activity has started finishing, so it
                                // is checked first.
                                if (activity == null || activity.isFinishing()) {
                                    return;
                                }
                                activity.finish();
                                activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);
                                HebeTask.getInstance().notifyFailed();
                            }
                        });
            }
        }
    }

    @Override
    public final void onRequestFailed(HebeUnifyResponse result, int type) {
        // Read before branching but only shown for type 3 failures; type 2 shows the fixed failure
        // text instead.
        String msg = result.errorMsg;
        if (type == 2) {
            stateView.showState((byte) 20,
                    activity.getResources().getString(R.string.hebe_pay_result_failure),
                    new HebeStateView.IOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            activity.finish();
                            activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);
                            HebeTask.getInstance().notifyFailed();
                        }
                    });
        } else if (type == 3) {
            // A failed poll keeps the screen open with a retry that restarts polling rather than
            // resending the pay request.
            HebeOmega.trackEvent("fin_pay_xzyf_yfpay_fail_sw");
            stateView.showState((byte) 18, msg, new HebeStateView.IOnClickListener() {
                @Override
                public void onClick(View view) {
                    HebeOmega.trackEvent("fin_pay_xzyf_fail_repaybutton_ck");
                    presenter.startPolling();
                }
            });
        }
    }

    @Override
    public final void onPollingTimeout() {
        // Made visible first so the timeout state shows even if the view was hidden.
        stateView.setVisibility(View.VISIBLE);
        stateView.showState((byte) 18, getResources().getString(R.string.hebe_pay_timeout), new HebeStateView.IOnClickListener() {
            @Override
            public void onClick(View view) {
                // Polling is reset before it restarts, unlike the other retry paths, which call
                // startPolling alone.
                presenter.resetPolling();
                presenter.startPolling();
            }
        });
    }

    // Closes the page after a successful payment.
    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs two seconds after the success state, so the activity may already be gone; in
            // that case no success is reported.
            if (!HebeUtils.isActivityAlive(activity)) return;

            activity.finish();
            activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);
            HebeTask.getInstance().notifySuccess();
        }
    };
}
