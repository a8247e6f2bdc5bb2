/*
 * Covers login and registration through their activities. A correct demo login starts the main
 * screen and finishes login, while empty fields and a wrong password are refused with toasts. An
 * existing session skips the form. Registering logs the new user in with the chosen sign and
 * closes both the login and register screens. Each check reads the session from LoginUtils and the
 * started activity from nextStarted.
 */
package com.norvonor.consq.login;

import android.content.Intent;

import com.norvonor.consq.AppTestBase;
import com.norvonor.consq.MainActivity;
import com.norvonor.consq.R;
import com.norvonor.consq.bean.MyUser;
import com.norvonor.consq.utils.LoginUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    @Test
    public void demoUserLogsInAndTheMainScreenOpens() {
        LoginActivity activity = start(LoginActivity.class);
        type(activity, R.id.et_username, "demo");
        type(activity, R.id.et_password, "demo1234");
        click(activity, R.id.tv_login);

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("demo", LoginUtils.getInstance().getUser().getUsername());
    }

    @Test
    public void emptyFieldIsWarnedAndWrongPasswordRefused() {
        LoginActivity activity = start(LoginActivity.class);
        type(activity, R.id.et_username, "demo");
        // The password is still empty here, so the empty-field toast appears even though a
        // username was typed.
        click(activity, R.id.tv_login);
        assertEquals("用户名和密码不能为空", lastToast());
        assertNull(nextStarted());

        type(activity, R.id.et_password, "wrong");
        click(activity, R.id.tv_login);
        // Only the prefix is fixed; the rest of the message is not checked.
        assertTrue(lastToast().startsWith("登录失败"));
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
        assertFalse(LoginUtils.getInstance().isLogin());
    }

    @Test
    public void loggedInUserGoesStraightToTheMainScreen() {
        // With a session already present, starting LoginActivity must forward at once with no
        // input.
        loginDemo();
        LoginActivity activity = start(LoginActivity.class);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registrationLogsTheNewUserInAndClosesLogin() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_register);
        Intent intent = nextStarted();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());

        RegisterActivity register = start(RegisterActivity.class, intent);
        type(register, R.id.et_username, "luna");
        type(register, R.id.et_password, "moon");
        ((android.widget.Spinner) register.findViewById(R.id.sp_constar)).setSelection(4);
        click(register, R.id.tv_register);

        MyUser user = LoginUtils.getInstance().getUser();
        assertEquals("luna", user.getUsername());
        assertEquals("狮子座", user.getConstar());
        assertEquals("5", user.getConstarId());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(register.isFinishing());
        // Registering also closes the login screen that opened the register screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void registrationRefusesATakenUsernameAndEmptyFields() {
        RegisterActivity register = start(RegisterActivity.class);
        // demo already exists, so once the password is filled the second click must fail on the
        // taken name.
        type(register, R.id.et_username, "demo");
        click(register, R.id.tv_register);
        assertEquals("用户名和密码不能为空", lastToast());

        type(register, R.id.et_password, "other");
        click(register, R.id.tv_register);
        assertTrue(lastToast().startsWith("注册失败"));
        assertNull(nextStarted());
        assertFalse(LoginUtils.getInstance().isLogin());
    }
}
