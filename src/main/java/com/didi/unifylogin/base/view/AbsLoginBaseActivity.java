package com.didi.unifylogin.base.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.utils.LoginState;

/**
 * Hosts a login flow: shows the screen of each step (state) in turn, with a messenger carrying what
 * the steps collect, and ends with a result. Subclasses say where the flow starts and what ending
 * means.
 */
public abstract class AbsLoginBaseActivity extends FragmentActivity {
    public final String TAG = getClass().getSimpleName();
    public static final String KEY_STATE = "key_state";
    private static final String EXTRA_NEXT = "next";
    private FrameLayout container;
    private LoginState nowState;

    /** The scene the flow starts in. */
    public abstract LoginScene getInitScene();

    /** The step the flow starts at. */
    public abstract LoginState getInitState();

    /** The flow signs the user in (not only verifies). */
    public abstract boolean isLoginFlow();

    /** The user left the flow. */
    public abstract void onCancel();

    /** The flow ended with the result (Activity.RESULT_OK = -1, RESULT_CANCELED = 0). */
    public abstract void onFlowFinish(int result, FragmentMessenger messenger);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LoginListeners.LoginBaseActivityDelegate delegate = ListenerManager.getActivityDelegate();
        if (delegate != null) {
            delegate.onCreate(savedInstanceState, this);
        }
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            startFirstPage();
        }
    }

    /** The messenger the flow starts with. */
    public FragmentMessenger getInitMessenger() {
        FragmentMessenger messenger = new FragmentMessenger();
        messenger.setScene(getInitScene());
        return messenger;
    }

    /** Shows the first step (the one in the intent's "next", else {@link #getInitState()}). */
    public void startFirstPage() {
        LoginState state = getInitState();
        int next = getIntent() == null ? -1 : getIntent().getIntExtra(EXTRA_NEXT, -1);
        for (LoginState s : LoginState.values()) {
            if (s.getStateNum() == next) {
                state = s;
            }
        }
        transform(null, state, getInitMessenger());
    }

    /** Shows the step's screen; a step this build has no screen for ends the flow as cancelled. */
    public void transform(ILoginBaseFragment from, LoginState to, FragmentMessenger messenger) {
        Fragment screen = LoginFragmentManager.newScreen(to);
        if (screen == null) {
            onFlowFinish(Activity.RESULT_CANCELED, messenger == null ? getInitMessenger() : messenger);
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable(KEY_STATE, to);
        args.putSerializable(FragmentMessenger.class.getName(), messenger == null ? getInitMessenger() : messenger);
        screen.setArguments(args);
        nowState = to;
        androidx.fragment.app.FragmentTransaction tx = getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), screen, to.name());
        if (from != null) {
            tx.addToBackStack(to.name());
        }
        tx.commitAllowingStateLoss();
    }

    public LoginState getNowState() {
        return nowState;
    }

    /** The flow went through; jump listeners run next. */
    public void goJump() {
        for (LoginListeners.LoginJumpListener l : ListenerManager.getLoginJumpListeners()) {
            l.jump(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
            Fragment shown = getSupportFragmentManager().findFragmentById(container.getId());
            if (shown != null && shown.getArguments() != null) {
                nowState = (LoginState) shown.getArguments().getSerializable(KEY_STATE);
            }
            return;
        }
        onCancel();
        super.onBackPressed();
    }
}
