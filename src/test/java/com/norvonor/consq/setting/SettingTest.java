/*
 * Tests the settings screens against the signed-in demo user: editing the name and intro, picking
 * an avatar from the gallery, changing the password and logging out. Each edit test keeps a handle
 * on the mine view and, after saving, checks both the session user in LoginUtils and that view, so
 * a change must reach the stored user and the visible profile. Failures are forced by input (an
 * empty or taken value) or by setting failUpdates on BmobStore, which shows up as a network-error
 * toast. The flag is reset within the test before the next save.
 */
package com.norvonor.consq.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.bmob.v3.BmobStore;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.norvonor.consq.AppTestBase;
import com.norvonor.consq.MainActivity;
import com.norvonor.consq.R;
import com.norvonor.consq.bean.MyUser;
import com.norvonor.consq.login.LoginActivity;
import com.norvonor.consq.utils.LoginUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTestBase {

    /**
     * Starts a fresh SettingActivity and returns its root view, so open can click a row in it.
     */
    private static View settings() {
        return start(SettingActivity.class).getWindow().getDecorView();
    }

    private static boolean loggedIn() {
        return LoginUtils.getInstance().isLogin();
    }

    @Test
    public void newNameIsSavedAndShownOnMineAndAnEmptyOrTakenOneRefused() {
        // A second user named luna is registered first, so renaming demo to luna hits the
        // taken-name error.
        MyUser other = new MyUser();
        other.setUsername("luna");
        other.setPassword("luna1234");
        // The listener ignores the result; the later taken-name toast relies on this sign-up
        // having succeeded.
        other.signUp(new SaveListener<MyUser>() {
            @Override
            public void done(MyUser user, BmobException e) {
            }
        });
        loginDemo();
        View mine = showMine();
        EditUserNameActivity edit = open(settings(), R.id.ll_edit_name, EditUserNameActivity.class);
        click(edit, R.id.tv_save);
        assertEquals("记得填写新的用户名哦，亲～", lastToast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.et_name, "luna");
        click(edit, R.id.tv_save);
        assertEquals("用户名修改失败：username 'luna' already taken.", lastToast());
        assertEquals("demo", LoginUtils.getInstance().getUser().getUsername());
        // The refused rename must leave both the session and the mine screen showing demo.
        assertEquals("demo", text(mine, R.id.tv_userName));
        assertFalse(edit.isFinishing());
        type(edit, R.id.et_name, "stella");
        click(edit, R.id.tv_save);
        assertEquals("stella", LoginUtils.getInstance().getUser().getUsername());
        assertEquals("stella", text(mine, R.id.tv_userName));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void newIntroIsSavedAndShownOnMineAndAnEmptyOneWarnedOrAFailedSaveReported() {
        loginDemo();
        View mine = showMine();
        String intro = LoginUtils.getInstance().getUser().getIntro();
        EditUserIntroActivity edit = open(settings(), R.id.ll_edit_intro, EditUserIntroActivity.class);
        click(edit, R.id.tv_save);
        assertEquals("记得填写专属您的简介哦～", lastToast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.et_intro, "月亮代表我的心");
        // With failUpdates set, the save below reports a network error, and the typed intro must
        // not reach the session.
        BmobStore.get().failUpdates = true;
        click(edit, R.id.tv_save);
        assertEquals("简介设置失败：network is not available", lastToast());
        assertEquals(intro, LoginUtils.getInstance().getUser().getIntro());
        assertFalse(edit.isFinishing());
        // Cleared before retrying, so the same typed text now saves.
        BmobStore.get().failUpdates = false;
        click(edit, R.id.tv_save);
        assertEquals("月亮代表我的心", LoginUtils.getInstance().getUser().getIntro());
        assertEquals("月亮代表我的心", text(mine, R.id.tv_intro));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void pictureFromTheGalleryBecomesTheAvatarOnMineUnlessItIsNotSaved() throws Exception {
        loginDemo();
        View mine = showMine();
        SettingActivity setting = start(SettingActivity.class);
        String avatar = LoginUtils.getInstance().getUser().getAvatar();
        BmobStore.get().failUpdates = true;
        pickAvatar(setting);
        assertEquals("用户头像修改失败：network is not available", lastToast());
        assertEquals(avatar, LoginUtils.getInstance().getUser().getAvatar());
        // The settings avatar must stay unchanged after a failed save.
        assertFalse(showsRed(setting.findViewById(R.id.riv_avatar)));
        BmobStore.get().failUpdates = false;
        pickAvatar(setting);
        String url = LoginUtils.getInstance().getUser().getAvatar();
        // A successful save stores the picked picture as a file: URI that names an existing file.
        assertTrue(url, url.startsWith("file:") && new File(Uri.parse(url).getPath()).isFile());
        assertEquals("用户头像修改成功", lastToast());
        assertTrue(showsRed(mine.findViewById(R.id.riv_avatar)));
    }

    private static void pickAvatar(SettingActivity setting) throws Exception {
        click(setting, R.id.ll_edit_avatar);
        ShadowActivity.IntentForResult asked = shadowOf(setting).getNextStartedActivityForResult();
        // The started picker request must carry code 188; receiveResult answers that same request.
        assertEquals(188, asked.requestCode);
        Intent answer = new Intent().setData(Uri.fromFile(redPng()));
        // Returning RESULT_OK with a red PNG's file URI acts as the gallery pick.
        shadowOf(setting).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        settle();
    }

    @Test
    public void passwordChangeRefusesEmptyFieldsMismatchAndWrongOldPassword() {
        loginDemo();
        ResetPasswordActivity reset = start(ResetPasswordActivity.class);
        // Only the old password is filled, so the empty new fields are refused first.
        type(reset, R.id.et_original_password, "demo1234");
        click(reset, R.id.tv_sure);
        assertEquals("密码不能为空，请检查所填信息!", lastToast());
        type(reset, R.id.et_new_pwd, "stars");
        type(reset, R.id.et_new_repwd, "starz");
        click(reset, R.id.tv_sure);
        assertEquals("新密码和确认密码不一致，请检查后重新填写!!!", lastToast());
        // New and confirm now match, so the wrong old password is what this save fails on.
        type(reset, R.id.et_original_password, "wrong");
        type(reset, R.id.et_new_repwd, "stars");
        click(reset, R.id.tv_sure);
        assertEquals("密码修改失败，请重新尝试!!!", lastToast());
        assertTrue(loggedIn());
        assertFalse(reset.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void passwordChangeLogsOutClosesTheScreensAndTheNewPasswordWorks() {
        loginDemo();
        MainActivity main = start(MainActivity.class);
        SettingActivity setting = start(SettingActivity.class);
        ResetPasswordActivity reset = open(setting.getWindow().getDecorView(), R.id.ll_reset_pwd,
                ResetPasswordActivity.class);
        type(reset, R.id.et_original_password, "demo1234");
        type(reset, R.id.et_new_pwd, "stars");
        type(reset, R.id.et_new_repwd, "stars");
        click(reset, R.id.tv_sure);
        assertFalse(loggedIn());
        assertEquals("密码修改成功，请重新登录", lastToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A successful change must finish reset, settings and main together.
        assertTrue(reset.isFinishing() && setting.isFinishing() && main.isFinishing());
        // After the change, loginDemo no longer restores a session, while logging in with the new
        // password does.
        loginDemo();
        assertFalse(loggedIn());
        login("demo", "stars");
        assertTrue(loggedIn());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        loginDemo();
        MainActivity main = start(MainActivity.class);
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.tv_logout);
        assertFalse(loggedIn());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logout must finish the main screen as well as settings.
        assertTrue(setting.isFinishing() && main.isFinishing());
    }
}
