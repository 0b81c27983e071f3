package com.didi.unifylogin.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.utils.LoginState;
import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Account flow steps job (old password check): the typed passwords stay masked until the eye icon shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResetPwdFragmentTest {

    @Test
    public void typedPasswordsAreMaskedUntilShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneLoginActivity.class)
                .putExtra("next", LoginState.STATE_VERIFY_OLD_PWD.getStateNum());
        OneLoginActivity activity = Robolectric.buildActivity(OneLoginActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ResetPwdFragment step = (ResetPwdFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LoginState.STATE_VERIFY_OLD_PWD.name());
        assertNotNull(step);
        View root = step.requireView();
        EditText oldPwd = root.findViewById(R.id.et_old_pwd);
        EditText newPwd = root.findViewById(R.id.et_new_pwd);
        oldPwd.setText("abc12345");
        newPwd.setText("abc67890");

        assertTrue(oldPwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(newPwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        root.findViewById(R.id.iv_old_pwd_mode).performClick();
        assertNull("one tap on the eye shows the old password", oldPwd.getTransformationMethod());
    }
}
